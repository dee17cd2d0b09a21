/*
 * Reads an all compositor's attributes into an id and minimum and maximum occurrence bounds, both
 * of which start at 1 when the attribute is absent. parse walks the node's attributes once,
 * matching on local name and ignoring any it does not recognise, and the setters let callers
 * override the bounds afterwards. Its Writer produces no binding code: every Writer method returns
 * null, and getName also returns null, so the compositor carries no name of its own.
 */
package org.braretor.xml.bind.generator.parse.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Multiplicable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.Occurs;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AllParser extends ParseHandler implements Multiplicable {
  private String _id = null;
  /**
   * The default bound of 1 stands unless parse finds a maxOccurs attribute or setMaxOccurs is
   * called.
   */
  private Occurs _maxOccurs = Occurs.parseOccurs("1");
  private Occurs _minOccurs = Occurs.parseOccurs("1");

  public String getId() {
    return _id;
  }

  public void setMaxOccurs(final Occurs _maxOccurs) {
    this._maxOccurs = _maxOccurs;
  }

  public Occurs getMaxOccurs() {
    return _maxOccurs;
  }

  public void setMinOccurs(final Occurs _minOccurs) {
    this._minOccurs = _minOccurs;
  }

  public Occurs getMinOccurs() {
    return _minOccurs;
  }

  @Override
  public QName getName() {
    return null;
  }

  @Override
  protected void parse(final Node node) {
    // A later attribute with the same local name overwrites the earlier value, and matching
    // ignores any namespace prefix.
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i) {
      final Node attribute = attributes.item(i);
      // Attributes without a value are skipped, so the defaults above stay in place.
      if (attribute.getNodeValue() == null)
        continue;

      if ("id".equals(attribute.getLocalName()))
        _id = attribute.getNodeValue();
      else if ("maxOccurs".equals(attribute.getLocalName()))
        _maxOccurs = Occurs.parseOccurs(attribute.getNodeValue());
      else if ("minOccurs".equals(attribute.getLocalName()))
        _minOccurs = Occurs.parseOccurs(attribute.getNodeValue());
    }
  }

  /**
   * One Writer is created per parser, and getWriter returns that same instance on every call.
   */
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
