/*
 * Parses one XML Schema attribute declaration from a DOM node and generates Java source text for
 * the binding class and member code that stand for it. parse copies the declaration's attributes
 * into the fields, and each named declaration that is not nested (inner) is put in a static map
 * keyed by QName so getAttribute can find it later. The nested Writer, made lazily by getWriter,
 * turns that state into source fragments: a field declaration, getter and setter, marshal, parse,
 * copy, equals and hashCode entries, and a whole class, either nested or top-level. Writer caches
 * some results on first use, so parse and any setRef, setType, addEnumeration or addPattern calls
 * must finish before code is requested.
 */
package org.braretor.xml.bind.generator.parse.handler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.Beanable;
import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Enumerable;
import org.braretor.xml.bind.generator.lang.Generator;
import org.braretor.xml.bind.generator.lang.Nameable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.AttributeFormDefault;
import org.braretor.xml.bind.generator.schema.attribute.Form;
import org.braretor.xml.bind.generator.schema.attribute.Type;
import org.braretor.xml.bind.generator.schema.attribute.Use;
import org.braretor.xml.bind.runtime.lang.Attribute;
import org.braretor.xml.bind.runtime.lang.Binding;
import org.braretor.xml.bind.runtime.lang.CloneableList;
import org.braretor.xml.bind.runtime.lang.IllegalBindingException;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds the parsed state of one declaration; the name, parent, base type and target namespace it
 * reads are inherited from Type.
 */
public class AttributeParser extends Type implements Beanable, Nameable, Enumerable {
  /**
   * Static registry shared by every instance across all parses. Only named, non-inner declarations
   * are added, and a later declaration with the same QName replaces the earlier one.
   */
  private static final Map<QName,AttributeParser> all = new HashMap<QName,AttributeParser>();

  /**
   * When equal to QUALIFIED, the generated marshal and parse code uses the namespace URI as well
   * as the local name; null or any other value gives unqualified handling.
   */
  private AttributeFormDefault attributeFormDefault = null;

  public void setAttributeFormDefault(final AttributeFormDefault attributeFormDefault) {
    this.attributeFormDefault = attributeFormDefault;
  }

  public AttributeFormDefault getAttributeFormDefault() {
    return attributeFormDefault;
  }

  /**
   * Returns null for a name that was never registered, which includes inner declarations and ones
   * whose parse has not yet run.
   */
  public static AttributeParser getAttribute(final QName name) {
    return all.get(name);
  }

  private String _default = null;
  private String _fixed = null;
  private Form _form = null;
  protected String _id = null;
  /**
   * Set by parse to an Unknown placeholder that carries only the referenced QName.
   */
  private Type _ref = null;
  /**
   * Stays null when the declaration has no type attribute; getType then reports
   * SimpleTypeParser.STRING instead.
   */
  private SimpleTypeParser _type = null;
  /**
   * Stays OPTIONAL when the declaration has no use attribute.
   */
  private Use _use = Use.OPTIONAL;
  private final List<EnumerationParser> enumerations = new LinkedList<EnumerationParser>();
  private final List<PatternParser> patterns = new LinkedList<PatternParser>();
  /**
   * True for a named declaration whose parent is not a SchemaParser. Inner declarations get no
   * package in their class name and are kept out of the registry.
   */
  private boolean inner = false;
  private boolean list = false;

  /**
   * Non-static, so each writer reads the live fields of its enclosing parser; three of its results
   * are cached in the fields below.
   */
  public class Writer extends ParseHandler.Writer {
    private ClassName typeClass = null;
    private String innerName = null;
    private String declaration = null;

    /**
     * A ref uses the referenced declaration's writer class name; otherwise the own class name goes
     * through getClassNameAsInner. Because the result is cached in innerName, a setRef after the
     * first call no longer changes it.
     */
    private String getTypeClass() {
      if(innerName != null)
        return innerName;

      if(getRef() != null)
        return innerName = getRef().getWriter().getClassName().getName();

      return innerName = getClassNameAsInner(getClassName().getName());
    }

