/*
 * The base of every generated binding class. An instance marshals itself to a DOM element under
 * a name and declared type name, writing xsi:type where its own type differs from the declared
 * one, and parses itself back from one. Generated static blocks register element and type classes
 * by name, so that unmarshal can pick the class of an element or of its xsi:type.
 */
package org.braretor.xml.bind.runtime.lang;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.braretor.xml.bind.runtime.types.StringType;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class Binding<T extends BindingType> implements Cloneable {
  protected static final QName XMLNS = new QName(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE);
  private static final String XSI = XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI;
  private static final Map<QName,String> elementBindings = new HashMap<QName,String>();
  private static final Map<QName,String> typeBindings = new HashMap<QName,String>();

  protected static Map<QName,String> getElementBindings() {
    return elementBindings;
  }

  protected static Map<QName,String> getTypeBindings() {
    return typeBindings;
  }

  /**
   * Returns an element of a new document; marshal makes it the document's root.
   */
  protected static Element createElementNS(final String namespaceURI, final String localName) throws MarshalException {
    try {
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      return createElementNS(factory.newDocumentBuilder().newDocument(), null, namespaceURI, localName);
    }
    catch (final ParserConfigurationException e) {
      throw new MarshalException(e);
    }
  }

  private static Element createElementNS(final Document document, final Element parent, final String namespaceURI, final String localName) {
    final Element element = document.createElementNS(namespaceURI == null || namespaceURI.length() == 0 ? null : namespaceURI, localName);
    if (parent != null)
      parent.appendChild(element);

    if (element.getNamespaceURI() != null)
      element.setPrefix(_getPrefix(element, namespaceURI));

    return element;
  }

  /**
   * Returns the prefix bound to namespaceURI in the scope of element, declaring a new one on the
   * element where none is bound.
   */
  protected static String _getPrefix(final Element element, final String namespaceURI) {
    String prefix = element.lookupPrefix(namespaceURI);
    if (prefix != null)
      return prefix;

    int i = 0;
    while (element.lookupNamespaceURI(prefix = "ns" + ++i) != null);
    element.setAttributeNS(XMLNS.getNamespaceURI(), XMLNS.getLocalPart() + ":" + prefix, namespaceURI);
    return prefix;
  }

  protected static QName _getName(final Binding binding) {
    return binding._getName();
  }

  protected static QName _getTypeName(final Binding binding) {
    return binding._getTypeName();
  }

  protected static Element marshal(final Element parent, final Binding binding, final QName name, final QName typeName) throws MarshalException {
    return binding.marshal(parent, name, typeName);
  }

  protected static Attr marshalAttr(final Binding binding, final String name, final Element parent) {
    return binding.marshalAttr(name, parent);
  }

  /**
   * Makes an instance of cls, or of the class registered for the element's xsi:type, and parses
   * the element into it.
   */
  protected static Binding unmarshal(final Element element, final Class cls, final QName name) throws UnmarshalException, ValidationException {
    final Binding binding;
    try {
      final String xsiType = element.getAttributeNS(XSI, "type");
      final int colon = xsiType.indexOf(':');
      final String type = xsiType.length() == 0 ? null : getTypeBindings().get(new QName(element.lookupNamespaceURI(colon < 0 ? null : xsiType.substring(0, colon)), xsiType.substring(colon + 1)));
      if (type != null) {
        final Method newInstance = Class.forName(type, true, cls.getClassLoader()).getDeclaredMethod("newInstance", QName.class);
        newInstance.setAccessible(true);
        binding = (Binding)newInstance.invoke(null, name);
      }
      else {
        final Constructor constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        binding = (Binding)constructor.newInstance();
      }
    }
    catch (final ReflectiveOperationException e) {
      throw new UnmarshalException(e);
    }

    binding.parse(element);
    return binding;
  }

  /**
   * Keeps an attribute that an anyAttribute wildcard matched, with its name and text.
   */
  protected static Binding unmarshalAttr(final Element element, final Node attribute) {
    final QName name = new QName(attribute.getNamespaceURI(), attribute.getLocalName());
    return new StringType<Attribute>(attribute.getNodeValue()) {
      @Override
      protected QName _getName() {
        return name;
      }

      @Override
      protected Attr marshalAttr(final String localName, final Element parent) {
        return super.marshalAttr(name.getNamespaceURI().length() == 0 ? localName : _getPrefix(parent, name.getNamespaceURI()) + ":" + localName, parent);
      }
    };
  }

  /**
   * Makes the attribute binding of cls from the attribute's text, and checks the text against the
   * binding's pattern facets.
   */
  protected static Binding _parseAttr(final Class cls, final Element element, final Node attribute) throws UnmarshalException, ValidationException {
    final Binding binding;
    try {
      final Constructor constructor = cls.getDeclaredConstructor(String.class);
      constructor.setAccessible(true);
      binding = (Binding)constructor.newInstance(attribute.getNodeValue());
    }
    catch (final ReflectiveOperationException e) {
      throw new UnmarshalException(e);
    }

    final String[] patterns = binding._getPattern();
    if (patterns == null)
      return binding;

    for (final String pattern : patterns)
      if (attribute.getNodeValue().matches(pattern))
        return binding;

    throw new ValidationException(attribute.getNodeName() + "=\"" + attribute.getNodeValue() + "\" does not match " + String.join(" or ", patterns));
  }

  protected Binding(final Binding binding) {
  }

  protected Binding() {
  }

  protected abstract QName _getName();

  protected QName _getTypeName() {
    return null;
  }

  protected String[] _getPattern() {
    return null;
  }

  protected Object getTEXT() {
    return null;
  }

  /**
   * Marshals this binding as the root element of a new document.
   */
  protected Element marshal() throws MarshalException, ValidationException {
    final Element root = createElementNS(_getName().getNamespaceURI(), _getName().getLocalPart());
    return marshal(root, _getName(), _getTypeName());
  }

  /**
   * Appends an element of the given name to parent and returns it; parent itself becomes the root
   * when its document has none yet.
   */
  protected Element marshal(final Element parent, final QName name, final QName typeName) throws MarshalException {
    final Document document = parent.getOwnerDocument();
    if (document.getDocumentElement() == null)
      return (Element)document.appendChild(parent);

    final Element element = createElementNS(document, parent, name.getNamespaceURI(), name.getLocalPart());
    if (typeName != null && _getTypeName() != null && !typeName.equals(_getTypeName()))
      element.setAttributeNS(XSI, _getPrefix(element, XSI) + ":type", _getPrefix(element, _getTypeName().getNamespaceURI()) + ":" + _getTypeName().getLocalPart());

    return element;
  }

  /**
   * Makes an attribute of parent's document holding this binding's text; a prefixed name puts it
   * in this binding's namespace.
   */
  protected Attr marshalAttr(final String name, final Element parent) {
    final Attr attr = parent.getOwnerDocument().createAttributeNS(name.indexOf(':') < 0 ? null : _getName().getNamespaceURI(), name);
    attr.setValue(toString());
    return attr;
  }

  protected void parse(final Element element) throws UnmarshalException, ValidationException {
  }

  @Override
  @SuppressWarnings("unchecked")
  public Binding<T> clone() {
    try {
      return (Binding<T>)super.clone();
    }
    catch (final CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;

    if (!(obj instanceof Binding))
      return false;

    final Binding<?> binding = (Binding<?>)obj;
    return Objects.equals(_getName(), binding._getName()) && Objects.equals(getTEXT(), binding.getTEXT());
  }

  @Override
  public int hashCode() {
    return Objects.hash(_getName(), getTEXT());
  }

  @Override
  public String toString() {
    final Object text = getTEXT();
    return text == null ? "" : text.toString();
  }
}
