/*
 * Holds either a plain text value or a deep copy of the element it parsed, never both at once,
 * since setTEXT clears the content and parse replaces it. getTEXT and marshal both prefer the
 * parsed content when there is one. On marshal, the inherited method makes the element under the
 * given name, and this class then copies the content's attributes and children into it, importing
 * each node into the target document.
 */
package org.braretor.xml.bind.runtime.types;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.lang.Binding;
import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.MarshalException;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The runtime class of xs:anyType, and the binding of wildcard content that has no generated
 * class: it keeps the attributes and content of the element it parses and marshals them back.
 */
public abstract class AnyType<T extends BindingType> extends Binding<T> {
  /**
   * Text set through setTEXT or the copy constructor; marshal and getTEXT ignore it while content
   * is set.
   */
  private String value = null;
  private Element content = null;

  public AnyType(final AnyType binding) {
    super(binding);
    this.value = binding.value;
    this.content = binding.content;
  }

  public AnyType() {
    super();
  }

  /**
   * Parsed content takes precedence; its text content joins all descendant text, so
   * <a>x<b>y</b></a> gives "xy".
   */
  @Override
  protected String getTEXT() {
    return content != null ? content.getTextContent() : value;
  }

  /**
   * Clearing content makes the new text the value that getTEXT and marshal use.
   */
  protected void setTEXT(final String text) {
    this.value = text;
    this.content = null;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    // A deep clone, so later edits to the source document do not change what this binding
    // marshals.
    this.content = (Element)element.cloneNode(true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public AnyType<T> clone() {
    return (AnyType<T>)super.clone();
  }

  @Override
  protected Element marshal(final Element parent, final QName name, final QName typeName) throws MarshalException {
    final Element element = super.marshal(parent, name, typeName);
    final Document document = element.getOwnerDocument();
    // Without parsed content only the text is written, and a null value leaves the element empty.
    if (content == null) {
      if (value != null)
        element.appendChild(document.createTextNode(value));

      return element;
    }

    // Namespace declarations are skipped; the new element gets its own prefixes through
    // _getPrefix.
    final NamedNodeMap attributes = content.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i)
      if (!XMLNS.getNamespaceURI().equals(attributes.item(i).getNamespaceURI()))
        element.setAttributeNodeNS((Attr)document.importNode(attributes.item(i), true));

    // Children are imported rather than moved, so the same content can be marshalled again.
    for (Node child = content.getFirstChild(); child != null; child = child.getNextSibling())
      element.appendChild(document.importNode(child, true));

    return element;
  }
}