    /**
     * Appends "Attr" to the local part, so a declaration named {urn:x}lang gives langAttr. A
     * ref-only declaration uses the referenced local name. A package from Generator.getPackage is
     * used only when the declaration is named and not inner. With neither name nor ref, the
     * concatenation gives "nullAttr".
     */
    public ClassName getClassName() {
      String name = null;
      if(getName() != null)
        name = getName().getLocalPart();
      else if(getRef() != null)
        name = getRef().getName().getLocalPart();

      return new ClassName((getName() != null && !isInner()) ? Generator.getPackage(getName().getNamespaceURI()) : null, name + "Attr", false);
    }

    /**
     * Takes the base type's writer class name when a base type exists, else this declaration's own
     * class name, and caches it.
     */
    public ClassName getTypeClassName() {
      if(typeClass != null)
        return typeClass;

      return typeClass = getBaseType() != null ? getBaseType().getWriter().getClassName() : getClassName();
    }

    public String getDeclaration() {
      if(declaration != null)
        return declaration;

      if(getTypeClass() == null) {
        System.err.println("This should not happen in Attribute");
        System.exit(1);
      }

      // A ref to a named declaration reuses that declaration's field text, so both produce the
      // same field.
      if(getRef() != null && getRef().getName() != null)
        return declaration = getRef().getWriter().getDeclaration();

      // A type whose class name contains CloneableList's simple name makes the field a
      // CloneableList of the type class and Attribute instead of a single value.
      if(getType() != null && getType().getWriter().getClassName().toString().contains(CloneableList.class.getSimpleName()))
        return declaration = "private " + CloneableList.class.getName() + "<" + getTypeClass() + "," + Attribute.class.getName() + "> " + getClassName().getInstanceName() + " = null;\n";

      return declaration = "private " + getTypeClass() + " " + getClassName().getInstanceName() + " = null;\n";
    }

    /**
     * The method name is "get" plus the simple class name. The return type follows the same list
     * test as the declaration, so it matches the field type.
     */
    public String getGetMethod() {
      final StringBuffer out = new StringBuffer();

      if(getType() != null && getType().getWriter().getClassName().toString().contains(CloneableList.class.getSimpleName()))
        out.append("public " + CloneableList.class.getName() + "<" + getTypeClass() + "," + Attribute.class.getName() + "> get" + getClassName().getSimpleName() + "()\n");
      else
        out.append("public " + getTypeClass() + " get" + getClassName().getSimpleName() + "()\n");

      out.append("{\n");
      out.append("return " + getClassName().getInstanceName() + ";\n");
      out.append("}\n");

      return out.toString();
    }

    public String getSetMethod() {
      final StringBuffer out = new StringBuffer();

      // List-typed attributes get an addX method that appends one value, while others get setX.
      // Generated callers must use the prefix that matches.
      if(getType() != null && getType().getWriter().getClassName().toString().contains(CloneableList.class.getSimpleName()))
        out.append("public void add" + getClassName().getSimpleName() + "(" + getTypeClass() + " " + getClassName().getInstanceName() + ")\n");
      else
        out.append("public void set" + getClassName().getSimpleName() + "(" + getTypeClass() + " " + getClassName().getInstanceName() + ")\n");

      out.append("{\n");
      // The emitted add method creates the list on first use, so the field can stay null until a
      // value arrives.
      if(getType() != null && getType().getWriter().getClassName().toString().contains(CloneableList.class.getSimpleName())) {
        out.append("if(this." + getClassName().getInstanceName() + " == null)\n");
        out.append("this." + getClassName().getInstanceName() + " = new " + CloneableList.class.getName() + "<" + getTypeClass() + "," + Attribute.class.getName() + ">();\n");
        out.append("this." + getClassName().getInstanceName() + ".add(" + getClassName().getInstanceName() + ");\n");
      }
      else
        out.append("this." + getClassName().getInstanceName() + " = " + getClassName().getInstanceName() + ";\n");

      out.append("}\n");

      return out.toString();
    }

