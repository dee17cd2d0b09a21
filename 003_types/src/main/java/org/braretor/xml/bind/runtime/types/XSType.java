/*
 * Base class for the simple-value bindings. marshal lets the parent Binding build the element,
 * then appends a text node holding this binding's toString output.
 */
package org.braretor.xml.bind.runtime.types;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.lang.Binding;
import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.MarshalException;
import org.w3c.dom.Element;

public abstract class XSType<T extends BindingType> extends Binding<T> {
  public XSType(final XSType binding) {
    super(binding);
  }

  /**
   * The String is not used here, and no field is set by this constructor.
   */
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

  /**
   * Appends the element of the given name to parent, holding this value's text.
   */
  @Override
  protected Element marshal(final Element parent, final QName name, final QName typeName) throws MarshalException {
    final Element element = super.marshal(parent, name, typeName);
    // The text node comes from the element's own owner document, because DOM refuses to append a
    // node that belongs to another document.
    element.appendChild(element.getOwnerDocument().createTextNode(this.toString()));
    return element;
  }
}
