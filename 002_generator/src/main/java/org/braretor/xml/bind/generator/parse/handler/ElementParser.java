/*
 * Turns an XML Schema element declaration into Java source text for a binding class. parse copies
 * the declaration's DOM attributes into fields and records top-level declarations in a static map
 * keyed by QName, while the add methods and setters attach child attributes, child elements,
 * enumerations, patterns, the resolved type, a ref target and the mixed and inner flags. The
 * nested Writer reads that state to emit field declarations, accessors, marshal and parse
 * fragments for an enclosing class, or a complete nested or top-level class, recursing into each
 * child's own writer. When a named ref is set, the writer takes names and types from the
 * referenced element instead of this one. fixMixed is a pass over the static map that clears an
 * element's mixed flag when its complex type hierarchy already reports mixed content.
 */
package org.braretor.xml.bind.generator.parse.handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.Beanable;
import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Elementable;
import org.braretor.xml.bind.generator.lang.Enumerable;
import org.braretor.xml.bind.generator.lang.Generator;
import org.braretor.xml.bind.generator.lang.Mixable;
import org.braretor.xml.bind.generator.lang.Nameable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.Block;
import org.braretor.xml.bind.generator.schema.attribute.ElementFormDefault;
import org.braretor.xml.bind.generator.schema.attribute.Final;
import org.braretor.xml.bind.generator.schema.attribute.Occurs;
import org.braretor.xml.bind.generator.schema.attribute.SubstitutionGroup;
import org.braretor.xml.bind.generator.schema.attribute.Type;
import org.braretor.xml.bind.runtime.lang.Binding;
import org.braretor.xml.bind.runtime.lang.CloneableList;
import org.braretor.xml.bind.runtime.lang.ComplexType;
import org.braretor.xml.bind.runtime.lang.IllegalBindingException;
import org.braretor.xml.bind.runtime.lang.MarshalException;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.braretor.xml.bind.runtime.util.Validator;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Holds one element declaration, either top-level or local to a complex type, together with the
 * children that the generated class must contain. The interfaces it implements let other handlers
 * ask about beans, enumerations, names and mixed content without knowing the concrete class.
 */
public class ElementParser extends ParseHandler implements Beanable, Elementable, Enumerable, Nameable, Mixable {
  /**
   * Registry of top-level declarations, filled by parse only when the parent handler is a
   * SchemaParser. It is static, so it is shared by every instance and keeps its entries for the
   * life of the class; a later declaration with the same QName replaces the earlier one.
   */
  private static final Map<QName,ElementParser> all = new HashMap<QName,ElementParser>();

  /**
   * Looks up a top-level declaration by qualified name in the static registry; returns null when
   * no declaration with that name has been parsed yet, so callers resolving refs must run after
   * all schemas are parsed.
   */
  public static ElementParser parseElement(final QName name) {
    return all.get(name);
  }

  /**
   * Set from outside and compared against QUALIFIED by the writer; anything other than QUALIFIED,
   * including null, makes a local inner element unqualified, so it is marshalled and matched with
   * an empty namespace.
   */
  private ElementFormDefault elementFormDefault = null;

  public void setElementFormDefault(final ElementFormDefault elementFormDefault) {
    this.elementFormDefault = elementFormDefault;
  }

  public ElementFormDefault getElementFormDefault() {
    return elementFormDefault;
  }

  /**
   * Walks every registered top-level element once and clears the element's own mixed flag when
   * propagateMixed finds mixed content higher up its type chain. Each mixed element's type is cast
   * to ComplexTypeParser, so a registered mixed element must carry a complex type or the cast
   * throws.
   */
  public static void fixMixed() {
    for (final Iterator<ElementParser> i = all.values().iterator(); i.hasNext();) {
      final ElementParser element = i.next();
      // commit is false here, so the types themselves keep their mixed flags and only the element
      // flag is cleared; this keeps the generated class from declaring a second text field when a
      // base type already supplies one.
      if (element.isMixed() && propagateMixed(false, (ComplexTypeParser)element.getType())) {
        element.setMixed(false);
      }
    }
  }

  /**
   * Returns true when some type in the chain above and including complexType is mixed and itself
   * has a complex base type. The result is base-is-complex and (recursive result on the base or
   * this type is mixed). Example: element type C is mixed and extends complex B, whose base is not
   * complex; the call on B returns false, so the call on C returns C.isMixed(), which is true.
   */
  static boolean propagateMixed(final boolean commit, final Type complexType) {
    final Type type = complexType.getBaseType();
    // A chain whose base is missing or a simple type ends the recursion with false, so the topmost
    // complex type in a chain never counts by itself.
    if (type == null || !(type instanceof ComplexTypeParser))
      return false;

    // When nothing above is mixed, this type's own flag decides; the cast is safe here only
    // because callers pass a complex type.
    if (!propagateMixed(commit, (ComplexTypeParser)type))
      return ((ComplexTypeParser)complexType).isMixed();

    // With commit set, every type on the chain for which the answer is true loses its mixed flag,
    // since the recursion passes commit down unchanged.
    if (commit)
      ((ComplexTypeParser)complexType).setMixed(false);

    return true;
  }

  private Boolean _abstract = null;
  private Block _block = null;
  private String _default = null;
  private Final _final = null;
  private String _fixed = null;
  protected String _id = null;
  /**
   * Both occurrence bounds default to one, matching the XML Schema default, so an element without
   * minOccurs or maxOccurs is generated as a single field, not a list.
   */
  protected Occurs _maxOccurs = Occurs.parseOccurs("1");
  protected Occurs _minOccurs = Occurs.parseOccurs("1");
  protected QName _name = null;
  /**
   * Unlike _abstract, this starts as false instead of null, so getNillable never returns null
   * before parse.
   */
  private Boolean _nillable = false;
  /**
   * Replaced in parse by an Unknown placeholder that carries only the referenced QName; setRef
   * lets later code swap in the resolved declaration. The writer treats a ref as active only when
   * its name is non-null.
   */
  private ElementParser _ref = null;
  private SubstitutionGroup _substitutionGroup = null;
  private Type _type = null;
  private boolean mixed = false;

  /**
   * Children in declaration order; the writer emits declarations, accessors and marshal, parse,
   * copy, equals and hash code fragments in exactly this order, so reordering these lists changes
   * the generated source.
   */
  private List<AttributeParser> attributes = new LinkedList<AttributeParser>();
  private List<ElementParser> elements = new LinkedList<ElementParser>();
  /**
   * Enumerations declared directly on this element; hasEnumeration also looks at the type chain,
   * so an empty list here does not mean the generated class has no RESTRICTION constructor.
   */
  private final List<EnumerationParser> enumerations = new LinkedList<EnumerationParser>();
  private final List<PatternParser> patterns = new LinkedList<PatternParser>();

  /**
   * Reports whether this element, or the first Enumerable type on its type chain, carries
   * enumerations. Local enumerations win immediately; otherwise the walk starts at the element's
   * own type and stops at the first Enumerable it meets, returning that type's answer even when it
   * is false.
   */
  public boolean hasEnumeration() {
    final boolean ret = enumerations.size() != 0;
    if (ret)
      return ret;

    Type restrictionType = getType();
    if (restrictionType == null)
      return ret;

    // The loop tests the current type before moving to its base, so a type with no Enumerable
    // anywhere in its chain yields false once getBaseType returns null.
    do {
      if (restrictionType instanceof Enumerable)
        return ((Enumerable)restrictionType).hasEnumeration();
    }
    while ((restrictionType = restrictionType.getBaseType()) != null);

    return ret;
  }

  public Boolean getAbstract() {
    return _abstract;
  }

  public Block getBlock() {
    return _block;
  }

  public String getDefault() {
    return _default;
  }

  public Final getFinal() {
    return _final;
  }

  public String getFixed() {
    return _fixed;
  }

  public String getId() {
    return _id;
  }

  public Occurs getMaxOccurs() {
    return _maxOccurs;
  }

  public Occurs getMinOccurs() {
    return _minOccurs;
  }

  public QName getName() {
    return _name;
  }

  public Boolean getNillable() {
    return _nillable;
  }

  public void setRef(final ElementParser _ref) {
    this._ref = _ref;
  }

  public ElementParser getRef() {
    return _ref;
  }

  public SubstitutionGroup getSubstitutionGroup() {
    return _substitutionGroup;
  }

  public void setType(final Type _type) {
    this._type = _type;
  }

  public Type getType() {
    return _type;
  }

  public void setMixed(final boolean mixed) {
    this.mixed = mixed;
  }

  public boolean isMixed() {
    return mixed;
  }

  /**
   * Defaults to true, so a declaration produces a nested class with no package until
   * setInner(false) is called; getClassName caches its result, so this flag must be set before the
   * writer is first used.
   */
  private boolean inner = true;

  public void setInner(final boolean inner) {
    this.inner = inner;
  }

  public boolean isInner() {
    return inner;
  }

  public void addAttribute(final AttributeParser attribute) {
    attributes.add(attribute);
  }

  public List<AttributeParser> getAttributes() {
    return attributes;
  }