    public String getMarshalEntry() {
      final StringBuffer out = new StringBuffer();
      // The null guard means an absent value writes no attribute to the element.
      out.append("if(" + getClassName().getInstanceName() + " != null)\n");
      out.append("{\n");
      if(getName() != null) {
        // Qualified form looks up a prefix for the namespace at run time through _getPrefix and
        // writes "prefix:local".
        if(AttributeFormDefault.QUALIFIED.equals(getAttributeFormDefault())) {
          out.append(String.class.getName() + " prefix = _getPrefix(element, \"" + getName().getNamespaceURI() + "\");\n");
          out.append("element.setAttributeNodeNS(" + Binding.class.getName() + ".marshalAttr(" + getClassName().getInstanceName() + ", prefix + \":\" + \"" + getName().getLocalPart() + "\", element));\n");
        }
        else {
          out.append("element.setAttributeNodeNS(" + Binding.class.getName() + ".marshalAttr(" + getClassName().getInstanceName() + ", \"" + getName().getLocalPart() + "\", element));\n");
        }
      }
      else {
        // With no own name (a ref), both the namespace and the local name are read at run time
        // from the value through Binding._getName, and the name is always prefixed.
        out.append(String.class.getName() + " prefix = _getPrefix(element, " + Binding.class.getName() + "._getName(" + getClassName().getInstanceName() + ").getNamespaceURI());\n");
        out.append("element.setAttributeNodeNS(" + Binding.class.getName() + ".marshalAttr(" + getClassName().getInstanceName() + ", prefix + \":\" + " + Binding.class.getName() + "._getName(" + getClassName().getInstanceName() + ").getLocalPart(), element));\n");
      }

      out.append("}\n");

      return out.toString();
    }

    /**
     * The fragment starts with "else if", so it must follow an opening if in a generated chain
     * that tests variables named attribute and element.
     */
    public String getParseEntry() {
      final StringBuffer out = new StringBuffer();

      if(getName() != null) {
        if(AttributeFormDefault.QUALIFIED.equals(getAttributeFormDefault()))
          out.append("else if(\"" + getName().getNamespaceURI() + "\".equals(attribute.getNamespaceURI()) && \"" + getName().getLocalPart() + "\".equals(attribute.getLocalName()))\n");
        else
          out.append("else if(\"" + getName().getLocalPart() + "\".equals(attribute.getLocalName()))\n");
      }
      else {
        // This branch needs a non-null ref. It matches on the referenced namespace and local name
        // together.
        out.append("else if(\"" + getRef().getName().getNamespaceURI() + "\".equals(attribute.getNamespaceURI()) && \"" + getRef().getName().getLocalPart() + "\".equals(attribute.getLocalName()))\n");
      }

      out.append("{\n");
      // List types use Binding._parseAttrList, and the rest cast the result of _parseAttr to the
      // type class.
      if(getType() != null && getType().getWriter().getClassName().toString().contains(CloneableList.class.getSimpleName()))
        out.append("this." + getClassName().getInstanceName() + " = " + Binding.class.getName() + "._parseAttrList(" + getTypeClass() + ".class, element, attribute);\n");
      else
        out.append("this." + getClassName().getInstanceName() + " = (" + getTypeClass() + ")" + Binding.class.getName() + "._parseAttr(" + getTypeClass() + ".class, element, attribute);\n");

      out.append("}\n");
      return out.toString();
    }

    /**
     * The fragment deep-copies through clone and keeps null as null. The variable must name a
     * source object of the same generated class.
     */
    public String getCopyEntry(final String variable) {
      return "this." + getClassName().getInstanceName() + " = " + variable + "." + getClassName().getInstanceName() + " != null ? " + variable + "." + getClassName().getInstanceName() + ".clone() : null;\n";
    }

