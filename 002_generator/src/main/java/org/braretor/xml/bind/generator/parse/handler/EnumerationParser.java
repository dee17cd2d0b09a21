/*
 * Holds one enumeration facet of a simple type. parse reads its id and value attributes, and
 * getValue escapes the value for a Java string literal. getConstantName derives a unique constant
 * name from the list of all enumerations of the same type. Every method of its writer returns
 * null.
 */
package org.braretor.xml.bind.generator.parse.handler;

import java.util.List;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EnumerationParser extends ParseHandler {
  private String _id = null;
  private String _value = null;

  public String getId() {
    return _id;
  }

  /**
   * The value as the text of a Java string literal.
   */
  public String getValue() {
    // Backslashes are doubled first, since doubling them after the quotes are escaped would also
    // double the backslash put before each quote; the value a"b gives a\"b.
    return _value.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * The name of this value's constant: the value in upper case made a Java identifier, with its
   * place in enumerations behind it where an earlier value has that name already, or where it is
   * the class's NAME or the keyword _.
   */
  public String getConstantName(final List<EnumerationParser> enumerations) {
    // The list must hold this parser, since index is its place there. Each call compares against
    // every earlier value, so the values a-b and A_B at places 0 and 1 give A_B and A_B_1.
    final String name = ClassName.toIdentifier(_value.toUpperCase());
    final int index = enumerations.indexOf(this);
    for (int i = 0; i < index; ++i)
      if (name.equals(ClassName.toIdentifier(enumerations.get(i)._value.toUpperCase())))
        return name + "_" + index;

    // A value that becomes NAME or _ takes its place as a suffix too, so the value name at place 0
    // gives NAME_0.
    return "NAME".equals(name) || "_".equals(name) ? name + "_" + index : name;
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
      // Attributes without a value are skipped, and attributes other than id and value are
      // ignored.
      if (attribute.getNodeValue() == null)
        continue;

      if ("id".equals(attribute.getLocalName()))
        _id = attribute.getNodeValue();
      else if ("value".equals(attribute.getLocalName()))
        _value = attribute.getNodeValue();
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
