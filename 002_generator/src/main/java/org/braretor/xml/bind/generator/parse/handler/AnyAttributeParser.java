/*
 * Builds the Java source fragments that let a generated binding class hold attributes matched by a
 * wildcard. parse first lets AttributeParser read the shared attributes, then reads namespace and
 * processContents, which default to ANY and STRICT. The Writer emits text for a CloneableList
 * field named anyAttribute, its getANYATTR getter and addANYATTR adder, and the marshal, parse,
 * copy, equals and hash code pieces of the generated class. All these pieces refer to that one
 * field name, so they must be emitted together.
 */
package org.braretor.xml.bind.generator.parse.handler;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Generator;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.Namespace;
import org.braretor.xml.bind.generator.schema.attribute.ProcessContents;
import org.braretor.xml.bind.runtime.lang.Attribute;
import org.braretor.xml.bind.runtime.lang.Binding;
import org.braretor.xml.bind.runtime.lang.CloneableList;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AnyAttributeParser extends AttributeParser {
  private Namespace _namespace = Namespace.ANY;
  private ProcessContents _processContents = ProcessContents.STRICT;

  public Namespace getNamespace() {
    return _namespace;
  }

  public ProcessContents getProcessContents() {
    return _processContents;
  }

  @Override
  public void parse(final Node node) {
    // The superclass reads its attributes first; this loop then reads only the two wildcard
    // attributes and ignores the rest.
    super.parse(node);

    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i) {
      final Node attribute = attributes.item(i);
      if (attribute.getNodeValue() == null)
        continue;

      if ("namespace".equals(attribute.getLocalName()))
        _namespace = Namespace.parseNamespace(attribute.getNodeValue());
      else if ("processContents".equals(attribute.getLocalName()))
        _processContents = ProcessContents.parseProcessContents(attribute.getNodeValue());
    }
  }

  @Override
  public boolean equals(final Object o) {
    // Equality depends only on namespace and processContents, so two wildcards with the same
    // values compare equal whatever the superclass read.
    if (!(o instanceof AnyAttributeParser))
      return false;

    final AnyAttributeParser anyAttribute = (AnyAttributeParser)o;
    return _namespace.equals(anyAttribute._namespace) && _processContents.equals(anyAttribute._processContents);
  }

  private Writer writer = new Writer();

  @Override
  public ParseHandler.Writer getWriter() {
    return this.writer;
  }

  public class Writer extends ParseHandler.Writer {
    private ClassName className = null;
    private String allowedClassName = null;

    @Override
    public ClassName getClassName() {
      // Built on the first call from the parser's name, using its namespace URI and local part,
      // then cached and returned on later calls.
      if (className == null)
        className = new ClassName(Generator.getPackage(AnyAttributeParser.this.getName().getNamespaceURI()), AnyAttributeParser.this.getName().getLocalPart(), false);

      return className;
    }

    @Override
    public ClassName getTypeClassName() {
      return null;
    }

    @Override
    public String getDeclaration() {
      // The field starts null; the generated adder and parse code create the list on first use.
      return "private " + CloneableList.class.getName() + "<" + Binding.class.getName() + "<" + Attribute.class.getName() + ">," + Attribute.class.getName() + "> anyAttribute = null;\n";
    }

    @Override
    public String getGetMethod() {
      final StringBuffer out = new StringBuffer();
      out.append("public " + CloneableList.class.getName() + "<" + Binding.class.getName() + "<" + Attribute.class.getName() + ">," + Attribute.class.getName() + "> getANYATTR()\n");
      out.append("{\n");
      out.append("return anyAttribute;\n");
      out.append("}\n");
      return out.toString();
    }

    private String getAllowedClassName() {
      // The if-else chain below is the body of this null check, so the name is resolved once and
      // cached. ANY and OTHER map to SimpleType, LOCAL and TARGETNAMESPACE use this class's own
      // package plus .namespace, and any other value takes the package Generator derives from it,
      // e.g. package p gives p.namespace.
      if (allowedClassName == null)
        if (Namespace.ANY.equals(_namespace) || Namespace.OTHER.equals(_namespace)) {
          allowedClassName = SimpleType.class.getName();
        }
        else if (Namespace.LOCAL.equals(_namespace) || Namespace.TARGETNAMESPACE.equals(_namespace)) {
          allowedClassName = new StringBuilder().append(getClassName().getPackage()).append(".").append("namespace").toString();
        }
        else {
          allowedClassName = new StringBuilder().append(Generator.getPackage(_namespace.getValue())).append(".").append("namespace").toString();
        }

      return allowedClassName;
    }

    @Override
    public String getSetMethod() {
      final StringBuffer out = new StringBuffer();
      out.append("public void addANYATTR(" + Binding.class.getName() + "<" + Attribute.class.getName() + "> anyAttribute)\n");
      out.append("{\n");
      // The generated adder creates the list on its first call, so the field stays null until an
      // attribute is added.
      out.append("if(this.anyAttribute == null)\n");
      out.append("this.anyAttribute = new " + CloneableList.class.getName() + "<" + Binding.class.getName() + "<" + Attribute.class.getName() + ">," + Attribute.class.getName() + ">();\n");
      out.append("this.anyAttribute.add(anyAttribute);\n");
      out.append("}\n");
      return out.toString();
    }

    @Override
    public String getMarshalEntry() {
      final StringBuffer out = new StringBuffer();
      out.append("if(this.anyAttribute != null)\n");
      out.append("{\n");
      out.append("for(" + Binding.class.getName() + "<" + Attribute.class.getName() + "> anyAttribute : this.anyAttribute)\n");
      // Each stored binding becomes an attribute node on the element, named by the local part of
      // the binding's own QName.
      out.append("element.setAttributeNodeNS(" + Binding.class.getName() + ".marshalAttr(anyAttribute, " + Binding.class.getName() + "._getName(anyAttribute).getLocalPart(), element));\n");
      out.append("}\n");
      return out.toString();
    }

    @Override
    public String getParseEntry() {
      final StringBuffer out = new StringBuffer();
      // The fragment opens with else, so it must be appended after the generated if-chain for
      // declared attributes; any attribute left unmatched there is unmarshalled into the wildcard
      // list.
      out.append("else\n");
      out.append("{\n");
      out.append("if(this.anyAttribute == null)\n");
      out.append("this.anyAttribute = new " + CloneableList.class.getName() + "<" + Binding.class.getName() + "<" + Attribute.class.getName() + ">," + Attribute.class.getName() + ">();\n");
      out.append("this.anyAttribute.add(" + Binding.class.getName() + ".unmarshalAttr(element, attribute));\n");
      out.append("}\n");
      return out.toString();
    }

    @Override
    public String getCopyEntry(final String variable) {
      // variable names the source binding in the generated copy code; a null list stays null,
      // otherwise the list is cloned.
      return "this.anyAttribute = " + variable + ".anyAttribute != null ? " + variable + ".anyAttribute.clone() : null;\n";
    }

    @Override
    public String getEqualsEntry() {
      final StringBuffer out = new StringBuffer();
      // The generated check returns false when this list is null but the other is not, or when a
      // non-null list differs from the other; two null lists pass.
      out.append("if((this.anyAttribute == null && binding.anyAttribute != null) || (this.anyAttribute != null && !this.anyAttribute.equals(binding.anyAttribute)))\n");
      out.append("return false;\n");
      return out.toString();
    }

    @Override
    public String getHashCodeEntry() {
      // Adds the list's hash, or 0 when it is null, plus a dash separator to the generated
      // hashCode buffer.
      return "stringBuffer.append(anyAttribute != null ? anyAttribute.hashCode() : 0).append(\"-\");\n";
    }

    @Override
    public String getClassEntryAsInner() {
      return "";
    }

    @Override
    public String getClassEntryAsOuter() {
      return "";
    }
  }
}
