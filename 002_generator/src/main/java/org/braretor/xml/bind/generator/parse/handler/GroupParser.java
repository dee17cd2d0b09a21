/*
 * Holds a model group in one of two forms. A named definition is registered in a static map keyed
 * by its qualified name. A reference keeps its ref attribute as an Unknown placeholder that
 * carries only the referenced name; parseGroup looks a definition up by that name, and setRef can
 * replace the placeholder. Element parsers are kept in the order addElement receives them, and
 * both occurrence bounds start as 1.
 */
package org.braretor.xml.bind.generator.parse.handler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Elementable;
import org.braretor.xml.bind.generator.lang.Multiplicable;
import org.braretor.xml.bind.generator.lang.Nameable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.Occurs;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class GroupParser extends ParseHandler implements Elementable, Multiplicable, Nameable {
  /**
   * The map is static, so it holds the named groups of every schema parsed while this class is
   * loaded. A later group of the same qualified name replaces the earlier entry.
   */
  private static final Map<QName,GroupParser> map = new HashMap<QName,GroupParser>();

  public static GroupParser parseGroup(final QName name) {
    // Returns null for a name under which no group has been registered yet.
    return map.get(name);
  }

  private String _id = null;
  private Occurs _maxOccurs = Occurs.parseOccurs("1");
  private Occurs _minOccurs = Occurs.parseOccurs("1");
  private QName _name = null;
  private GroupParser _ref = null;
  private final List<ElementParser> elements = new LinkedList<ElementParser>();

  public String getId() {
    return _id;
  }

  @Override
  public Occurs getMaxOccurs() {
    return _maxOccurs;
  }

  @Override
  public Occurs getMinOccurs() {
    return _minOccurs;
  }

  @Override
  public QName getName() {
    return _name;
  }

  public void setRef(final GroupParser _ref) {
    this._ref = _ref;
  }

  public GroupParser getRef() {
    return _ref;
  }

  @Override
  public void addElement(final ElementParser element) {
    elements.add(element);
  }

  public List<ElementParser> getElements() {
    return elements;
  }

  @Override
  protected void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i) {
      final Node attribute = attributes.item(i);
      if (attribute.getNodeValue() == null)
        continue;

      if ("id".equals(attribute.getLocalName()))
        _id = attribute.getNodeValue();
      else if ("maxOccurs".equals(attribute.getLocalName()))
        _maxOccurs = Occurs.parseOccurs(attribute.getNodeValue());
      else if ("minOccurs".equals(attribute.getLocalName()))
        _minOccurs = Occurs.parseOccurs(attribute.getNodeValue());
      else if ("name".equals(attribute.getLocalName()))
        _name = new QName(getTargetNamespace(), attribute.getNodeValue());
      else if ("ref".equals(attribute.getLocalName()))
        _ref = new Unknown(parseQNameValue(attribute, node));
    }

    // A group is registered as soon as its own attributes are read, before its child elements are
    // parsed. A reference keeps only the name, so it can still be resolved after a definition that
    // comes later in the document is parsed.
    if (_name != null)
      map.put(_name, this);
  }

  /**
   * A placeholder for a referenced group that reports the referenced name. Constructing it neither
   * parses a node nor registers it in the map, so it holds no elements.
   */
  public static class Unknown extends GroupParser {
    private final QName name;

    public Unknown(final QName name) {
      this.name = name;
    }

    @Override
    public QName getName() {
      return name;
    }
  }

  private Writer writer = new Writer();

  @Override
  public ParseHandler.Writer getWriter() {
    return writer;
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
