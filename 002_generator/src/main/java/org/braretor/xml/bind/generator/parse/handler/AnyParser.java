/*
 * Builds the Java source fragments for an element wildcard in a generated binding class. parse
 * lets ElementParser read the shared attributes, then reads namespace and processContents, which
 * default to ANY and STRICT. The Writer's output depends on the maximum occurrence: above 1 it
 * emits a lazily created CloneableList field named any with addANY, otherwise a single field with
 * setANY. The declaration, accessor, marshal, parse, copy, equals and hash code fragments all
 * share that field name and shape, so they must be generated from the same state.
 */
package org.braretor.xml.bind.generator.parse.handler;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Elementable;
import org.braretor.xml.bind.generator.lang.Generator;
import org.braretor.xml.bind.generator.lang.Nameable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.Namespace;
import org.braretor.xml.bind.generator.schema.attribute.ProcessContents;
import org.braretor.xml.bind.runtime.lang.AnyType;
import org.braretor.xml.bind.runtime.lang.Binding;
import org.braretor.xml.bind.runtime.lang.Bindings;
import org.braretor.xml.bind.runtime.lang.CloneableList;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AnyParser extends ElementParser implements Elementable, Nameable {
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
    if (!(o instanceof AnyParser))
      return false;

    final AnyParser any = (AnyParser)o;
    // Unlike the attribute wildcard, equality here also compares the occurrence bounds inherited
    // from ElementParser.
    return _namespace.equals(any._namespace) && _processContents.equals(any._processContents) && _maxOccurs.equals(any._maxOccurs) && _minOccurs.equals(any._minOccurs);
  }

  private Writer writer = new Writer();

  @Override
  public ParseHandler.Writer getWriter() {
    return this.writer;
  }

  public class Writer extends ParseHandler.Writer {
    private ClassName className = null;

    @Override
    public ClassName getClassName() {
      // Built on the first call from the parser's name, then cached and returned on later calls.
      if (className == null)
        className = new ClassName(Generator.getPackage(AnyParser.this.getName().getNamespaceURI()), AnyParser.this.getName().getLocalPart(), false);

      return className;
    }

    @Override
    public ClassName getTypeClassName() {
      return null;
    }

    @Override
    public String getDeclaration() {
      // A max occurrence above 1, e.g. 2, selects a list field typed by the allowed class; a value
      // of 1 selects a single field.
      if (_maxOccurs.getValue() > 1)
        return "private " + CloneableList.class.getName() + "<" + getAllowedClassName() + "<" + AnyType.class.getName() + ">," + AnyType.class.getName() + "> any = null;\n";

      return "private " + getAllowedClassName() + " any = null;\n";
    }

    @Override
    public String getGetMethod() {
      final StringBuffer out = new StringBuffer();
      if (_maxOccurs.getValue() > 1)
        out.append("public " + CloneableList.class.getName() + "<" + getAllowedClassName() + "<" + AnyType.class.getName() + ">," + AnyType.class.getName() + "> getANY()\n");
      else
        out.append("public " + Binding.class.getName() + " getANY()\n");

      out.append("{\n");
      out.append("return any;\n");
      out.append("}\n");
      return out.toString();
    }

    private String getAllowedClassName() {
      // Whatever namespaces the wildcard allows, Bindings.unmarshal gives a Binding for the content
      // it matches.
      return Binding.class.getName();
    }

    @Override
    public String getSetMethod() {
      final StringBuffer out = new StringBuffer();
      if (_maxOccurs.getValue() > 1)
        out.append("public void addANY(" + getAllowedClassName() + " any)\n");
      else
        out.append("public void setANY(" + getAllowedClassName() + " any)\n");

      out.append("{\n");
      // In the list case the list is created on the first add, so the field stays null until an
      // element arrives; in the single case any previous value is replaced.
      if (_maxOccurs.getValue() > 1) {
        out.append("if(this.any == null)\n");
        out.append("this.any = new " + CloneableList.class.getName() + "<" + getAllowedClassName() + "<" + AnyType.class.getName() + ">," + AnyType.class.getName() + ">();\n");
        out.append("this.any.add(any);\n");
      }
      else {
        out.append("this.any = any;\n");
      }

      out.append("}\n");
      return out.toString();
    }

    @Override
    public String getMarshalEntry() {
      final StringBuffer out = new StringBuffer();
      out.append("if(any != null)\n");
      out.append("{\n");
      // In the list case the generated loop variable is also named any and shadows the field, so
      // the appendChild line below marshals each item; without the loop it marshals the field
      // itself.
      if (_maxOccurs.getValue() > 1)
        out.append("for(" + getAllowedClassName() + " any : this.any)\n");

      // Each child is marshalled under the element name and type name taken from its own binding.
      out.append("element.appendChild(" + Binding.class.getName() + ".marshal(element, any, " + Binding.class.getName() + "._getName(any), " + Binding.class.getName() + "._getTypeName(any)));\n");
      out.append("}\n");
      return out.toString();
    }

    @Override
    public String getParseEntry() {
      final StringBuffer out = new StringBuffer();
      // The fragment starts with else, so it must follow the generated branches for declared child
      // elements; any child left unmatched is unmarshalled here.
      out.append("else\n");
      out.append("{\n");
      if (_maxOccurs.getValue() > 1) {
        out.append("if(this.any == null)\n");
        out.append("this.any = new " + CloneableList.class.getName() + "<" + getAllowedClassName() + "<" + AnyType.class.getName() + ">," + AnyType.class.getName() + ">();\n");
        out.append("this.any.add(" + Bindings.class.getName() + ".unmarshal((" + Element.class.getName() + ")childNode));\n");
      }
      else {
        out.append("this.any = " + Bindings.class.getName() + ".unmarshal((" + Element.class.getName() + ")childNode);\n");
      }

      // Removing the matched child shifts the following siblings down by one, so the generated
      // index is stepped back to avoid skipping the next child.
      out.append("element.removeChild(childNode);\n");
      out.append("i--;\n");
      out.append("}\n");
      return out.toString();
    }

    @Override
    public String getCopyEntry(final String variable) {
      // variable names the source binding in the generated copy code; null is kept, otherwise the
      // value is cloned.
      return "this.any = " + variable + ".any != null ? " + variable + ".any.clone() : null;\n";
    }

    @Override
    public String getEqualsEntry() {
      final StringBuffer out = new StringBuffer();
      // The generated check returns false when only the other side holds a value or when this
      // non-null value is not equal to it; two nulls pass.
      out.append("if((this.any == null && binding.any != null) || (this.any != null && !this.any.equals(binding.any)))\n");
      out.append("return false;\n");
      return out.toString();
    }

    @Override
    public String getHashCodeEntry() {
      // Adds the value's hash, or 0 for null, followed by a dash to the generated hashCode buffer.
      return "stringBuffer.append(any != null ? any.hashCode() : 0).append(\"-\");\n";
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