    /**
     * The emitted test returns false when only this side is null or when equals fails. Both null
     * passes, and a null on the other side alone is caught by equals. The generated code needs a
     * variable named binding.
     */
    public String getEqualsEntry() {
      final StringBuffer out = new StringBuffer();
      out.append("if((this." + getClassName().getInstanceName() + " == null && binding." + getClassName().getInstanceName() + " != null) || (this." + getClassName().getInstanceName() + " != null && !this." + getClassName().getInstanceName() + ".equals(binding." + getClassName().getInstanceName() + ")))\n");
      out.append("return false;\n");
      return out.toString();
    }

    /**
     * Adds the value's hash, or 0 for null, plus "-" to a StringBuffer named stringBuffer in the
     * generated code. Entries therefore hash in the order they are appended.
     */
    public String getHashCodeEntry() {
      return "stringBuffer.append(" + getClassName().getInstanceName() + " != null ? " + getClassName().getInstanceName() + ".hashCode() : 0).append(\"-\");\n";
    }

    /**
     * A ref to a named declaration returns an empty string, because the referenced declaration
     * supplies the class.
     */
    public String getClassEntryAsInner() {
      if(getRef() != null && getRef().getName() != null)
        return "";

      final StringBuffer out = new StringBuffer();
      // The type writer's full class name becomes the superclass and the parameter type of the
      // copy constructor.
      final String hackedTypeName = getType().getWriter().getClassName().toString();
      out.append(getDocumentation());
      out.append("public static class " + getClassName().getSimpleName() + " extends " + hackedTypeName + " implements namespace\n");
      out.append("{\n");
      out.append("private static final " + QName.class.getName() + " NAME = new " + QName.class.getName() + "(\"" + getName().getNamespaceURI() + "\", \"" + getName().getLocalPart() + "\");\n");
      // The first pattern has no leading comma and each later one is preceded by ",\n". For
      // example, patterns a and b give "a",\n"b" inside the array braces.
      if(patterns != null && patterns.size() != 0) {
        out.append("private static " + String.class.getName() + "[] patterns = new " + String.class.getName() + "[]\n");
        out.append("{\n");
        out.append("\"" + patterns.get(0).getValue() + "\"");
        for(int i = 1; i < patterns.size(); i++)
          out.append(",\n" + "\"" + patterns.get(i).getValue() + "\"");

        out.append("\n");
        out.append("};\n");
      }
      // Each emitted RESTRICTION constant registers itself by value in singletons when
      // constructed. parseRESTRICTION returns null for an unregistered value, and a duplicate
      // value replaces the earlier entry.
      if(enumerations != null && enumerations.size() != 0) {
        out.append("protected static class RESTRICTION\n");
        out.append("{\n");
        out.append("protected static RESTRICTION parseRESTRICTION(" + String.class.getName() + " value)\n");
        out.append("{\n");
        out.append("return singletons.get(value);\n");
        out.append("}\n");
        out.append("protected final static " + Map.class.getName() + "<" + String.class.getName() + ",RESTRICTION> singletons = new " + HashMap.class.getName() + "<" + String.class.getName() + ",RESTRICTION>();\n");
        out.append("protected final " + String.class.getName() + " value;\n");
        out.append("protected RESTRICTION(" + String.class.getName() + " value)\n");
        out.append("{\n");
        out.append("this.value = value;\n");
        out.append("singletons.put(value, this);\n");
        out.append("}\n");
        out.append("public " + String.class.getName() + " getValue()\n");
        out.append("{\n");
        out.append("return this.value;\n");
        out.append("}\n");
        out.append("}\n");

        // Emits one constant per enumeration, named by getConstantName given the whole list so
        // names can be chosen against each other.
        for(final EnumerationParser enumeration : enumerations)
          out.append("public static final RESTRICTION " + enumeration.getConstantName(enumerations) + " = new RESTRICTION(\"" + enumeration.getValue() + "\");\n");
      }

      // hasEnumeration also checks base types, so this constructor can be emitted even when this
      // declaration has no enumerations of its own.
      if(hasEnumeration()) {
        out.append("public " + getClassName().getSimpleName() + "(RESTRICTION restriction)\n");
        out.append("{\n");
        out.append("super(restriction.value);\n");
        out.append("}\n");
      }

      // With its own enumerations the copy constructor is protected, which steers outside callers
      // to the RESTRICTION constructor.
      if(enumerations != null && enumerations.size() != 0)
        out.append("protected ");
      else
        out.append("public ");

      out.append(getClassName().getSimpleName() + "(" + hackedTypeName + " binding)\n");
      out.append("{\n");
      out.append("super(binding);\n");
      out.append("}\n");

      if(getType() instanceof SimpleTypeParser) {
        boolean stringConstructor = false;
        Type parentType = getType();
        ClassName.AbstractedClass javaClass = null;
        // The do-while checks the type itself first, then walks base types, and stops at the first
        // one that reports a Java class or when there is no base type left.
        do
          javaClass = parentType.getWriter().getClassName().getJavaClass();
        while(javaClass == null && (parentType = parentType.getBaseType()) != null);

        if(javaClass != null) {
          // When the Java class is String, the value constructor already takes a String. A second
          // String constructor below would then repeat the same signature, so it is suppressed.
          stringConstructor = String.class.getSimpleName().equals(javaClass.getSimpleName());
          if(enumerations != null && enumerations.size() != 0)
            out.append("protected ");
          else
            out.append("public ");

          out.append(getClassName().getSimpleName() + "(" + javaClass.getName() + " value)\n");
          out.append("{\n");

          // The element type is cut between "<" and ">" of the Java class name, and the item type
          // between "<" and "," of hackedTypeName. So java.util.List<java.lang.String> with
          // a.CloneableList<a.Item,b.Attr> yields java.lang.String and a.Item.
          if(javaClass.getName().contains(List.class.getName())) {
            final String javaListType = javaClass.getName().substring(javaClass.getName().indexOf("<") + 1, javaClass.getName().indexOf(">"));
            final String listType = hackedTypeName.substring(hackedTypeName.indexOf("<") + 1, hackedTypeName.indexOf(","));
            out.append("super();\n");
            out.append("for(" + javaListType + " temp : value)\n");
            out.append("{\n");
            // Each item is wrapped in an anonymous subclass whose _getName returns the outer
            // class's name, so items report this attribute's QName.
            out.append("add(new " + listType + "(temp)\n");
            out.append("{\n");
            out.append("protected " + QName.class.getName() + " _getName()\n");
            out.append("{\n");
            out.append("return " + getClassName().getSimpleName() + ".this._getName();\n");
            out.append("}\n");
            out.append("});\n");
            out.append("}\n");
          }
          else
            out.append("super(value);\n");

          out.append("}\n");
        }

        if(!stringConstructor) {
          out.append("protected " + getClassName().getSimpleName() + "(" + String.class.getName() + " value)\n");
          out.append("\n{\n");
          out.append("super(value);\n");
          out.append("}\n");
        }
      }

      // In the nested variant the no-arg constructor is always protected.
      out.append("protected " + getClassName().getSimpleName() + "()\n");
      out.append("{\n");
      out.append("super();\n");
      out.append("}\n");

      out.append("protected " + QName.class.getName() + " _getName()\n");
      out.append("{\n");
      out.append("return NAME;\n");
      out.append("}\n");

      // Only the nested variant emits this override; it simply delegates to super.
      out.append("protected " + Attr.class.getName() + " marshalAttr(" + String.class.getName() + " name, " + Element.class.getName() + " parent)\n");
      out.append("{\n");
      out.append("return super.marshalAttr(name, parent);\n");
      out.append("}\n");

      if(patterns != null && patterns.size() != 0) {
        out.append("protected " + String.class.getName() + "[] _getPattern()\n");
        out.append("{\n");
        out.append("return patterns;\n");
        out.append("}\n");
      }

      // clone uses the copy constructor of getTypeClass. The generated hashCode hashes the string
      // of super's hash plus "-".
      out.append("public " + getTypeClass() + " clone()\n");
      out.append("{\n");
      out.append("return new " + getTypeClass() + "(this);\n");
      out.append("}\n");
      out.append("public boolean equals(" + Object.class.getName() + " obj)\n");
      out.append("{\n");
      out.append("return super.equals(obj);\n");
      out.append("}\n");
      out.append("public int hashCode()\n");
      out.append("{\n");
      out.append(StringBuffer.class.getName() + " stringBuffer = new " + StringBuffer.class.getName() + "(" + String.class.getName() + ".valueOf(super.hashCode())).append(\"-\");\n");
      out.append("return stringBuffer.toString().hashCode();\n");
      out.append("}\n");

      out.append("}\n");
      return out.toString();
    }

