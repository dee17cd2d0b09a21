package org.braretor.xml.bind.runtime.types;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.lang.Binding;
import org.braretor.xml.bind.runtime.lang.BindingType;

public abstract class XSType<T extends BindingType> extends Binding<T> {
  public XSType(final XSType binding) {
    super(binding);
  }

  protected XSType(final String value) {
  }

  protected XSType() {
  }

  @Override
  protected QName _getTypeName() {
    return null;
  }

  @Override
  protected String[] _getPattern() {
    return null;
  }
}
