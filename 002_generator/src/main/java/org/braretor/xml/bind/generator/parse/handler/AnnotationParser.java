/*
 * Reads the optional id attribute of an annotation element and otherwise contributes nothing to
 * generated code. parse scans every attribute of the node, keeps only the value whose local name
 * is id, and skips attributes without a value. getName returns null and every method of the nested
 * Writer returns null, so no field, accessor, marshal, parse, copy, equals or hash code fragment
 * is produced.
 */
package org.braretor.xml.bind.generator.parse.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AnnotationParser extends ParseHandler {
  /**
   * Set only by parse, and stays null when the element has no id attribute.
   */
  private String _id = null;

  @Override
  protected QName getName() {
    return null;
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
    }
  }

  /**
   * Created once per parser; getWriter hands back this same instance each time.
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
