/*
 * Reads an XML Schema documentation element, keeping the source and lang attribute values and the
 * element's text content with surrounding whitespace trimmed. Its Writer returns null from every
 * method, so this parser adds no generated code itself, and its text is reachable only through
 * getText.
 */
package org.braretor.xml.bind.generator.parse.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DocumentationParser extends ParseHandler {
  private String _source = null;
  private String _lang = null;
  private String text = null;

  public String getText() {
    return text;
  }

  /**
   * A documentation element has no schema name, so null is returned.
   */
  protected QName getName() {
    return null;
  }

  protected void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      final Node attribute = attributes.item(i);
      if (attribute.getNodeValue() == null)
        continue;

      if ("source".equals(attribute.getLocalName()))
        _source = attribute.getNodeValue();
      else if ("lang".equals(attribute.getLocalName()))
        _lang = attribute.getNodeValue();
    }

    // getTextContent joins the text of all descendants, so nested markup is flattened into one
    // string before trimming.
    text = node.getTextContent().trim();
  }

  /**
   * One writer per parser, created eagerly when the parser is constructed.
   */
  private Writer writer = new Writer();

  public ParseHandler.Writer getWriter() {
    return writer;
  }

  public class Writer extends ParseHandler.Writer {
    public ClassName getClassName() {
      return null;
    }

    public ClassName getTypeClassName() {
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
  }
}
