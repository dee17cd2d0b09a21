/*
 * Parses attributeGroup elements, recording their id, name and any ref, and collects the
 * AttributeParser instances that belong to a group. Each group that has a name is registered in a
 * static map shared by all instances, so getAttributeGroup can look it up by QName. A ref is
 * stored as an Unknown placeholder that carries only the referenced QName, and setRef lets a
 * caller put another group in its place. The Writer emits no code.
 */
package org.braretor.xml.bind.generator.parse.handler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AttributeGroupParser extends ParseHandler {
  /**
   * The map is static and never cleared here, so it spans every parser; a second group with the
   * same QName replaces the first.
   */
  private static final Map<QName,AttributeGroupParser> map = new HashMap<QName,AttributeGroupParser>();

  /**
   * Kept in insertion order; getAttributes returns this live list, not a copy.
   */
  private final List<AttributeParser> attributes = new LinkedList<AttributeParser>();

  public void addAttribute(final AttributeParser attribute) {
    this.attributes.add(attribute);
  }

  public List<AttributeParser> getAttributes() {
    return this.attributes;
  }

  public static AttributeGroupParser getAttributeGroup(final QName name) {
    return map.get(name);
  }

  private String _id = null;
  private QName _name = null;
  private AttributeGroupParser _ref = null;

  public String getId() {
    return _id;
  }

  @Override
  public QName getName() {
    return _name;
  }

  public void setRef(final AttributeGroupParser _ref) {
    this._ref = _ref;
  }

  public AttributeGroupParser getRef() {
    return _ref;
  }

  @Override
  protected void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i) {
      final Node attribute = attributes.item(i);
      if (attribute.getNodeValue() == null)
        continue;

      // Matching is by local name. name is qualified with the target namespace, and ref is turned
      // into a QName by parseQNameValue against the node.
      if ("id".equals(attribute.getLocalName()))
        _id = attribute.getNodeValue();
      else if ("name".equals(attribute.getLocalName()))
        _name = new QName(getTargetNamespace(), attribute.getNodeValue());
      else if ("ref".equals(attribute.getLocalName()))
        _ref = new Unknown(parseQNameValue(attribute, node));
    }

    // Only named groups are registered; groups that carry only a ref are not.
    if (_name != null)
      map.put(_name, this);
  }

  /**
   * Unknown never runs parse, so its inherited name stays null and it is never put in the map;
   * getName reports the referenced QName instead.
   */
  public static class Unknown extends AttributeGroupParser {
    private final QName name;

    public Unknown(final QName name) {
      this.name = name;
    }

    @Override
    public QName getName() {
      return this.name;
    }
  }

  private Writer writer = new Writer();

  @Override
  public ParseHandler.Writer getWriter() {
    return this.writer;
  }

  public class Writer extends ParseHandler.Writer {
    @Override
    public ClassName getClassName() {
      return null;
    }

    @Override
    public ClassName getTypeClassName() {
      return null;
    }

    @Override
    public String getDeclaration() {
      return null;
    }

    @Override
    public String getGetMethod() {
      return null;
    }

    @Override
    public String getSetMethod() {
      return null;
    }

    @Override
    public String getMarshalEntry() {
      return null;
    }

    @Override
    public String getParseEntry() {
      return null;
    }

    @Override
    public String getCopyEntry(final String variable) {
      return null;
    }

    @Override
    public String getEqualsEntry() {
      return null;
    }

    @Override
    public String getHashCodeEntry() {
      return null;
    }

    @Override
    public String getClassEntryAsInner() {
      return null;
    }

    @Override
    public String getClassEntryAsOuter() {
      return null;
    }
  }
}
