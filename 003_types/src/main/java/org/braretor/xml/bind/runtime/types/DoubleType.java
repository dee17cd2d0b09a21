package org.braretor.xml.bind.runtime.types;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.MarshalException;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:double.
 */
public abstract class DoubleType<T extends BindingType> extends XSType<SimpleType> {
  private Double value = null;

  public DoubleType(final DoubleType binding) {
    super(binding);
    this.value = binding.value;
  }

  public DoubleType() {
    super();
  }

  public DoubleType(final Double value) {
    this.value = value;
  }

  public DoubleType(final String value) {
    this.value = Double.valueOf(value);
  }

  @Override
  protected Double getTEXT() {
    return value;
  }

  protected void setTEXT(final Double text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    final String value = element.getTextContent().trim();
    this.value = Double.valueOf(value);
  }

  @Override
  protected Element marshal() throws MarshalException, ValidationException {
    final Element root = createElementNS(_getName().getNamespaceURI(), _getName().getLocalPart());
    return marshal(root, _getName(), _getTypeName());
  }

  @Override
  protected Element marshal(final Element parent, final QName name, final QName typeName) throws MarshalException {
    final Element element = super.marshal(parent, name, typeName);
    element.appendChild(element.getOwnerDocument().createTextNode(this.toString()));
    return element;
  }
}