  public void addElement(final ElementParser element) {
    elements.add(element);
  }

  public List<ElementParser> getElements() {
    return elements;
  }

  public void addEnumeration(final EnumerationParser enumeration) {
    enumerations.add(enumeration);
  }

  public void addPattern(final PatternParser pattern) {
    patterns.add(pattern);
  }

  /**
   * Reads each attribute of the xs:element node by local name into the matching field and ignores
   * attributes it does not recognise. The name is qualified with the handler's target namespace,
   * so getTargetNamespace must already be valid when this runs.
   */
  public void parse(final org.w3c.dom.Node node) {
    final org.w3c.dom.NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      final org.w3c.dom.Node attribute = attributes.item(i);
      // Attributes without a node value are skipped, leaving the field at its default.
      if (attribute.getNodeValue() == null)
        continue;

      if ("abstract".equals(attribute.getLocalName()))
        _abstract = Boolean.parseBoolean(attribute.getNodeValue());
      else if ("block".equals(attribute.getLocalName()))
        _block = Block.parseBlock(attribute.getNodeValue());
      else if ("default".equals(attribute.getLocalName()))
        _default = attribute.getNodeValue();
      else if ("final".equals(attribute.getLocalName()))
        _final = Final.parseFinal(attribute.getNodeValue());
      else if ("fixed".equals(attribute.getLocalName()))
        _fixed = attribute.getNodeValue();
      else if ("id".equals(attribute.getLocalName()))
        _id = attribute.getNodeValue();
      else if ("maxOccurs".equals(attribute.getLocalName()))
        _maxOccurs = Occurs.parseOccurs(attribute.getNodeValue());
      else if ("minOccurs".equals(attribute.getLocalName()))
        _minOccurs = Occurs.parseOccurs(attribute.getNodeValue());
      else if ("name".equals(attribute.getLocalName()))
        _name = new QName(getTargetNamespace(), attribute.getNodeValue());
      else if ("nillable".equals(attribute.getLocalName()))
        _nillable = Boolean.parseBoolean(attribute.getNodeValue());
      else if ("ref".equals(attribute.getLocalName())) {
        // Only the QName is known at this point, so an Unknown stands in for the referenced
        // declaration; ref and type values are resolved against in-scope namespace prefixes by
        // parseQNameValue.
        _ref = new Unknown(parseQNameValue(attribute, node));
      }
      else if ("substitutionGroup".equals(attribute.getLocalName()))
        _substitutionGroup = SubstitutionGroup.parseSubstitutionGroup(parseQNameValue(attribute, node));
      else if ("type".equals(attribute.getLocalName()))
        _type = Type.Unknown.parseType(parseQNameValue(attribute, node));
    }

