/*
 * Reads the id and mixed attributes of one XML Schema complexContent element from a DOM node and
 * exposes them through getters. getId and getMixed return null until parse has run and found the
 * attribute. getWriter returns the single inner Writer bound to this parser.
 */
package org.braretor.xml.bind.generator.parse.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ComplexContentParser extends ParseHandler {
  private String _id = null;
  /**
   * The Boolean is boxed so that null means the attribute was absent, which is distinct from an
   * explicit false.
   */
  private Boolean _mixed = null;

  public String getId() {
    return _id;
  }

  public Boolean getMixed() {
    return _mixed;
  }

  protected QName getName() {
    return null;
  }

  public void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      final Node attribute = attributes.item(i);
      // Attributes with a null value, and any attribute not named below, are skipped, which leaves
      // the field's earlier value in place.
      if (attribute.getNodeValue() != null) {
        if ("id".equals(attribute.getLocalName())) {
          _id = attribute.getNodeValue();
        }
        else if ("mixed".equals(attribute.getLocalName())) {
          // Only the schema boolean forms "true" and "1" give true. "false", "0" and any other
          // text, for example "TRUE", give false.
          _mixed = "true".equals(attribute.getNodeValue()) || "1".equals(attribute.getNodeValue());
        }
      }
    }
  }

  public class Writer extends ParseHandler.Writer {
    public ClassName getClassName() {
      return null;
    }

    public String getDeclaration() {
      return null;
    }

    public String getGetMethod() {
      return null;
    }

    public String getSetMethod() {
      return null;
    }

    public String getMarshalEntry() {
      return null;
    }

    public String getParseEntry() {
      return null;
    }

    public String getCopyEntry(final String variable) {
      return null;
    }

    public String getEqualsEntry() {
      return null;
    }

    public String getHashCodeEntry() {
      return null;
    }

    public String getClassEntryAsInner() {
      return null;
    }

    public String getClassEntryAsOuter() {
      return null;
    }

    public ClassName getTypeClassName() {
      return null;
    }
  }

  private Writer writer = new Writer();

  public ParseHandler.Writer getWriter() {
    return writer;
  }
}