    /**
     * Mirrors getClassEntryAsInner but writes a top-level public class with a package line. It
     * adds the RESTRICTION constructor only for its own enumerations, omits the marshalAttr
     * override, and clones by the full class name. getName must be non-null because NAME is built
     * from it.
     */
    public String getClassEntryAsOuter() {
      final StringBuffer out = new StringBuffer();
      out.append("package " + getClassName().getPackage() + ";\n");
      // Unlike the nested variant, there is no early return for refs, so a ref declaration still
      // produces a class here.
      final String hackedTypeName = getType().getWriter().getClassName().toString();
      out.append(getDocumentation());
      out.append("public class " + getClassName().getSimpleName() + " extends " + hackedTypeName + " implements namespace\n");
      out.append("{\n");
      out.append("private static final " + QName.class.getName() + " NAME = new " + QName.class.getName() + "(\"" + getName().getNamespaceURI() + "\", \"" + getName().getLocalPart() + "\");\n");
      if(patterns != null && patterns.size() != 0) {
        out.append("private static " + String.class.getName() + "[] patterns = new " + String.class.getName() + "[]\n");
        out.append("{\n");
        out.append("\"" + patterns.get(0).getValue() + "\"");
        for(int i = 1; i < patterns.size(); i++)
          out.append(",\n" + "\"" + patterns.get(i).getValue() + "\"");

        out.append("\n");
        out.append("};\n");
      }

      if(enumerations != null && enumerations.size() != 0) {
        out.append("protected static class RESTRICTION\n");
        out.append("{\n");
        out.append("protected static RESTRICTION parseRESTRICTION(" + String.class.getName() + " value)\n");
        out.append("{\n");
        out.append("return singletons.get(value);\n");
        out.append("}\n");
        out.append("protected final static " + Map.class.getName() + "<" + String.class.getName() + ",RESTRICTION> singletons = new " + HashMap.class.getName() + "<" + String.class.getName() + ",RESTRICTION>();\n");
        out.append("protected final " + String.class.getName() + " value;\n");
        out.append("protected RESTRICTION(" + String.class.getName() + " value)\n");
        out.append("{\n");
        out.append("this.value = value;\n");
        out.append("singletons.put(value, this);\n");
        out.append("}\n");
        out.append("public " + String.class.getName() + " getValue()\n");
        out.append("{\n");
        out.append("return this.value;\n");
        out.append("}\n");
        out.append("}\n");

        for(final EnumerationParser enumeration : enumerations)
          out.append("public static final RESTRICTION " + enumeration.getConstantName(enumerations) + " = new RESTRICTION(\"" + enumeration.getValue() + "\");\n");

        out.append("public " + getClassName().getSimpleName() + "(RESTRICTION restriction)\n");
        out.append("{\n");
        out.append("super(restriction.value);\n");
        out.append("}\n");
      }

      if(enumerations != null && enumerations.size() != 0)
        out.append("protected ");
      else
        out.append("public ");

      out.append(getClassName().getSimpleName() + "(" + hackedTypeName + " binding)\n");
      out.append("{\n");
      out.append("super(binding);\n");
      out.append("}\n");

      if(getType() instanceof SimpleTypeParser) {
        boolean stringConstructor = false;
        Type parentType = getType();
        ClassName.AbstractedClass javaClass = null;
        do
          javaClass = parentType.getWriter().getClassName().getJavaClass();
        while(javaClass == null && (parentType = parentType.getBaseType()) != null);

        if(javaClass != null) {
          stringConstructor = String.class.getSimpleName().equals(javaClass.getSimpleName());
          if(enumerations != null && enumerations.size() != 0)
            out.append("protected ");
          else
            out.append("public ");

          out.append(getClassName().getSimpleName() + "(" + javaClass.getName() + " value)\n");
          out.append("{\n");
          if(javaClass.getName().contains(List.class.getName())) {
            final String javaListType = javaClass.getName().substring(javaClass.getName().indexOf("<") + 1, javaClass.getName().indexOf(">"));
            final String listType = hackedTypeName.substring(hackedTypeName.indexOf("<") + 1, hackedTypeName.indexOf(","));
            out.append("super();\n");
            out.append("for(" + javaListType + " temp : value)\n");
            out.append("{\n");
            out.append("add(new " + listType + "(temp)\n");
            out.append("{\n");
            out.append("protected " + QName.class.getName() + " _getName()\n");
            out.append("{\n");
            out.append("return " + getClassName().getSimpleName() + ".this._getName();\n");
            out.append("}\n");
            out.append("});\n");
            out.append("}\n");
          }
          else
            out.append("super(value);\n");

          out.append("}\n");
        }

        // The String constructor is emitted only when the value constructor did not already take a
        // String.
        if(!stringConstructor) {
          out.append("protected " + getClassName().getSimpleName() + "(" + String.class.getName() + " value)\n");
          out.append("{\n");
          out.append("super(value);\n");
          if(patterns.size() != 0) {
            if(stringConstructor) {
              for(final PatternParser pattern : patterns) {
                out.append("if(!value.matches(\"" + pattern.getValue() + "\"))\n");
                out.append("throw new " + IllegalBindingException.class.getName() + "();\n");
              }
            }
          }

          out.append("}\n");
        }
      }

      // The no-arg constructor is protected whenever hasEnumeration is true, including
      // enumerations found on base types.
      if(hasEnumeration())
        out.append("protected ");
      else
        out.append("public ");

      out.append(getClassName().getSimpleName() + "()\n");
      out.append("{\n");
      out.append("super();\n");
      out.append("}\n");

      out.append("protected " + QName.class.getName() + " _getName()\n");
      out.append("{\n");
      out.append("return NAME;\n");
      out.append("}\n");

      if(patterns != null && patterns.size() != 0) {
        out.append("protected " + String.class.getName() + "[] _getPattern()\n");
        out.append("{\n");
        out.append("return patterns;\n");
        out.append("}\n");
      }

      // The fully qualified class name is used here, where the nested variant uses getTypeClass.
      out.append("public " + getClassName().getName() + " clone()\n");
      out.append("{\n");
      out.append("return new " + getClassName().getName() + "(this);\n");
      out.append("}\n");
      out.append("public boolean equals(" + Object.class.getName() + " obj)\n");
      out.append("{\n");
      out.append("return super.equals(obj);\n");
      out.append("}\n");
      out.append("public int hashCode()\n");
      out.append("{\n");
      out.append(StringBuffer.class.getName() + " stringBuffer = new " + StringBuffer.class.getName() + "(" + String.class.getName() + ".valueOf(super.hashCode())).append(\"-\");\n");
      out.append("return stringBuffer.toString().hashCode();\n");
      out.append("}\n");

      out.append("}\n");
      return out.toString();
    }
  }