    // Registration happens after all attributes are read so that _name is set; local declarations
    // are not added, so parseElement can only find top-level elements.
    if (getParent() instanceof SchemaParser)
      all.put(_name, this);
  }

  public String toString() {
    return "http://www.w3.org/2001/XMLSchema " + _name;
  }

  /**
   * Two declarations are equal when both lack a ref and share a name, or both have a ref and the
   * referenced names match; a declaration with a ref is never equal to one without.
   */
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;

    if (!(obj instanceof ElementParser))
      return false;

    return _ref == null ? _name.equals(((ElementParser)obj)._name) : ((ElementParser)obj)._ref != null ? _ref._name.equals(((ElementParser)obj)._ref._name) : false;
  }

  /**
   * Follows equals: the name, or failing that the referenced name, prefixed with a different tag
   * so a named element and a ref to the same name hash differently; with neither, identity hash is
   * used.
   */
  public int hashCode() {
    if (_name != null)
      return ("elem" + _name.toString()).hashCode();

    if (_ref != null && _ref._name != null)
      return ("ref" + _ref._name.toString()).hashCode();

    return super.hashCode();
  }

  /**
   * Placeholder declaration that carries only a qualified name, used for ref values read by parse;
   * every other field keeps its default.
   */
  public static class Unknown extends ElementParser {
    public Unknown(final QName _name) {
      this._name = _name;
    }

    public QName getName() {
      return _name;
    }
  }

  /**
   * Created lazily by getWriter, so each declaration has at most one Writer and the Writer's
   * cached names persist across calls.
   */
  private Writer writer = null;

  public ParseHandler.Writer getWriter() {
    if (writer == null)
      writer = new Writer();

    return writer;
  }

  /**
   * Inner class, so every method reads the enclosing declaration's fields (type, occurs, children,
   * flags) directly. Results of getClassName, getTypeClassName and getHackedName are cached on
   * first use, so the declaration must be fully built before any generation method is called.
   */
  public class Writer extends ParseHandler.Writer {
    private ClassName typeClassName = null;
    private ClassName className = null;
    private String hackedName = null;

    /**
     * With a named ref, the referenced element's class name is used so that both share one
     * generated class. Otherwise the name is built once from the local part; only non-inner
     * elements get a package derived from the namespace URI through Generator.getPackage.
     */
    public ClassName getClassName() {
      if (getRef() != null && getRef().getName() != null)
        return getRef().getWriter().getClassName();

      return className == null ? className = new ClassName(!isInner() ? Generator.getPackage(getName().getNamespaceURI()) : null, getName() != null ? getName().getLocalPart() : null, false) : className;
    }

    /**
     * Chooses the Java type used for this element's field and accessors. When the type's class is
     * Binding itself, the element's own class is used; otherwise the type's class. Example: a
     * child typed with a named complex type gets that type's class, while an anonymous one
     * resolving to Binding gets the element class.
     */
    public String getHackedName() {
      if (hackedName != null)
        return hackedName;

      ElementParser element = ElementParser.this;
      if (getRef() != null && getRef().getName() != null)
        element = getRef();

      // The comparison uses the fully qualified Binding class name, so only a ClassName whose name
      // equals it exactly selects the element class.
      if (element.getWriter().getTypeClassName().getName().equals(Binding.class.getName())) {
        hackedName = element.getWriter().getClassName().getName();
      }
      else {
        hackedName = element.getWriter().getTypeClassName().getName();
      }

      return hackedName;
    }

    /**
     * For simple types the element's own class is the type class, which later makes getClassName
     * equal getTypeClassName; for other types it is the class name that the type's writer reports.
     */
    public ClassName getTypeClassName() {
      if (typeClassName == null)
        typeClassName = getType() instanceof SimpleTypeParser ? getClassName() : getType().getWriter().getClassName();

      return typeClassName;
    }

    /**
     * Inner elements are referred to by their nested form, outer elements by their own name
     * unchanged.
     */
    protected String innerOuterClassName(final String name) {
      return isInner() ? getClassNameAsInner(name) : name;
    }

    /**
     * Emits a private field initialised to null. When the type class's simple name is ComplexType,
     * the field uses the element class; otherwise getHackedName. The multiplicity check reads this
     * declaration's maxOccurs, not the ref target's.
     */
    public String getDeclaration() {
      ElementParser element = ElementParser.this;
      if (getRef() != null && getRef().getName() != null)
        element = getRef();

      // Example: maxOccurs of 3 with a complex type gives a CloneableList parameterised by the
      // element class and ComplexType; maxOccurs of 1 gives a plain field of the element class.
      if (ComplexType.class.getSimpleName().equals(element.getWriter().getTypeClassName().getSimpleName()))
        return getMaxOccurs().getValue() > 1 ? "private " + CloneableList.class.getName() + "<" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + "," + (element.getType() instanceof SimpleTypeParser ? SimpleType.class.getName() : ComplexType.class.getName()) + "> " + element.getWriter().getClassName().getInstanceName() + " = null;\n" : "private " + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + " " + element.getWriter().getClassName().getInstanceName() + " = null;\n";

      // Same shape for the remaining types; the second type argument is SimpleType only when the
      // resolved element's type is a SimpleTypeParser.
      return getMaxOccurs().getValue() > 1 ? "private " + CloneableList.class.getName() + "<" + getHackedName() + ","  + (element.getType() instanceof SimpleTypeParser ? SimpleType.class.getName() : ComplexType.class.getName()) + "> " + element.getWriter().getClassName().getInstanceName() + " = null;\n" : "private " + getHackedName() + " " + element.getWriter().getClassName().getInstanceName() + " = null;\n";
    }

    /**
     * Emits a getter named get plus the class's simple name, returning the field from
     * getDeclaration; the return type is chosen by the same ComplexType test and maxOccurs check
     * so it matches the field.
     */
    public String getGetMethod() {
      ElementParser element = ElementParser.this;
      if (getRef() != null && getRef().getName() != null)
        element = getRef();

      final StringBuffer out = new StringBuffer();
      if (ComplexType.class.getSimpleName().equals(element.getWriter().getTypeClassName().getSimpleName()))
        if (getMaxOccurs().getValue() > 1)
          out.append("public " + CloneableList.class.getName() + "<" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + "," + (element.getType() instanceof SimpleTypeParser ? SimpleType.class.getName() : ComplexType.class.getName()) + "> get" + element.getWriter().getClassName().getSimpleName() + "()\n");
        else
          out.append("public " + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + " get" + element.getWriter().getClassName().getSimpleName() + "()\n");
      else
        if (getMaxOccurs().getValue() > 1)
          out.append("public " + CloneableList.class.getName() + "<" + getHackedName() + "," + (element.getType() instanceof SimpleTypeParser ? SimpleType.class.getName() : ComplexType.class.getName()) + "> get" + element.getWriter().getClassName().getSimpleName() + "()\n");
        else
          out.append("public " + getHackedName() + " get" + element.getWriter().getClassName().getSimpleName() + "()\n");

      // The body just returns the field, so a getter on a list-valued element can return null
      // until something has been added.
      out.append("{\n");
      out.append("return " + element.getWriter().getClassName().getInstanceName() + ";\n");
      out.append("}\n");

      return out.toString();
    }

    /**
     * For maxOccurs above one emits an add method that creates the list on first use and appends;
     * otherwise emits a plain setter. Parameter types use the same choice as getDeclaration so the
     * assignments compile against the field.
     */
    public String getSetMethod() {
      ElementParser element = ElementParser.this;
      if (getRef() != null && getRef().getName() != null)
        element = getRef();

      final StringBuffer out = new StringBuffer();
      // Multiplicity decides the method name (add versus set), so callers of the generated class
      // see add for repeating elements only.
      if (getMaxOccurs().getValue() > 1) {
        if (ComplexType.class.getSimpleName().equals(element.getWriter().getTypeClassName().getSimpleName())) {
          out.append("public void add" + element.getWriter().getClassName().getSimpleName() + "(" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + " " + element.getWriter().getClassName().getInstanceName() + ")\n");
          out.append("{\n");
          out.append("if(this." + element.getWriter().getClassName().getInstanceName() + " == " + "null)\n");
          out.append("this." + element.getWriter().getClassName().getInstanceName() + " = new " + CloneableList.class.getName() + "<" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + "," + (element.getType() instanceof SimpleTypeParser ? SimpleType.class.getName() : ComplexType.class.getName()) + ">();\n");
        }
        else {
          out.append("public void add" + element.getWriter().getClassName().getSimpleName() + "(" + getHackedName() + " " + element.getWriter().getClassName().getInstanceName() + ")\n");
          out.append("{\n");
          out.append("if(this." + element.getWriter().getClassName().getInstanceName() + " == " + "null)\n");
          out.append("this." + element.getWriter().getClassName().getInstanceName() + " = new " + CloneableList.class.getName() + "<" + getHackedName() + "," + (element.getType() instanceof SimpleTypeParser ? SimpleType.class.getName() : ComplexType.class.getName()) + ">();\n");
        }

        // The parameter and the field share the instance name, so the generated code qualifies the
        // field with this to tell them apart.
        out.append("this." + element.getWriter().getClassName().getInstanceName() + ".add(" + element.getWriter().getClassName().getInstanceName() + ");\n");
        out.append("}\n");
      }
      else {
        // Single-valued elements get a setter that overwrites the field, including with null.
        if (ComplexType.class.getSimpleName().equals(element.getWriter().getTypeClassName().getSimpleName()))
          out.append("public void set" + element.getWriter().getClassName().getSimpleName() + "(" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + " " + element.getWriter().getClassName().getInstanceName() + ")\n");
        else
          out.append("public void set" + element.getWriter().getClassName().getSimpleName() + "(" + getHackedName() + " " + element.getWriter().getClassName().getInstanceName() + ")\n");

        out.append("{\n");
        out.append("this." + element.getWriter().getClassName().getInstanceName() + " = " + element.getWriter().getClassName().getInstanceName() + ";\n");
        out.append("}\n");
      }

      return out.toString();
    }

    /**
     * Emits a null-guarded block that appends the marshalled child to the generated parent
     * element, looping over the list when maxOccurs is above one. Which QNames are passed depends
     * on whether the type is named and whether the element is a qualified declaration.
     */
    public String getMarshalEntry() {
      ElementParser element = ElementParser.this;
      if (getRef() != null && getRef().getName() != null)
        element = getRef();

      final StringBuffer out = new StringBuffer();
      // A null field produces no child, so optional elements left unset are simply omitted from
      // the output.
      out.append("if(" + element.getWriter().getClassName().getInstanceName() + " != null)\n");
      out.append("{\n");
      // Anonymous or missing types take the element and type names from the value itself through
      // _getName and _getTypeName, since no type QName can be written into the source.
      if (element.getType() == null || element.getType().getName() == null) {
        if (getMaxOccurs().getValue() > 1)
          out.append("for(" + ((Writer)element.getWriter()).innerOuterClassName(getHackedName()) + " " + element.getWriter().getClassName().getInstanceName() + " : this." + element.getWriter().getClassName().getInstanceName() + ")\n");

        out.append("element.appendChild(" + Binding.class.getName() + ".marshal(element, " + element.getWriter().getClassName().getInstanceName() + ", _getName(" + element.getWriter().getClassName().getInstanceName() + "), _getTypeName(" + element.getWriter().getClassName().getInstanceName() + ")));\n");
      }
      else {
        if (getMaxOccurs().getValue() > 1)
          if (ComplexType.class.getSimpleName().equals(element.getWriter().getTypeClassName().getSimpleName()))
            out.append("for(" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + " " + element.getWriter().getClassName().getInstanceName() + " : this." + element.getWriter().getClassName().getInstanceName() + ")\n");
          else
            out.append("for(" + getHackedName() + " " + element.getWriter().getClassName().getInstanceName() + " : this." + element.getWriter().getClassName().getInstanceName() + ")\n");

        // Applies only to this declaration itself (not a ref), nested inside a type, under a
        // non-QUALIFIED form: the element is written with an empty namespace and its prefix
        // cleared.
        if (ElementParser.this == element && ElementParser.this.isInner() && !ElementFormDefault.QUALIFIED.equals(elementFormDefault)) {
          // Three statements are emitted for this case, so the loop body needs braces when a list
          // loop precedes it.
          if (getMaxOccurs().getValue() > 1)
            out.append("{\n");

          out.append(org.w3c.dom.Element.class.getName() + " marshalled = " + Binding.class.getName() + ".marshal(element, " + element.getWriter().getClassName().getInstanceName() + ", new " + QName.class.getName() + "(\"\", \"" + element.getName().getLocalPart() + "\"), new " + QName.class.getName() + "(\"" + element.getType().getName().getNamespaceURI() + "\", \"" + element.getType().getName().getLocalPart() + "\"));\n");
          // Clearing the prefix leaves the child unprefixed, matching the empty namespace given in
          // the QName just above.
          out.append("marshalled.setPrefix(null);\n");
          out.append("element.appendChild(marshalled);\n");

          if (getMaxOccurs().getValue() > 1)
            out.append("}\n");
        }
        else {
          // Qualified, referenced or top-level children carry the element's full namespace URI and
          // local part, and the named type's QName.
          out.append("element.appendChild(" + Binding.class.getName() + ".marshal(element, " + element.getWriter().getClassName().getInstanceName() + ", new " + QName.class.getName() + "(\"" + element.getName().getNamespaceURI() + "\", \"" + element.getName().getLocalPart() + "\"), new " + QName.class.getName() + "(\"" + element.getType().getName().getNamespaceURI() + "\", \"" + element.getType().getName().getLocalPart() + "\")));\n");
        }
      }

      out.append("}\n");

      return out.toString();
    }

    /**
     * Emits one else-if branch of the child loop in the generated parse method; the enclosing code
     * must already have opened an if chain, which the class generators do with the text-node test.
     */
    public String getParseEntry() {
      ElementParser element = ElementParser.this;
      if (getRef() != null && getRef().getName() != null)
        element = getRef();

      final StringBuffer out = new StringBuffer();

      // Unqualified local declarations match on local name alone; all others also require the
      // child's namespace URI to equal the declared one.
      if (ElementParser.this == element && ElementParser.this.isInner() && !ElementFormDefault.QUALIFIED.equals(elementFormDefault))
        out.append("else if(\"" + element.getName().getLocalPart() + "\".equals(childNode.getLocalName()))\n");
      else
        out.append("else if(\"" + element.getName().getNamespaceURI() + "\".equals(childNode.getNamespaceURI()) && \"" + element.getName().getLocalPart() + "\".equals(childNode.getLocalName()))\n");
      out.append("{\n");

      // Repeating elements create the list on the first matching child and add each unmarshalled
      // value; single elements are overwritten, so the last matching child wins.
      if (getMaxOccurs().getValue() > 1) {
        out.append("if(this." + element.getWriter().getClassName().getInstanceName() + " == null)\n");
        if (ComplexType.class.getSimpleName().equals(element.getWriter().getTypeClassName().getSimpleName())) {
          out.append("this." + element.getWriter().getClassName().getInstanceName() + " = new " + CloneableList.class.getName() + "<" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + "," + (element.getType() instanceof SimpleTypeParser ? SimpleType.class.getName() : ComplexType.class.getName()) + ">();\n");
          out.append("this." + element.getWriter().getClassName().getInstanceName() + ".add(" + "(" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + ")" + Binding.class.getName() + ".unmarshal((" + org.w3c.dom.Element.class.getName() + ")childNode, " + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + ".class, new " + QName.class.getName() + "(\"" + element.getName().getNamespaceURI() + "\", \"" + element.getName().getLocalPart() + "\")));\n");
        }
        else {
          out.append("this." + element.getWriter().getClassName().getInstanceName() + " = new " + CloneableList.class.getName() + "<" + getHackedName() + "," + (element.getType() instanceof SimpleTypeParser ? SimpleType.class.getName() : ComplexType.class.getName()) + ">();\n");
          out.append("this." + element.getWriter().getClassName().getInstanceName() + ".add(" + "(" + getHackedName() + ")" + Binding.class.getName() + ".unmarshal((" + org.w3c.dom.Element.class.getName() + ")childNode, " + element.getWriter().getClassName().getName() + ".class, new " + QName.class.getName() + "(\"" + element.getName().getNamespaceURI() + "\", \"" + element.getName().getLocalPart() + "\")));\n");
        }
      }
      else {
        if (ComplexType.class.getSimpleName().equals(element.getWriter().getTypeClassName().getSimpleName()))
          out.append("this." + element.getWriter().getClassName().getInstanceName() + " = " + "(" + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + ")" + Binding.class.getName() + ".unmarshal((" + org.w3c.dom.Element.class.getName() + ")childNode, " + ((Writer)element.getWriter()).innerOuterClassName(element.getWriter().getClassName().getName()) + ".class, new " + QName.class.getName() + "(\"" + element.getName().getNamespaceURI() + "\", \"" + element.getName().getLocalPart() + "\"));\n");
        else
          out.append("this." + element.getWriter().getClassName().getInstanceName() + " = " + "(" + getHackedName() + ")" + Binding.class.getName() + ".unmarshal((" + org.w3c.dom.Element.class.getName() + ")childNode, " + element.getWriter().getClassName().getName() + ".class, new " + QName.class.getName() + "(\"" + element.getName().getNamespaceURI() + "\", \"" + element.getName().getLocalPart() + "\"));\n");
      }

      // The matched child is removed and the index stepped back, because a DOM child NodeList is
      // live and the next sibling shifts into the current slot; unmatched children stay for the
      // later super.parse call.
      out.append("element.removeChild(childNode);\n");
      out.append("i--;\n");
      out.append("}\n");

      return out.toString();
    }

    /**
     * Emits a copy of the field from the given variable, cloning non-null values so the new
     * binding does not share mutable children with the source.
     */
    public String getCopyEntry(final String variable) {
      if (getRef() != null && getRef().getName() != null)
        return getRef().getWriter().getCopyEntry(variable);

      return "this." + getClassName().getInstanceName() + " = " + variable + "." + getClassName().getInstanceName() + " != null ? " + variable + "." + getClassName().getInstanceName() + ".clone() : null;\n";
    }

    /**
     * Emits a statement that returns false when the field is null on one side only or the two
     * values differ by equals; matching fields fall through to the next check.
     */
    public String getEqualsEntry() {
      if (getRef() != null && getRef().getName() != null)
        return getRef().getWriter().getEqualsEntry();

      final StringBuffer out = new StringBuffer();
      out.append("if((this." + getClassName().getInstanceName() + " == null && binding." + getClassName().getInstanceName() + " != null) || (this." + getClassName().getInstanceName() + " != null && !this." + getClassName().getInstanceName() + ".equals(binding." + getClassName().getInstanceName() + ")))\n");
      out.append("return false;\n");

      return out.toString();
    }

    /**
     * Appends the field's hash code, or zero for null, followed by a dash to the generated
     * stringBuffer, so the separator keeps neighbouring values distinct.
     */
    public String getHashCodeEntry() {
      if (getRef() != null && getRef().getName() != null)
        return getRef().getWriter().getHashCodeEntry();

      return "stringBuffer.append(" + getClassName().getInstanceName() + " != null ? " + getClassName().getInstanceName() + ".hashCode() : 0).append(\"-\");\n";
    }

    /**
     * Builds a complete nested static class for this declaration and recursively for its children.
     * A named ref yields nothing because the referenced element supplies the class.
     */
    public String getClassEntryAsInner() {
      if (getRef() != null && getRef().getName() != null)
        return "";

      final StringBuffer out = new StringBuffer();

      // With no type resolved the process prints a message to standard error and exits with status
      // 1, so generation stops here.
      if (getType() == null) {
        System.err.println("ERROR in Element");
        System.exit(1);
      }

      out.append(getDocumentation());
      // When the element class differs from its type class, the generated class extends the type
      // class; otherwise it extends the simple type's class or Binding, with the second type
      // argument marking simple or complex content.
      if (!getClassName().equals(getTypeClassName()))
        out.append("public static class " + getClassName().getSimpleName() + " extends " + getTypeClassName().getName() + "<" + ComplexType.class.getName() + "> implements namespace\n");
      else
        if (getType() instanceof SimpleTypeParser)
          out.append("public static class " + getClassName().getSimpleName() + " extends " + getType().getWriter().getClassName() + "<" + SimpleType.class.getName() + "> implements namespace\n");
        else
          out.append("public static class " + getClassName().getSimpleName() + " extends " + Binding.class.getName() + "<" + ComplexType.class.getName() + "> implements namespace\n");

      out.append("{\n");

      // Own enumerations produce a RESTRICTION class whose constructor registers each value in a
      // static map, plus one constant per value; parseRESTRICTION returns null for a value with no
      // constant.
      if (enumerations != null && enumerations.size() != 0) {
        out.append("protected static class RESTRICTION\n");
        out.append("{\n");
        out.append("protected static RESTRICTION parseRESTRICTION(" + String.class.getName() + " value)\n");
        out.append("{\n");
        out.append("return singletons.get(value);\n");
        out.append("}\n");
        out.append("protected final static " + Map.class.getName() + "<" + String.class.getName() + "," + "RESTRICTION> singletons = new " + HashMap.class.getName() + "<" + String.class.getName() + "," + "RESTRICTION>();\n");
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

        for (final Iterator<EnumerationParser> i = enumerations.iterator(); i.hasNext();) {
          final EnumerationParser enumeration = i.next();
          out.append("public static final RESTRICTION " + enumeration.getConstantName(enumerations) + " = new RESTRICTION(\"" + enumeration.getValue() + "\");\n");
        }
      }

      // Uses hasEnumeration, which also consults the type chain, to decide whether to emit a
      // constructor that takes a RESTRICTION and passes its value up.
      if (hasEnumeration()) {
        out.append("public " + getClassName().getSimpleName() + "(RESTRICTION restriction)\n");
        out.append("{\n");
        out.append("super(restriction.value);\n");
        out.append("}\n");
      }

      // The element QName uses the namespace only under QUALIFIED form; otherwise the namespace is
      // empty, matching how getMarshalEntry writes unqualified locals.
      out.append("private static final " + QName.class.getName() + " NAME = new " + QName.class.getName() + "(\"" + (ElementFormDefault.QUALIFIED.equals(elementFormDefault) ? getName().getNamespaceURI() : "") + "\", \"" + getName().getLocalPart() + "\");\n");

      // A mixed element stores its character content in its own text field, used by the text
      // constructor, accessors, marshal, parse, equals and hash code below.
      if (isMixed())
        out.append("private " + String.class.getName() + " text = null;\n");

      for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
        final AttributeParser attribute = i.next();
        out.append(attribute.getWriter().getDeclaration());
      }

      for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
        final ElementParser element = i.next();
        out.append(element.getWriter().getDeclaration());
      }

      // Walks the type and its bases until one reports mixed content; typeMixed then decides
      // whether the text constructor delegates to the superclass or fills the local text field.
      boolean typeMixed = false;
      Type parentType = getType();
      do {
        typeMixed = parentType.isMixed();
      }
      while (!typeMixed && (parentType = parentType.getBaseType()) != null);

      if (typeMixed) {
        out.append("public " + getClassName().getSimpleName() + "(" + String.class.getName() + " text)\n");
        out.append("{\n");
        out.append("super(text);\n");
        out.append("}\n");
      }

      // Only when no type in the chain is mixed does the constructor store into this class's
      // field, so at most one of the two text constructors is emitted.
      if (!typeMixed && isMixed()) {
        out.append("public " + getClassName().getSimpleName() + "(" + String.class.getName() + " text)\n");
        out.append("{\n");
        out.append("this.text = text;\n");
        out.append("}\n");
      }

      // The copy constructor is protected when this class declares its own enumerations, leaving
      // the RESTRICTION constructor as the public way to build a value.
      if (enumerations != null && enumerations.size() != 0)
        out.append("protected ");
      else
        out.append("public ");

      // The parameter is the type class when the element has its own class over a non-Binding
      // complex type, and otherwise the element's own class.
      if (!Binding.class.getSimpleName().equals(getTypeClassName().getSimpleName()) && !(getType() instanceof SimpleTypeParser)) {
        if (!getClassName().equals(getTypeClassName()))
          out.append(getClassName().getSimpleName() + "(" + getTypeClassName().getName() + " binding)\n");
      }
      else
        out.append(getClassName().getSimpleName() + "(" + innerOuterClassName(getClassName().getName()) + " binding)\n");

      out.append("{\n");
      out.append("super(binding);\n");
      // Fields are copied only when the source is an instance of this class, since other bindings
      // lack them; super(binding) handles inherited state first.
      if (isMixed() || attributes.size() != 0 || elements.size() != 0) {
        out.append("if(binding instanceof " + innerOuterClassName(getClassName().getName()) + ")\n");
        out.append("{\n");
        out.append(innerOuterClassName(getClassName().getName()) + " element = (" + innerOuterClassName(getClassName().getName()) + ")binding;\n");
        if (isMixed())
          out.append("this.text = element.text;\n");

        if (attributes.size() != 0 || elements.size() != 0) {
          // When the element class equals its type class, nothing is copied here and the
          // superclass copy constructor is left to handle the members.
          if (!getClassName().equals(getTypeClassName())) {
            for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
              final AttributeParser attribute = i.next();
              out.append(attribute.getWriter().getCopyEntry("element"));
            }

            for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
              final ElementParser element = i.next();
              out.append(element.getWriter().getCopyEntry("element"));
            }
          }
        }

        out.append("}\n");
      }

      out.append("}\n");

      // For simple types, walks the chain to the first type whose class maps to a Java class and
      // emits a constructor taking that Java type. Example: a chain ending in Integer gives an
      // Integer constructor, and a String chain gives a String constructor that also checks
      // patterns.
      if (getType() instanceof SimpleTypeParser) {
        boolean stringConstructor = false;
        parentType = getType();
        ClassName.AbstractedClass javaClass = null;

        do {
          javaClass = parentType.getWriter().getClassName().getJavaClass();
        }
        while (javaClass == null && (parentType = parentType.getBaseType()) != null);

        if (javaClass != null) {
          stringConstructor = String.class.getSimpleName().equals(javaClass.getSimpleName());
          if (hasEnumeration())
            out.append("protected ");
          else
            out.append("public ");

          out.append(getClassName().getSimpleName() + "(" + javaClass.getName() + " value)");
          // Patterns are checked with String.matches, so they can only be applied in the
          // constructor whose parameter is a String; each failed pattern throws
          // IllegalBindingException.
          if (patterns.size() != 0 && stringConstructor)
            out.append(" throws " + IllegalBindingException.class.getName());
          out.append("\n{\n");
          out.append("super(value);\n");
          if (patterns.size() != 0 && stringConstructor)
            for (final Iterator<PatternParser> p = patterns.iterator(); p.hasNext();) {
              final PatternParser pattern = p.next();
              out.append("if(!value.matches(\"" + pattern.getValue() + "\"))\n");
              out.append("throw new " + IllegalBindingException.class.getName() + "();\n");
            }
          out.append("}\n");
        }

        // When the Java type is not String, or none was found, a protected String constructor is
        // added so text from a document can still be converted and checked against the patterns.
        if (!stringConstructor) {
          out.append("protected " + getClassName().getSimpleName() + "(" + String.class.getName() + " value)");
          if (patterns.size() != 0)
            out.append(" throws " + IllegalBindingException.class.getName());
          out.append("\n{\n");
          out.append("super(value);\n");
          if (patterns.size() != 0)
            for (final Iterator<PatternParser> p = patterns.iterator(); p.hasNext();) {
              final PatternParser pattern = p.next();
              out.append("if(!value.matches(\"" + pattern.getValue() + "\"))\n");
              out.append("throw new " + IllegalBindingException.class.getName() + "();\n");
            }
          out.append("}\n");
        }

      }

      // The no-argument constructor is protected for enumerated types, so instances come from the
      // RESTRICTION constructor or the protected paths.
      if (hasEnumeration())
        out.append("protected ");
      else
        out.append("public ");

      out.append(getClassName().getSimpleName() + "()\n");
      out.append("{\n");
      out.append("super();\n");
      out.append("}\n");

      // For types backed by a Java class, enumerated elements expose a RESTRICTION getter and
      // setter and hide the raw TEXT accessors as protected; other elements expose TEXT publicly.
      if (getType().getWriter().getClassName().getJavaClass() != null) {
        if (hasEnumeration()) {
          out.append("public void setRESTRICTION(RESTRICTION restriction)\n");
          out.append("{\n");
          out.append("super.setTEXT(restriction.getValue());\n");
          out.append("}\n");

          out.append("public RESTRICTION getRESTRICTION()\n");
          out.append("{\n");
          // The RESTRICTION is looked up from the stored text, so text set through other paths
          // yields null when it has no matching constant.
          out.append("return RESTRICTION.parseRESTRICTION(super.getTEXT());\n");
          out.append("}\n");

          out.append("protected void setTEXT(" + getType().getWriter().getClassName().getJavaClass().getName() + " text)\n");
          out.append("{\n");
          out.append("super.setTEXT(text);\n");
          out.append("}\n");

          out.append("protected " + getType().getWriter().getClassName().getJavaClass().getName() + " getTEXT()\n");
          out.append("{\n");
          out.append("return super.getTEXT();\n");
          out.append("}\n");
        }
        else {
          out.append("public void setTEXT(" + getType().getWriter().getClassName().getJavaClass().getName() + " text)\n");
          out.append("{\n");
          out.append("super.setTEXT(text);\n");
          out.append("}\n");

          out.append("public " + getType().getWriter().getClassName().getJavaClass().getName() + " getTEXT()\n");
          out.append("{\n");
          out.append("return super.getTEXT();\n");
          out.append("}\n");
        }
      }
      else
        if (isMixed()) {
          // Mixed elements without a Java-backed type expose their own text field directly.
          out.append("public " + String.class.getName() + " getTEXT()\n");
          out.append("{\n");
          out.append("return text;\n");
          out.append("}\n");

          out.append("public void setTEXT(" + String.class.getName() + " text)\n");
          out.append("{\n");
          out.append("this.text = text;\n");
          out.append("}\n");
        }

      // Each child contributes a setter or adder and a getter, built by its writer from this
      // declaration's occurrence and type rules.
      for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
        final AttributeParser attribute = i.next();
        out.append(attribute.getWriter().getSetMethod());
        out.append(attribute.getWriter().getGetMethod());
      }

      for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
        final ElementParser element = i.next();
        out.append(element.getWriter().getSetMethod());
        out.append(element.getWriter().getGetMethod());
      }

      // Returns the static NAME, which is the element QName that the marshal methods below pass
      // on.
      out.append("protected " + QName.class.getName() + " _getName()\n");
      out.append("{\n");
      out.append("return NAME;\n");
      out.append("}\n");

      // Anonymous types have no QName of their own, so the element name also serves as the type
      // name.
      if (getType() == null || getType().getName() == null) {
        out.append("protected " + QName.class.getName() + " _getTypeName()\n");
        out.append("{\n");
        out.append("return NAME;\n");
        out.append("}\n");
      }

      // Without attributes or child elements, the marshal methods just delegate to the superclass;
      // simple types also pass marshalAttr through.
      if (elements.size() == 0 && attributes.size() == 0)
        if (getType() instanceof SimpleTypeParser) {
          out.append("protected " + Attr.class.getName() + " marshalAttr(" + String.class.getName() + " name, " + org.w3c.dom.Element.class.getName() + " parent)\n");
          out.append("{\n");
          out.append("return super.marshalAttr(name, parent);\n");
          out.append("}\n");

          out.append("protected " + org.w3c.dom.Element.class.getName() + " marshal() throws " + MarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
          out.append("{\n");
          out.append(org.w3c.dom.Element.class.getName() + " root = createElementNS(_getName().getNamespaceURI(), _getName().getLocalPart());\n");
          out.append("return marshal(root, _getName(), _getTypeName());\n");
          out.append("}\n");

          out.append("protected " + org.w3c.dom.Element.class.getName() + " marshal(" + org.w3c.dom.Element.class.getName() + " parent, " + QName.class.getName() + " name, " + QName.class.getName() + " typeName) throws " + MarshalException.class.getName() + "\n");
          out.append("{\n");
          out.append("return super.marshal(parent, name, typeName);\n");
          out.append("}\n");
        }
        else {
          out.append("protected " + org.w3c.dom.Element.class.getName() + " marshal() throws " + MarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
          out.append("{\n");
          out.append(org.w3c.dom.Element.class.getName() + " root = createElementNS(_getName().getNamespaceURI(), _getName().getLocalPart());\n");
          out.append("return marshal(root, _getName(), _getTypeName());\n");
          out.append("}\n");

          out.append("protected " + org.w3c.dom.Element.class.getName() + " marshal(" + org.w3c.dom.Element.class.getName() + " parent, " + QName.class.getName() + " name, " + QName.class.getName() + " typeName) throws " + MarshalException.class.getName() + "\n");
          out.append("{\n");
          out.append("return super.marshal(parent, name, typeName);\n");
          out.append("}\n");
        }
      else {
        out.append("protected " + org.w3c.dom.Element.class.getName() + " marshal() throws " + MarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
        out.append("{\n");
        out.append(org.w3c.dom.Element.class.getName() + " root = createElementNS(_getName().getNamespaceURI(), _getName().getLocalPart());\n");
        out.append("return marshal(root, _getName(), _getTypeName());\n");
        out.append("}\n");

        out.append("protected " + org.w3c.dom.Element.class.getName() + " marshal(" + org.w3c.dom.Element.class.getName() + " parent, " + QName.class.getName() + " name, " + QName.class.getName() + " typeName) throws " + MarshalException.class.getName() + "\n");
        out.append("{\n");
        out.append(org.w3c.dom.Element.class.getName() + " element = super.marshal(parent, name, typeName);\n");

        // Text is appended before attributes and children, so in the output the character content
        // appears ahead of the child elements.
        if (isMixed()) {
          out.append("if(text != null)\n");
          out.append("{\n");
          out.append(org.w3c.dom.Text.class.getName() + " text = element.getOwnerDocument().createTextNode(this.text);\n");
          out.append("element.appendChild(text);\n");
          out.append("}\n");
        }

        for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
          final AttributeParser attribute = i.next();
          out.append(attribute.getWriter().getMarshalEntry());
        }

        for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
          final ElementParser element = i.next();
          out.append(element.getWriter().getMarshalEntry());
        }

        out.append("return element;\n");
        out.append("}\n");
      }

      // A parse override is generated only when there are attributes or children to extract; it
      // ends by calling super.parse for whatever remains.
      if (elements.size() != 0 || attributes.size() != 0) {
        out.append("protected void parse(" + org.w3c.dom.Element.class.getName() + " element) throws " + UnmarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
        out.append("{\n");

        if (attributes.size() != 0) {
          out.append(NamedNodeMap.class.getName() + " namedNodeMap = element.getAttributes();\n");
          out.append(org.w3c.dom.Node.class.getName() + " attribute = null;\n");
          out.append("for(int i = 0; i < namedNodeMap.getLength(); i++)\n");
          out.append("{\n");
          out.append("attribute = namedNodeMap.item(i);\n");
          // Null entries and attributes whose prefix equals the XMLNS local part are skipped, so
          // namespace declarations are never matched as data attributes.
          out.append("if(attribute == null || XMLNS.getLocalPart().equals(attribute.getPrefix()))\n");
          out.append("{\n");
          out.append("continue;\n");
          out.append("}\n");
          // The wildcard attribute's entry is held back and appended after all named attributes,
          // so it only sees attributes no named entry matched; if several are present only the
          // last is kept.
          AnyAttributeParser anyAttribute = null;
          for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
            final AttributeParser attribute = i.next();
            if (attribute instanceof AnyAttributeParser) {
              anyAttribute = (AnyAttributeParser)attribute;
              continue;
            }

            out.append(attribute.getWriter().getParseEntry());
          }
          if (anyAttribute != null)
            out.append(anyAttribute.getWriter().getParseEntry());
          out.append("}\n");
        }

        // Mixed elements also need the child loop to collect text even when there are no child
        // elements.
        if (elements.size() != 0 || isMixed()) {
          out.append(NodeList.class.getName() + " nodeList = element.getChildNodes();\n");
          out.append(org.w3c.dom.Node.class.getName() + " childNode = null;\n");
          out.append("for(int i = 0; i < nodeList.getLength(); i++)\n");
          out.append("{\n");
          out.append("childNode = nodeList.item(i);\n");
          if (isMixed()) {
            out.append("if(" + org.w3c.dom.Node.class.getName() + ".TEXT_NODE == childNode.getNodeType())\n");
            out.append("{\n");
            // Every text node is concatenated in order, so text split by child elements is joined
            // with no separator.
            out.append("text = text == null ? childNode.getNodeValue() : text + childNode.getNodeValue();\n");
            out.append("}\n");
          }
          else {
            // Non-mixed elements skip nodes without a local name and text nodes; this if also
            // opens the chain that the else-if parse entries extend.
            out.append("if(childNode.getLocalName() == null || childNode.getNodeType() == " + org.w3c.dom.Node.class.getName() + ".TEXT_NODE)\n");
            out.append("{\n");
            out.append("continue;\n");
            out.append("}\n");
          }

          // The element wildcard is placed last in the else-if chain for the same reason as the
          // attribute wildcard, and again only the last one seen is emitted.
          AnyParser any = null;
          for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
            final ElementParser element = i.next();
            if (element instanceof AnyParser) {
              any = (AnyParser)element;
              continue;
            }

            out.append(element.getWriter().getParseEntry());
          }

          if (any != null)
            out.append(any.getWriter().getParseEntry());
          out.append("}\n");
        }
        out.append("super.parse(element);\n");
        out.append("}\n");
      }

      // clone goes through the generated copy constructor, so copying rules live in one place.
      out.append("public " + innerOuterClassName(getClassName().getName()) + " clone()\n");
      out.append("{\n");
      out.append("return new " + innerOuterClassName(getClassName().getName()) + "(this);\n");
      out.append("}\n");
      out.append("public boolean equals(" + Object.class.getName() + " obj)\n");
      out.append("{\n");
      // Field comparisons are emitted only when there is something of this class's own to compare;
      // in every case the result falls through to super.equals.
      if (attributes.size() != 0 || elements.size() != 0 || isMixed()) {
        out.append("if(this == obj)\n");
        out.append("return true;\n");
        out.append("if(!(obj instanceof " + innerOuterClassName(getClassName().getName()) + "))\n");
        out.append("return false;\n");
        out.append(innerOuterClassName(getClassName().getName()) + " binding = (" + innerOuterClassName(getClassName().getName()) + ")obj;\n");

        if (isMixed()) {
          out.append("if((this.text == null && binding.text != null) || (this.text != null && !this.text.equals(binding.text)))\n");
          out.append("return false;\n");
        }

        for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
          final AttributeParser attribute = i.next();
          out.append(attribute.getWriter().getEqualsEntry());
        }

        for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
          final ElementParser element = i.next();
          out.append(element.getWriter().getEqualsEntry());
        }
      }
      out.append("return super.equals(obj);\n");
      out.append("}\n");

      out.append("public int hashCode()\n");
      out.append("{\n");
      // The hash is built from a dash-separated string. Example: super hash 7, null text and one
      // child with hash 42 give the string 7-0-42-, whose String hash is returned.
      out.append(StringBuffer.class.getName() + " stringBuffer = new " + StringBuffer.class.getName() + "(" + String.class.getName() + ".valueOf(super.hashCode())).append(\"-\");\n");
      if (isMixed())
        out.append("stringBuffer.append(text != null ? text.hashCode() : 0).append(\"-\");\n");

      for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
        final AttributeParser attribute = i.next();
        out.append(attribute.getWriter().getHashCodeEntry());
      }

      for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
        final ElementParser element = i.next();
        out.append(element.getWriter().getHashCodeEntry());
      }

      out.append("return stringBuffer.toString().hashCode();\n");
      out.append("}\n");

      // Nested classes for the children are placed after all methods, and children that are refs
      // contribute nothing.
      for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
        final AttributeParser attribute = i.next();
        out.append(attribute.getWriter().getClassEntryAsInner());
      }

      for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
        final ElementParser element = i.next();
        out.append(element.getWriter().getClassEntryAsInner());
      }

      out.append("}\n");

      return out.toString();
    }

    /**
     * Builds a top-level class in its own package for a non-inner declaration. It follows the same
     * plan as getClassEntryAsInner but always uses the namespaced QName, registers itself in a
     * static initializer, validates on marshal and handles constructors and parsing somewhat
     * differently.
     */
    public String getClassEntryAsOuter() {
      if (getRef() != null && getRef().getName() != null)
        return "";

      if (getType() == null) {
        System.err.println("ERROR in Element");
        System.exit(1);
      }

      final StringBuffer out = new StringBuffer();
      out.append("package " + getClassName().getPackage() + ";\n");
      out.append(getDocumentation());
      // Same superclass choice as the inner form, except the type class is passed through
      // innerOuterClassName.
      if (!getClassName().equals(getTypeClassName()))
        out.append("public class " + getClassName().getSimpleName() + " extends " + innerOuterClassName(getTypeClassName().getName()) + "<" + ComplexType.class.getName() + "> implements namespace\n");
      else
        if (getType() instanceof SimpleTypeParser)
          out.append("public class " + getClassName().getSimpleName() + " extends " + getType().getWriter().getClassName() + "<" + SimpleType.class.getName() + "> implements namespace\n");
        else
          out.append("public class " + getClassName().getSimpleName() + " extends " + Binding.class.getName() + "<" + ComplexType.class.getName() + "> implements namespace\n");

      out.append("{\n");

      if (enumerations != null && enumerations.size() != 0) {
        out.append("protected static class RESTRICTION\n");
        out.append("{\n");
        out.append("protected static RESTRICTION parseRESTRICTION(" + String.class.getName() + " value)\n");
        out.append("{\n");
        out.append("return singletons.get(value);\n");
        out.append("}\n");
        out.append("protected final static " + Map.class.getName() + "<" + String.class.getName() + "," + "RESTRICTION> singletons = new " + HashMap.class.getName() + "<" + String.class.getName() + "," + "RESTRICTION>();\n");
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

        for (final Iterator<EnumerationParser> i = enumerations.iterator(); i.hasNext();) {
          final EnumerationParser enumeration = i.next();
          out.append("public static final RESTRICTION " + enumeration.getConstantName(enumerations) + " = new RESTRICTION(\"" + enumeration.getValue() + "\");\n");
        }
      }

      if (hasEnumeration()) {
        out.append("public " + getClassName().getSimpleName() + "(RESTRICTION restriction)\n");
        out.append("{\n");
        out.append("super(restriction.value);\n");
        out.append("}\n");
      }

      // Top-level elements are always qualified, so NAME carries the namespace URI regardless of
      // elementFormDefault.
      out.append("private static final " + QName.class.getName() + " NAME = new " + QName.class.getName() + "(\"" + getName().getNamespaceURI() + "\", \"" + getName().getLocalPart() + "\");\n");

      // The static initializer maps NAME to this class's name in getElementBindings once the class
      // is loaded, so a lookup by element QName only finds classes that have been initialised.
      out.append("static\n");
      out.append("{\n");
      out.append("getElementBindings().put(NAME, " + innerOuterClassName(getClassName().getName()) + ".class.getName());\n");
      out.append("}\n");

      if (isMixed())
        out.append("private " + String.class.getName() + " text = null;\n");

      for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
        final AttributeParser attribute = i.next();
        out.append(attribute.getWriter().getDeclaration());
      }

      for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
        final ElementParser element = i.next();
        out.append(element.getWriter().getDeclaration());
      }

      // Same walk as the inner form: the first mixed type in the chain makes the text constructor
      // delegate to the superclass.
      boolean typeMixed = false;
      Type parentType = getType();
      do {
        typeMixed = parentType.isMixed();
      }
      while (!typeMixed && (parentType = parentType.getBaseType()) != null);

      if (typeMixed) {
        out.append("public " + getClassName().getSimpleName() + "(" + String.class.getName() + " text)\n");
        out.append("{\n");
        out.append("super(text);\n");
        out.append("}\n");
      }

      if (!typeMixed && isMixed()) {
        out.append("public " + getClassName().getSimpleName() + "(" + String.class.getName() + " text)\n");
        out.append("{\n");
        out.append("this.text = text;\n");
        out.append("}\n");
      }

      if (getType() instanceof SimpleTypeParser) {
        boolean stringConstructor = false;
        // Unlike the inner form, the Java class is read only from the direct type's type class,
        // without walking further base types.
        if (getType().getWriter().getTypeClassName() != null && getType().getWriter().getTypeClassName().getJavaClass() != null) {
          stringConstructor = String.class.getSimpleName().equals(getType().getWriter().getTypeClassName().getJavaClass().getSimpleName());
          if (hasEnumeration())
            out.append("protected ");
          else
            out.append("public ");

          out.append(getClassName().getSimpleName() + "(" + getType().getWriter().getTypeClassName().getJavaClass().getName() + " value)");
          if (patterns.size() != 0 && stringConstructor)
            out.append(" throws " + IllegalBindingException.class.getName());
          out.append("\n{\n");
          out.append("super(value);\n");
          if (patterns.size() != 0 && stringConstructor)
            for (final Iterator<PatternParser> p = patterns.iterator(); p.hasNext();) {
              final PatternParser pattern = p.next();
              out.append("if(!value.matches(\"" + pattern.getValue() + "\"))\n");
              out.append("throw new " + IllegalBindingException.class.getName() + "();\n");
            }
          out.append("}\n");
        }

        // Without a String-typed constructor a protected String constructor is added, checking
        // each pattern and throwing IllegalBindingException on mismatch.
        if (!stringConstructor) {
          out.append("protected " + getClassName().getSimpleName() + "(" + String.class.getName() + " value)\n");
          if (patterns.size() != 0)
            out.append(" throws " + IllegalBindingException.class.getName());
          out.append("\n{\n");
          out.append("super(value);\n");
          if (patterns.size() != 0)
            for (final Iterator<PatternParser> p = patterns.iterator(); p.hasNext();) {
              final PatternParser pattern = p.next();
              out.append("if(!value.matches(\"" + pattern.getValue() + "\"))\n");
              out.append("throw new " + IllegalBindingException.class.getName() + "();\n");
            }
          out.append("}\n");
        }
      }

      // The copy constructor here is always public; the parameter type follows the same rule as in
      // the inner form.
      if (!Binding.class.getSimpleName().equals(getTypeClassName().getSimpleName()) && !(getType() instanceof SimpleTypeParser)) {
        if (!getClassName().equals(getTypeClassName()))
          out.append("public " + getClassName().getSimpleName() + "(" + getTypeClassName().getName() + " binding)\n");
      }
      else
        out.append("public " + getClassName().getSimpleName() + "(" + innerOuterClassName(getClassName().getName()) + " binding)\n");

      out.append("{\n");
      out.append("super(binding);\n");
      if (isMixed() || attributes.size() != 0 || elements.size() != 0) {
        out.append("if(binding instanceof " + innerOuterClassName(getClassName().getName()) + ")\n");
        out.append("{\n");
        out.append(innerOuterClassName(getClassName().getName()) + " element = (" + innerOuterClassName(getClassName().getName()) + ")binding;\n");
        if (isMixed())
          out.append("this.text = element.text;\n");

        if (attributes.size() != 0 || elements.size() != 0) {
          if (!getClassName().equals(getTypeClassName())) {
            for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
              final AttributeParser attribute = i.next();
              out.append(attribute.getWriter().getCopyEntry("element"));
            }

            for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
              final ElementParser element = i.next();
              out.append(element.getWriter().getCopyEntry("element"));
            }
          }
        }

        out.append("}\n");
      }

      out.append("}\n");

      // The no-argument constructor is public here regardless of enumerations.
      out.append("public " + getClassName().getSimpleName() + "()\n");
      out.append("{\n");
      out.append("super();\n");
      out.append("}\n");

      // Accessor rules for TEXT and RESTRICTION match the inner form.
      if (getType().getWriter().getClassName().getJavaClass() != null) {
        if (hasEnumeration()) {
          out.append("public void setRESTRICTION(RESTRICTION restriction)\n");
          out.append("{\n");
          out.append("super.setTEXT(restriction.getValue());\n");
          out.append("}\n");

          out.append("public RESTRICTION getRESTRICTION()\n");
          out.append("{\n");
          out.append("return RESTRICTION.parseRESTRICTION(super.getTEXT());\n");
          out.append("}\n");

          out.append("protected void setTEXT(" + getType().getWriter().getClassName().getJavaClass().getName() + " text)\n");
          out.append("{\n");
          out.append("super.setTEXT(text);\n");
          out.append("}\n");

          out.append("protected " + getType().getWriter().getClassName().getJavaClass().getName() + " getTEXT()\n");
          out.append("{\n");
          out.append("return super.getTEXT();\n");
          out.append("}\n");
        }
        else {
          out.append("public void setTEXT(" + getType().getWriter().getClassName().getJavaClass().getName() + " text)\n");
          out.append("{\n");
          out.append("super.setTEXT(text);\n");
          out.append("}\n");

          out.append("public " + getType().getWriter().getClassName().getJavaClass().getName() + " getTEXT()\n");
          out.append("{\n");
          out.append("return super.getTEXT();\n");
          out.append("}\n");
        }
      }
      else
        if (isMixed()) {
          out.append("public " + String.class.getName() + " getTEXT()\n");
          out.append("{\n");
          out.append("return text;\n");
          out.append("}\n");

          out.append("public void setTEXT(" + String.class.getName() + " text)\n");
          out.append("{\n");
          out.append("this.text = text;\n");
          out.append("}\n");
        }

      for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
        final AttributeParser attribute = i.next();
        out.append(attribute.getWriter().getSetMethod());
        out.append(attribute.getWriter().getGetMethod());
      }

      for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
        final ElementParser element = i.next();
        out.append(element.getWriter().getSetMethod());
        out.append(element.getWriter().getGetMethod());
      }

      out.append("protected " + QName.class.getName() + " _getName()\n");
      out.append("{\n");
      out.append("return NAME;\n");
      out.append("}\n");

      if (getType() == null || getType().getName() == null) {
        out.append("protected " + QName.class.getName() + " _getTypeName()\n");
        out.append("{\n");
        out.append("return NAME;\n");
        out.append("}\n");
      }

      // The full marshal and parse pair is generated only for complex types with attributes or
      // children; everything else falls back to the delegating variants in the else branch.
      if (getType() instanceof ComplexTypeParser && (elements.size() != 0 || attributes.size() != 0)) {
        if (isInner())
          out.append("protected ");
        else
          out.append("public ");

        out.append(org.w3c.dom.Element.class.getName() + " marshal() throws " + MarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
        out.append("{\n");
        out.append(org.w3c.dom.Element.class.getName() + " root = createElementNS(_getName().getNamespaceURI(), _getName().getLocalPart());\n");
        out.append(org.w3c.dom.Element.class.getName() + " element = marshal(root, _getName(), _getTypeName());\n");
        // After marshalling, the element is handed to the system validator when one is registered;
        // with none, the result is returned unchecked.
        out.append("if(" + Validator.class.getName() + ".getSystemValidator() != null)\n");
        out.append(Validator.class.getName() + ".getSystemValidator().validateMarshal(element);\n");
        out.append("return element;\n");
        out.append("}\n");

        out.append("protected " + org.w3c.dom.Element.class.getName() + " marshal(" + org.w3c.dom.Element.class.getName() + " parent, " + QName.class.getName() + " name, " + QName.class.getName() + " typeName) throws " + MarshalException.class.getName() + "\n");
        out.append("{\n");
        out.append(org.w3c.dom.Element.class.getName() + " element = super.marshal(parent, name, typeName);\n");

        if (isMixed()) {
          out.append("if(text != null)\n");
          out.append("element.appendChild(element.getOwnerDocument().createTextNode(text));\n");
        }

        for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
          final AttributeParser attribute = i.next();
          out.append(attribute.getWriter().getMarshalEntry());
        }

        for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
          final ElementParser element = i.next();
          out.append(element.getWriter().getMarshalEntry());
        }

        out.append("return element;\n");
        out.append("}\n");
      }
      else {
        // Simple types keep a marshalAttr passthrough so the value can also be written as an
        // attribute.
        if (getType() instanceof SimpleTypeParser) {
          out.append("protected " + Attr.class.getName() + " marshalAttr(" + String.class.getName() + " name, " + org.w3c.dom.Element.class.getName() + " parent)\n");
          out.append("{\n");
          out.append("return super.marshalAttr(name, parent);\n");
          out.append("}\n");
        }

        // marshal() is public for top-level classes; the protected form is used only when the
        // declaration is still marked inner.
        if (isInner())
          out.append("protected ");
        else
          out.append("public ");

        out.append(org.w3c.dom.Element.class.getName() + " marshal() throws " + MarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
        out.append("{\n");
        out.append(org.w3c.dom.Element.class.getName() + " root = createElementNS(_getName().getNamespaceURI(), _getName().getLocalPart());\n");
        out.append(org.w3c.dom.Element.class.getName() + " element = marshal(root, _getName(), _getTypeName());\n");
        out.append("if(" + Validator.class.getName() + ".getSystemValidator() != null)\n");
        out.append(Validator.class.getName() + ".getSystemValidator().validateMarshal(element);\n");
        out.append("return element;\n");
        out.append("}\n");

        out.append("protected " + org.w3c.dom.Element.class.getName() + " marshal(" + org.w3c.dom.Element.class.getName() + " parent, " + QName.class.getName() + " name, " + QName.class.getName() + " typeName) throws " + MarshalException.class.getName() + "\n");
        out.append("{\n");
        out.append("return super.marshal(parent, name, typeName);\n");
        out.append("}\n");
      }

      // Uses the same condition as the marshal branch, so a class gets a parse override exactly
      // when it gets the full marshal method.
      if (getType() instanceof ComplexTypeParser && (elements.size() != 0 || attributes.size() != 0)) {
        out.append("protected void parse(" + org.w3c.dom.Element.class.getName() + " element) throws " + UnmarshalException.class.getName() + ", " + ValidationException.class.getName() + "\n");
        out.append("{\n");

        if (attributes.size() != 0) {
          out.append(NamedNodeMap.class.getName() + " namedNodeMap = element.getAttributes();\n");
          out.append(org.w3c.dom.Node.class.getName() + " attribute = null;\n");
          out.append("for(int i = 0; i < namedNodeMap.getLength(); i++)\n");
          out.append("{\n");
          out.append("attribute = namedNodeMap.item(i);\n");
          out.append("if(attribute == null || XMLNS.getLocalPart().equals(attribute.getPrefix()))\n");
          out.append("{\n");
          out.append("continue;\n");
          out.append("}\n");

          // Attribute entries are appended in declaration order here, with no special placement
          // for a wildcard.
          for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
            final AttributeParser attribute = i.next();
            out.append(attribute.getWriter().getParseEntry());
          }

          out.append("}\n");
        }

        if (elements.size() != 0 || isMixed()) {
          out.append(NodeList.class.getName() + " nodeList = element.getChildNodes();\n");
          out.append(org.w3c.dom.Node.class.getName() + " childNode = null;\n");
          out.append("for(int i = 0; i < nodeList.getLength(); i++)\n");
          out.append("{\n");
          out.append("childNode = nodeList.item(i);\n");
          if (isMixed()) {
            out.append("if(" + org.w3c.dom.Node.class.getName() + ".TEXT_NODE == childNode.getNodeType())\n");
            out.append("{\n");
            // Unlike the inner form, empty text nodes are ignored here, so text stays null when
            // all text nodes are empty.
            out.append("if(childNode.getNodeValue().length() != 0)\n");
            out.append("{\n");
            out.append("if(text == null)\n");
            out.append("text = childNode.getNodeValue();\n");
            out.append("else\n");
            out.append("text += childNode.getNodeValue();\n");
            out.append("}\n");
            out.append("}\n");
          }
          else {
            out.append("if(childNode.getLocalName() == null || childNode.getNodeType() == " + org.w3c.dom.Node.class.getName() + ".TEXT_NODE)\n");
            out.append("{\n");
            out.append("continue;\n");
            out.append("}\n");
          }

          // The element wildcard entry is again placed last in the else-if chain, keeping only the
          // last wildcard seen.
          AnyParser any = null;
          for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
            final ElementParser element = i.next();
            if (element instanceof AnyParser) {
              any = (AnyParser)element;
              continue;
            }

            out.append(element.getWriter().getParseEntry());
          }

          if (any != null)
            out.append(any.getWriter().getParseEntry());
          out.append("}\n");
        }

        out.append("super.parse(element);\n");
        out.append("}\n");
      }

      // clone, equals and hashCode follow the same rules as in the inner form.
      out.append("public " + innerOuterClassName(getClassName().getName()) + " clone()\n");
      out.append("{\n");
      out.append("return new " + innerOuterClassName(getClassName().getName()) + "(this);\n");
      out.append("}\n");

      out.append("public boolean equals(" + Object.class.getName() + " obj)\n");
      out.append("{\n");
      // Text, attribute and child comparisons are emitted only when the class has any of them;
      // otherwise equals defers entirely to the superclass.
      if (attributes.size() != 0 || elements.size() != 0 || isMixed()) {
        out.append("if(this == obj)\n");
        out.append("return true;\n");
        out.append("if(!(obj instanceof " + innerOuterClassName(getClassName().getName()) + "))\n");
        out.append("return false;\n");
        out.append(innerOuterClassName(getClassName().getName()) + " binding = (" + innerOuterClassName(getClassName().getName()) + ")obj;\n");

        if (isMixed()) {
          out.append("if((this.text == null && binding.text != null) || (this.text != null && !this.text.equals(binding.text)))\n");
          out.append("return false;\n");
        }

        for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
          final AttributeParser attribute = i.next();
          out.append(attribute.getWriter().getEqualsEntry());
        }

        for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
          final ElementParser element = i.next();
          out.append(element.getWriter().getEqualsEntry());
        }
      }
      out.append("return super.equals(obj);\n");
      out.append("}\n");

      out.append("public int hashCode()\n");
      out.append("{\n");
      // The hash seeds the buffer with super.hashCode and a dash, then appends text and member
      // hashes in declaration order.
      out.append(StringBuffer.class.getName() + " stringBuffer = new " + StringBuffer.class.getName() + "(" + String.class.getName() + ".valueOf(super.hashCode())).append(\"-\");\n");

      if (isMixed())
        out.append("stringBuffer.append(text != null ? text.hashCode() : 0).append(\"-\");\n");

      for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
        final AttributeParser attribute = i.next();
        out.append(attribute.getWriter().getHashCodeEntry());
      }

      for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
        final ElementParser element = i.next();
        out.append(element.getWriter().getHashCodeEntry());
      }

      out.append("return stringBuffer.toString().hashCode();\n");
      out.append("}\n");

      // Nested classes for local attributes and child elements close out the top-level class, each
      // generated by its own writer.
      for (final Iterator<AttributeParser> i = attributes.iterator(); i.hasNext();) {
        final AttributeParser attribute = i.next();
        out.append(attribute.getWriter().getClassEntryAsInner());
      }

      for (final Iterator<ElementParser> i = elements.iterator(); i.hasNext();) {
        final ElementParser element = i.next();
        out.append(element.getWriter().getClassEntryAsInner());
      }

      out.append("}\n");

      return out.toString();
    }
  }
}
