/*
 * Holds the attributes of a schema sequence element: an optional id and the minimum and maximum
 * occurrence counts. parse reads these from the node's attribute map. The setters let other code
 * replace the counts afterwards, which together with the getters fulfils Multiplicable. A sequence
 * has no name, so getName returns null, and its Writer returns null from every method.
 */
package org.braretor.xml.bind.generator.parse.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Multiplicable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.Occurs;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SequenceParser extends ParseHandler implements Multiplicable {
  private String _id = null;
  /**
   * Both counts are built by parsing "1", so an element with neither occurs attribute is treated
   * as occurring exactly once.
   */
  private Occurs _maxOccurs = Occurs.parseOccurs("1");
  private Occurs _minOccurs = Occurs.parseOccurs("1");

  public String getId() {
    return _id;
  }

  public void setMaxOccurs(final Occurs maxOccurs) {
    this._maxOccurs = maxOccurs;
  }

  public Occurs getMaxOccurs() {
    return _maxOccurs;
  }

  public void setMinOccurs(final Occurs minOccurs) {
    this._minOccurs = minOccurs;
  }

  public Occurs getMinOccurs() {
    return _minOccurs;
  }

  @Override
  protected QName getName() {
    return null;
  }

  @Override
  protected void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i) {
      final Node attribute = attributes.item(i);
      // Skipping attributes without a value leaves the defaults or earlier values in place.
      if (attribute.getNodeValue() == null)
        continue;

      // Attributes are matched by local name, ignoring any prefix. Each attribute can match at
      // most one branch, and any attribute other than these three is ignored.
      if ("id".equals(attribute.getLocalName()))
        this._id = attribute.getNodeValue();
      else if ("maxOccurs".equals(attribute.getLocalName()))
        _maxOccurs = Occurs.parseOccurs(attribute.getNodeValue());
      else if ("minOccurs".equals(attribute.getLocalName()))
        _minOccurs = Occurs.parseOccurs(attribute.getNodeValue());
    }
  }

  /**
   * A single Writer per parser, and getWriter returns it on every call.
   */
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