  /**
   * Own enumerations give true at once. Otherwise it walks from getType through the base types and
   * returns the answer of the first Enumerable it meets, or false if none is found.
   */
  public boolean hasEnumeration() {
    boolean ret = enumerations.size() != 0;
    if(ret)
      return ret;

    Type restrictionType = getType();
    if(restrictionType == null)
      return ret;

    do
      if(restrictionType instanceof Enumerable)
        return ((Enumerable)restrictionType).hasEnumeration();
    while((restrictionType = restrictionType.getBaseType()) != null);

    return ret;
  }

  public String getDefault() {
    return _default;
  }

  public String getFixed() {
    return _fixed;
  }

  public Form getForm() {
    return _form;
  }

  public String getId() {
    return _id;
  }

  public void setRef(final Type _ref) {
    this._ref = _ref;
  }

  public Type getRef() {
    return _ref;
  }

  public void setType(final SimpleTypeParser _type) {
    this._type = _type;
  }

  /**
   * Because of this fallback, the writer's getType calls never see null, even for declarations
   * with no type attribute.
   */
  public SimpleTypeParser getType() {
    if(_type == null)
      return SimpleTypeParser.STRING;

    return _type;
  }

  public Use getUse() {
    return _use;
  }

  public void addEnumeration(final EnumerationParser enumeration) {
    enumerations.add(enumeration);
  }

