package org.braretor.xml.bind.runtime.types;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:string and of the built-in types whose value is kept as text:
 * normalizedString, token, language, the name and ID types, anyURI, QName, NOTATION, anySimpleType,
 * the date and time types, duration and the binary types.
 */
public abstract class StringType<T extends BindingType> extends XSType<SimpleType> {
  private String value = null;

  public StringType(final StringType binding) {
    super(binding);
    this.value = binding.value;
  }

  public StringType() {
    super();
  }

  public StringType(final String value) {
    this.value = value;
  }

  @Override
  protected String getTEXT() {
    return value;
  }

  protected void setTEXT(final String text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    this.value = element.getTextContent();
  }
}
