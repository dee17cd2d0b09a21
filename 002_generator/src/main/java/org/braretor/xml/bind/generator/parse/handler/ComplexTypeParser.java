/*
 * Reads an XML Schema complexType element into a parser object, and its inner Writer emits the
 * Java source of an abstract binding class for that type. Parsed types are registered in the
 * shared static map all, keyed by this class's name plus the type's QName, so parseComplexType can
 * find them later; DEFAULT and ANYTYPE are built when the class loads. parse must run, and
 * attributes and elements must be added, before getClassEntryAsOuter is called, because the writer
 * reads the name, mixed flag, children, base type and member lists at that moment. Each attribute
 * and element supplies fragments through its own writer, which this writer places into fixed
 * sections of the generated class.
 */
package org.braretor.xml.bind.generator.parse.handler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.Beanable;
import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Elementable;
import org.braretor.xml.bind.generator.lang.Generator;
import org.braretor.xml.bind.generator.lang.Nameable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.Block;
import org.braretor.xml.bind.generator.schema.attribute.Final;
import org.braretor.xml.bind.generator.schema.attribute.Type;
import org.braretor.xml.bind.runtime.lang.Binding;
import org.braretor.xml.bind.runtime.lang.ComplexType;
import org.braretor.xml.bind.runtime.lang.MarshalException;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.braretor.xml.bind.runtime.types.AnyType;
import org.braretor.xml.bind.runtime.util.Validator;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComplexTypeParser extends Type implements Beanable, Nameable, Elementable {
  /**
   * Has a null name, so the constructor does not register it and getClassName maps it to the
   * runtime Binding class instead.
   */
  public static final ComplexTypeParser DEFAULT = new ComplexTypeParser(null, ComplexType.class.getName(), null);
  public static final ComplexTypeParser ANYTYPE = new ComplexTypeParser(new QName("http://www.w3.org/2001/XMLSchema", "anyType"), AnyType.class.getName(), String.class.getName());

  /**
   * Uses the same key scheme as the constructor and parse; a name that was never registered yields
   * null rather than a placeholder.
   */
  public static ComplexTypeParser parseComplexType(final QName name) {
    return (ComplexTypeParser)all.get(ComplexTypeParser.class.getName() + name);
  }

  /**
   * Calls ElementParser.propagateMixed with true once for every registered type, so it only
   * reaches types that were parsed and registered before the call.
   */
  public static void fixMixed() {
    final Iterator<Type> iterator = all.values().iterator();
    while (iterator.hasNext())
      ElementParser.propagateMixed(true, iterator.next());
  }

  /**
   * Defaults to false when the schema omits the abstract attribute.
   */
  private Boolean _abstract = false;
  private Block _block = null;
  private Final _final = null;
  private String _id = null;
  /**
   * Attributes keep the order they were added in, with duplicates allowed, and that order fixes
   * the order of their fragments in every generated section.
   */
  private List<AttributeParser> attributes = new LinkedList<AttributeParser>();
  /**
   * Elements are unique by equals (see addElement) and keep insertion order like the attributes.
   */
  private List<ElementParser> elements = new LinkedList<ElementParser>();

  /**
   * Passed to ClassName, together with javaClass, only for types in the XML Schema namespace.
   */
  private String className = null;
  private String javaClass = null;

  /**
   * Registration here goes to the first instance with a given name: a later instance built with
   * the same name is not stored, whereas parse always overwrites.
   */
  private ComplexTypeParser(final QName _name, final String className, final String javaClass) {
    this.className = className;
    this.javaClass = javaClass;

    setName(_name);
    if (getName() != null && all.get(getClass().getName() + getName()) == null)
      all.put(getClass().getName() + getName(), this);
  }

  /**
   * Leaves the name unset and registers nothing; parse sets and registers the name afterwards.
   */
  public ComplexTypeParser() {
  }

  public Boolean getAbstract() {
    return _abstract;
  }

  public Block getBlock() {
    return _block;
  }

  public Final getFinal() {
    return _final;
  }

  public String getId() {
    return _id;
  }

  public void addAttribute(final AttributeParser attribute) {
    attributes.add(attribute);
  }

  public List<AttributeParser> getAttributes() {
    return attributes;
  }

  /**
   * Uses List.contains, so an element equal to one already held is dropped, and its generated
   * field and accessors appear only once.
   */
  public void addElement(final ElementParser element) {
    if (elements.contains(element))
      return;

    elements.add(element);
  }

  public List<ElementParser> getElements() {
    return elements;
  }

  /**
   * Attributes whose value is null and names not listed below are skipped.
   */
  public void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      final Node attribute = attributes.item(i);
      if (attribute.getNodeValue() == null)
        continue;

      // Boolean.parseBoolean accepts only "true", ignoring case, so abstract="1" yields false,
      // while mixed below accepts both "true" and "1"; the name attribute is qualified with the
      // target namespace.
      if ("abstract".equals(attribute.getLocalName()))
        _abstract = Boolean.parseBoolean(attribute.getNodeValue());
      else if ("block".equals(attribute.getLocalName()))
        _block = Block.parseBlock(attribute.getNodeValue());
      else if ("final".equals(attribute.getLocalName()))
        _final = Final.parseFinal(attribute.getNodeValue());
      else if ("id".equals(attribute.getLocalName()))
        _id = attribute.getNodeValue();
      else if ("mixed".equals(attribute.getLocalName()))
        setMixed("true".equals(attribute.getNodeValue()) || "1".equals(attribute.getNodeValue()));
      else if ("name".equals(attribute.getLocalName()))
        setName(new QName(getTargetNamespace(), attribute.getNodeValue()));
    }

    // The put is unconditional, so a parsed type replaces any entry already stored under the same
    // name, including one made by the private constructor; a complexType without a name is not
    // registered.
    if (getName() != null)
      all.put(getClass().getName() + getName(), this);
  }

  /**
   * Carries only a name and goes through the public no-argument constructor, so it is never added
   * to the registry.
   */
  public static class Unknown extends ComplexTypeParser {
    public Unknown(final QName _name) {
      setName(_name);
    }
  }

  /**
   * Created on first request and then reused, so the ClassName values the writer caches stay the
   * same for this parser.
   */
  private Writer writer = null;

  public ParseHandler.Writer getWriter() {
    if (writer == null)
      writer = new Writer();

    return writer;
  }

  /**
   * Every method that returns null contributes nothing; only getClassEntryAsOuter produces source,
   * because a complex type becomes a top-level class rather than a member of another class.
   */
  public class Writer extends ParseHandler.Writer {
    private ClassName className = null;
    private ClassName typeClassName = null;

    /**
     * The result is cached after the first call. DEFAULT is tested first because its name is null.
     * Names in the XML Schema namespace take the builtin class and Java class given at
     * construction, and any other name takes the package Generator derives from its namespace URI.
     */
    public ClassName getClassName() {
      if (className != null)
        return className;

      if (ComplexTypeParser.this.equals(DEFAULT))
        className = new ClassName(Binding.class.getPackage().getName(), Binding.class.getSimpleName(), false);
      else if ("http://www.w3.org/2001/XMLSchema".equals(ComplexTypeParser.this.getName().getNamespaceURI()))
        className = new ClassName(ComplexTypeParser.this.className, ComplexTypeParser.this.getName().getLocalPart(), ComplexTypeParser.this.javaClass);
      else
        className = new ClassName(ComplexTypeParser.this.getName() != null ? Generator.getPackage(ComplexTypeParser.this.getName().getNamespaceURI()) : null, ComplexTypeParser.this.getName() != null ? ComplexTypeParser.this.getName().getLocalPart() : null, true);

      return className;
    }

    /**
     * Resolves to the base type's class name when there is a base type, otherwise to this type's
     * own class name, and caches it.
     */
    public ClassName getTypeClassName() {
      if (typeClassName == null)
        typeClassName = ComplexTypeParser.this.getBaseType() != null ? ComplexTypeParser.this.getBaseType().getWriter().getClassName() : getClassName();

      return typeClassName;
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

    /**
     * Builds the source text in a fixed order: package and documentation, class header, name
     * constant, factory and type registration, fields, copy constructor, text and no-argument
     * constructors, accessors, marshal, parse, clone, equals, hashCode, nested classes, then the
     * final brace.
     */
    public String getClassEntryAsOuter() {
      final StringBuffer out = new StringBuffer();

      out.append("package " + getClassName().getPackage() + ";\n");
      out.append(ComplexTypeParser.this.getDocumentation());

      // A lone simpleContent/extension child makes this type extend the extension's base
      Type extensionType = null;
      // Only the exact shape of one simpleContent child holding one extension child counts here;
      // any other child, or an extra child, leaves extensionType null.
      if (ComplexTypeParser.this.getChildren().size() == 1 && ComplexTypeParser.this.getChildren().get(0) instanceof SimpleContentParser && ComplexTypeParser.this.getChildren().get(0).getChildren().size() == 1 && ComplexTypeParser.this.getChildren().get(0).getChildren().get(0) instanceof ExtensionParser)
        extensionType = ((ExtensionParser)ComplexTypeParser.this.getChildren().get(0).getChildren().get(0)).getBase();

      // Walks up the base chain from the extension base to the first type whose class name carries
      // a Java class; that Java class becomes the parameter and return type of the generated text
      // constructor and getTEXT/setTEXT.
      Type rootSimpleType = extensionType;
      if (extensionType != null)
        while (rootSimpleType != null && rootSimpleType.getWriter().getClassName().getJavaClass() == null)
          rootSimpleType = rootSimpleType.getBaseType();

      // The superclass is Binding when there is no base type. When the base is a builtin XML
      // Schema type it is the extension base's class if a simpleContent extension exists, else the
      // base's class. In every other case it is the base type's class.
      if (ComplexTypeParser.this.getBaseType() == null)
        out.append("public abstract class " + getClassName().getSimpleName() + "<T extends " + ComplexType.class.getName() + "> extends " + Binding.class.getName() + "<" + ComplexType.class.getName() + "> implements namespace\n");
      else if ("http://www.w3.org/2001/XMLSchema".equals(ComplexTypeParser.this.getBaseType().getName().getNamespaceURI())) {
        if (extensionType != null)
          out.append("public abstract class " + getClassName().getSimpleName() + "<T extends " + ComplexType.class.getName() + "> extends " + extensionType.getWriter().getClassName().getName() + "<" + ComplexType.class.getName() + "> implements namespace\n");
        else
          out.append("public abstract class " + getClassName().getSimpleName() + "<T extends " + ComplexType.class.getName() + "> extends " + ComplexTypeParser.this.getBaseType().getWriter().getClassName() + "<" + ComplexType.class.getName() + "> implements namespace\n");
      }
      else
        out.append("public abstract class " + getClassName().getSimpleName() + "<T extends " + ComplexType.class.getName() + "> extends " + getTypeClassName() + "<" + ComplexType.class.getName() + "> implements namespace\n");

      out.append("{\n");

      // NAME is the schema type name, which _getTypeName returns; the element name comes from
      // _getName and is supplied per instance.
      out.append("private static final " + QName.class.getName() + " NAME = new " + QName.class.getName() + "(\"" + ComplexTypeParser.this.getName().getNamespaceURI() + "\", \"" + ComplexTypeParser.this.getName().getLocalPart() + "\");\n");
      // The generated class is abstract, so the factory returns an anonymous subclass whose
      // _getName returns the element name passed in.
      out.append("protected static " + getClassName().getSimpleName() + " newInstance(final " + QName.class.getName() + " name)\n");
      out.append("{\n");
      out.append("return new " + getClassName().getSimpleName() + "()\n");
      out.append("{\n");
      out.append("protected " + QName.class.getName() + " _getName()\n");
      out.append("{\n");
      out.append("return name;\n");
      out.append("}\n");
      out.append("};\n");
      out.append("}\n");
      out.append("static\n");
      out.append("{\n");
      // When the generated class is initialised, the static block records the mapping from NAME to
      // the generated class name in getTypeBindings.
      out.append("getTypeBindings().put(NAME, " + getClassName().getName() + ".class.getName());\n");
      out.append("}\n");

      // The text field is declared only when this type itself is mixed; an inherited mixed flag
      // leaves the text to the superclass.
      if (ComplexTypeParser.this.isMixed())
        out.append("private " + String.class.getName() + " text = null;\n");

      for (final AttributeParser attribute : ComplexTypeParser.this.attributes)
        out.append(attribute.getWriter().getDeclaration());

      for (final ElementParser element : ComplexTypeParser.this.elements)
        out.append(element.getWriter().getDeclaration());

      // The copy constructor lets the superclass copy its own state, then copies this type's text,
      // attributes and elements from binding, in the same order as their declarations.
      out.append("public " + getClassName().getSimpleName() + "(" + getClassName().getName() + " binding)\n");
      out.append("{\n");
      out.append("super(binding);\n");

      if (ComplexTypeParser.this.isMixed())
        out.append("this.text = binding.text;\n");

      for (final AttributeParser attribute : ComplexTypeParser.this.attributes)
        out.append(attribute.getWriter().getCopyEntry("binding"));

      for (final ElementParser element : ComplexTypeParser.this.elements)
        out.append(element.getWriter().getCopyEntry("binding"));

      out.append("}\n");

      // Walks the base chain and stops at the first mixed ancestor; for example, a type whose
      // parent is not mixed but whose grandparent is ends with typeMixed true.
      boolean typeMixed = false;
      Type parentType = ComplexTypeParser.this.getBaseType();
      if (parentType != null) {
        do {
          typeMixed = parentType.isMixed();
        }
        while (!typeMixed && (parentType = parentType.getBaseType()) != null);
      }

      // At most one text constructor is emitted. An extension takes the root simple type's Java
      // class and passes it up, an inherited mixed type passes a String up, and a type that is
      // mixed only by itself stores the String in its own field.
      if (extensionType != null) {
        out.append("public " + getClassName().getSimpleName() + "(" + rootSimpleType.getWriter().getClassName().getJavaClass().getName() + " text)\n");
        out.append("{\n");
        out.append("super(text);\n");
        out.append("}\n");
      }
      else if (typeMixed) {
        out.append("public " + getClassName().getSimpleName() + "(" + String.class.getName() + " text)\n");
        out.append("{\n");
        out.append("super(text);\n");
        out.append("}\n");
      }
      else if (ComplexTypeParser.this.isMixed()) {
        out.append("public " + getClassName().getSimpleName() + "(" + String.class.getName() + " text)\n");
        out.append("{\n");
        out.append("this.text = text;\n");
        out.append("}\n");
      }

      out.append("public " + getClassName().getSimpleName() + "()\n");
      out.append("{\n");
      out.append("super();\n");
      out.append("}\n");

      // getTEXT and setTEXT are emitted only for an extension, typed to the root Java class, or
      // for a type that is itself mixed, backed by the text field.
      if (extensionType != null) {
        out.append("public " + rootSimpleType.getWriter().getClassName().getJavaClass().getName() + " getTEXT()\n");
        out.append("{\n");
        out.append("return super.getTEXT();\n");
        out.append("}\n");
        out.append("public void setTEXT(" + rootSimpleType.getWriter().getClassName().getJavaClass().getName() + " text)\n");
        out.append("{\n");
        out.append("super.setTEXT(text);\n");
        out.append("}\n");
      }
      else if (ComplexTypeParser.this.isMixed()) {
        out.append("public " + String.class.getName() + " getTEXT()\n");
        out.append("{\n");
        out.append("return text;\n");
        out.append("}\n");
        out.append("public void setTEXT(" + String.class.getName() + " text)\n");
        out.append("{\n");
        out.append("this.text = text;\n");
        out.append("}\n");
      }

      for (final AttributeParser attribute : ComplexTypeParser.this.attributes) {
        out.append(attribute.getWriter().getSetMethod());
        out.append(attribute.getWriter().getGetMethod());
      }

      for (final ElementParser element : ComplexTypeParser.this.elements) {
        out.append(element.getWriter().getSetMethod());
        out.append(element.getWriter().getGetMethod());
      }

      out.append("protected " + QName.class.getName() + " _getTypeName()\n");
      out.append("{\n");
      out.append("return NAME;\n");
      out.append("}\n");

      // The no-argument marshal builds a root element from _getName, fills it through the
      // three-argument marshal, and runs the system validator when one is installed.
      out.append("protected " + Element.class.getName() + " marshal() throws " + MarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
      out.append("{\n");
      out.append(Element.class.getName() + " root = createElementNS(_getName().getNamespaceURI(), _getName().getLocalPart());\n");
      out.append(Element.class.getName() + " element = marshal(root, _getName(), _getTypeName());\n");
      out.append("if(" + Validator.class.getName() + ".getSystemValidator() != null)\n");
      out.append(Validator.class.getName() + ".getSystemValidator().validateMarshal(element);\n");
      out.append("return element;\n");
      out.append("}\n");

      out.append("protected " + Element.class.getName() + " marshal(" + Element.class.getName() + " parent, " + QName.class.getName() + " name, " + QName.class.getName() + " typeName) throws " + MarshalException.class.getName() + "\n");
      out.append("{\n");

      // With no attributes, elements, extension or mixed text of its own, the method just
      // delegates. Otherwise it adds the text first, then the attribute entries and the element
      // entries, to the element the superclass produced.
      if (ComplexTypeParser.this.elements.size() == 0 && ComplexTypeParser.this.attributes.size() == 0 && extensionType == null && !ComplexTypeParser.this.isMixed()) {
        out.append("return super.marshal(parent, name, typeName);\n");
      }
      else {
        out.append(Element.class.getName() + " element = super.marshal(parent, name, typeName);\n");
        if (ComplexTypeParser.this.isMixed()) {
          out.append("if(text != null)\n");
          out.append("element.appendChild(element.getOwnerDocument().createTextNode(text.toString()));\n");
        }

        for (final AttributeParser attribute : ComplexTypeParser.this.attributes)
          out.append(attribute.getWriter().getMarshalEntry());

        for (final ElementParser element : ComplexTypeParser.this.elements)
          out.append(element.getWriter().getMarshalEntry());

        out.append("return element;\n");
      }

      out.append("}\n");

      out.append("protected void parse(" + Element.class.getName() + " element) throws " + UnmarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
      out.append("{\n");
      // Uses the same condition as marshal: when the type adds nothing of its own, only
      // super.parse is emitted.
      if (ComplexTypeParser.this.elements.size() != 0 || ComplexTypeParser.this.attributes.size() != 0 || extensionType != null || ComplexTypeParser.this.isMixed()) {
        if (ComplexTypeParser.this.attributes.size() != 0) {
          out.append(NamedNodeMap.class.getName() + " namedNodeMap = element.getAttributes();\n");
          out.append(Node.class.getName() + " attribute = null;\n");
          out.append("for(int i = 0; i < namedNodeMap.getLength(); i++)\n");
          out.append("{\n");
          out.append("attribute = namedNodeMap.item(i);\n");
          // The generated loop skips attributes whose prefix equals XMLNS's local part, so
          // namespace declarations never reach the attribute entries.
          out.append("if(attribute == null || XMLNS.getLocalPart().equals(attribute.getPrefix()))\n");
          out.append("{\n");
          out.append("continue;\n");
          out.append("}\n");

          // Only the last AnyAttributeParser seen is kept, and its entry is emitted after all
          // named attribute entries.
          AnyAttributeParser anyAttribute = null;
          for (AttributeParser attribute : ComplexTypeParser.this.attributes) {
            if (attribute instanceof AnyAttributeParser)
              anyAttribute = (AnyAttributeParser)attribute;
            else
              out.append(attribute.getWriter().getParseEntry());
          }

          if (anyAttribute != null)
            out.append(anyAttribute.getWriter().getParseEntry());

          out.append("}\n");
        }

        if (ComplexTypeParser.this.elements.size() != 0 || extensionType != null || ComplexTypeParser.this.isMixed()) {
          out.append(NodeList.class.getName() + " nodeList = element.getChildNodes();\n");
          out.append(Node.class.getName() + " childNode = null;\n");
          out.append("for(int i = 0; i < nodeList.getLength(); i++)\n");
          out.append("{\n");
          out.append("childNode = nodeList.item(i);\n");
          // In a mixed type the first non-empty trimmed text node becomes the text and later text
          // is ignored; in other types, null nodes and text nodes are skipped before the element
          // entries.
          if (ComplexTypeParser.this.isMixed()) {
            out.append("if(childNode.getNodeType() == " + Node.class.getName() + ".TEXT_NODE)\n");
            out.append("{\n");
            out.append("if(childNode.getNodeValue().length() != 0)\n");
            out.append("{\n");
            out.append(String.class.getName() + " value = childNode.getNodeValue().trim();\n");
            out.append("if(text == null && value.length() != 0)\n");
            out.append("text = new " + String.class.getName() + "(value);\n");
            out.append("}\n");
            out.append("}\n");
          }
          else {
            out.append("if(childNode == null || childNode.getNodeType() == " + Node.class.getName() + ".TEXT_NODE)\n");
            out.append("{\n");
            out.append("continue;\n");
            out.append("}\n");
          }

          // As with attributes, only the last AnyParser is kept, and its entry is emitted after
          // every named element entry.
          AnyParser any = null;
          for (final ElementParser element : ComplexTypeParser.this.elements) {
            if (element instanceof AnyParser)
              any = (AnyParser)element;
            else
              out.append(element.getWriter().getParseEntry());
          }

          if (any != null)
            out.append(any.getWriter().getParseEntry());

          out.append("}\n");
        }
      }

      // super.parse runs on the same element after this type's own members have been read.
      out.append("super.parse(element);\n");
      out.append("}\n");

      // The clone copies through the copy constructor and returns an anonymous subclass whose
      // _getName defers to the original, so the copy keeps the source's element name.
      out.append("public " + getClassName().getName() + " clone()\n");
      out.append("{\n");
      out.append("return new " + getClassName().getName() + "(this)\n");
      out.append("{\n");
      out.append("protected " + QName.class.getName() + " _getName()\n");
      out.append("{\n");
      out.append("return " + getClassName().getName() + ".this._getName();\n");
      out.append("}\n");
      out.append("};\n");
      out.append("}\n");

      out.append("public boolean equals(" + Object.class.getName() + " obj)\n");
      out.append("{\n");
      // Member comparisons are emitted only when the type has attributes or elements or is mixed;
      // every path then ends by deferring to super.equals.
      if (ComplexTypeParser.this.attributes.size() != 0 || ComplexTypeParser.this.elements.size() != 0 || ComplexTypeParser.this.isMixed()) {
        out.append("if(this == obj)\n");
        out.append("return true;\n");
        out.append("if(!(obj instanceof " + getClassName().getName() + "))\n");
        out.append("return false;\n");
        out.append(getClassName().getName() + " binding = (" + getClassName().getName() + ")obj;\n");
        for (final AttributeParser attribute : ComplexTypeParser.this.attributes)
          out.append(attribute.getWriter().getEqualsEntry());

        for (final ElementParser element : ComplexTypeParser.this.elements)
          out.append(element.getWriter().getEqualsEntry());
      }

      out.append("return super.equals(obj);\n");
      out.append("}\n");

      out.append("public int hashCode()\n");
      out.append("{\n");
      // The generated hash starts from the superclass hash followed by a dash; each member appends
      // its part, and the hash of the joined string is returned.
      out.append(StringBuffer.class.getName() + " stringBuffer = new " + StringBuffer.class.getName() + "(" + String.class.getName() + ".valueOf(super.hashCode())).append(\"-\");\n");
      for (final AttributeParser attribute : ComplexTypeParser.this.attributes)
        out.append(attribute.getWriter().getHashCodeEntry());

      for (final ElementParser element : ComplexTypeParser.this.elements)
        out.append(element.getWriter().getHashCodeEntry());

      out.append("return stringBuffer.toString().hashCode();\n");
      out.append("}\n");

      // Member writers may emit nested classes; these go last, just before the closing brace.
      for (final AttributeParser attribute : ComplexTypeParser.this.attributes)
        out.append(attribute.getWriter().getClassEntryAsInner());

      for (final ElementParser element : ComplexTypeParser.this.elements)
        out.append(element.getWriter().getClassEntryAsInner());

      out.append("}\n");
      return out.toString();
    }
  }
}