  public void setInner(final boolean inner) {
    this.inner = inner;
  }

  public boolean isInner() {
    return inner;
  }

  public void addPattern(final PatternParser pattern) {
    patterns.add(pattern);
  }

  /**
   * Matches each attribute of the node by local name only, ignoring its prefix. Attributes with
   * null values are skipped, and unrecognised names are ignored.
   */
  public void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for(int i = 0; i < attributes.getLength(); i++) {
      final Node attribute = attributes.item(i);
      if(attribute.getNodeValue() == null)
        continue;

      if("default".equals(attribute.getLocalName())) {
        _default = attribute.getNodeValue();
      }
      else if("fixed".equals(attribute.getLocalName())) {
        _fixed = attribute.getNodeValue();
      }
      else if("form".equals(attribute.getLocalName())) {
        _form = Form.parseForm(attribute.getNodeValue());
      }
      else if("id".equals(attribute.getLocalName())) {
        _id = attribute.getNodeValue();
      }
      else if("name".equals(attribute.getLocalName())) {
        // The inner flag is set only inside the name branch, so a declaration with a ref and no
        // name keeps inner false.
        if(!(getParent() instanceof SchemaParser))
          inner = true;

        // The QName always takes the target namespace, whatever the form attribute says.
        setName(new QName(getTargetNamespace(), attribute.getNodeValue()));
      }
      else if("ref".equals(attribute.getLocalName())) {
        // The ref's QName is resolved against the node's namespace context by parseQNameValue, and
        // only a placeholder is stored.
        _ref = new Unknown(parseQNameValue(attribute, node));
      }
      else if("type".equals(attribute.getLocalName())) {
        final QName name = parseQNameValue(attribute, node);
        // A name known to SimpleTypeParser gives that parser. Any other name gives an Unknown
        // placeholder, so _type is non-null after this branch.
        _type = SimpleTypeParser.parseSimpleType(name);
        if(_type == null)
          _type = new SimpleTypeParser.Unknown(name);
      }
      else if("use".equals(attribute.getLocalName())) {
        _use = Use.parseUse(attribute.getNodeValue());
      }
    }

    // Registration runs after the loop, so it sees the final name and inner flag whatever the
    // attribute order was. Ref-only declarations are never registered.
    if(getName() != null && !inner)
      all.put(getName(), this);
  }

  /**
   * Placeholder that carries only a name. Every other field keeps its default, so its getType
   * reports STRING and its use is OPTIONAL.
   */
  public static class Unknown extends AttributeParser {
    public Unknown(final QName _name) {
      setName(_name);
    }
  }

  private Writer writer = null;

  /**
   * Creates one writer per parser on first call; later calls share it and therefore its cached
   * values.
   */
  public ParseHandler.Writer getWriter() {
    if(writer == null)
      writer = new Writer();

    return writer;
  }
}
