/*
 * Parses simpleType elements, and holds the built-in types of XML Schema as constants, each naming
 * its runtime class and the Java class of its value. The Writer of a named top-level simple type
 * writes an abstract class that extends the class of its base, with the type's patterns and its
 * enumeration as RESTRICTION constants.
 */
package org.braretor.xml.bind.generator.parse.handler;

import java.math.BigDecimal;
import java.math.BigInteger;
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
import org.braretor.xml.bind.generator.schema.attribute.Final;
import org.braretor.xml.bind.generator.schema.attribute.Type;
import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.types.BooleanType;
import org.braretor.xml.bind.runtime.types.ByteType;
import org.braretor.xml.bind.runtime.types.DecimalType;
import org.braretor.xml.bind.runtime.types.DoubleType;
import org.braretor.xml.bind.runtime.types.FloatType;
import org.braretor.xml.bind.runtime.types.IntegerType;
import org.braretor.xml.bind.runtime.types.StringType;
import org.braretor.xml.bind.runtime.types.UnsignedIntType;
import org.braretor.xml.bind.runtime.types.UnsignedLongType;
import org.braretor.xml.bind.runtime.types.UnsignedShortType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SimpleTypeParser extends Type implements Beanable, Nameable, Enumerable {
  /**
   * Each built-in constant pairs an XML Schema local name with a runtime binding class and the
   * Java class of its value. The private constructor registers it in all, so parseSimpleType can
   * find every built-in once this class is initialized. All string-like, date, time and binary
   * types share StringType and String.
   */
  public static final SimpleTypeParser ANYSIMPLETYPE = new SimpleTypeParser("anySimpleType", StringType.class, String.class);
  public static final SimpleTypeParser STRING = new SimpleTypeParser("string", StringType.class, String.class);
  public static final SimpleTypeParser NORMALIZEDSTRING = new SimpleTypeParser("normalizedString", StringType.class, String.class);
  public static final SimpleTypeParser TOKEN = new SimpleTypeParser("token", StringType.class, String.class);
  public static final SimpleTypeParser LANGUAGE = new SimpleTypeParser("language", StringType.class, String.class);
  public static final SimpleTypeParser NAME = new SimpleTypeParser("Name", StringType.class, String.class);
  public static final SimpleTypeParser NCNAME = new SimpleTypeParser("NCName", StringType.class, String.class);
  public static final SimpleTypeParser ID = new SimpleTypeParser("ID", StringType.class, String.class);
  public static final SimpleTypeParser IDREF = new SimpleTypeParser("IDREF", StringType.class, String.class);
  public static final SimpleTypeParser IDREFS = new SimpleTypeParser("IDREFS", StringType.class, String.class);
  public static final SimpleTypeParser ENTITY = new SimpleTypeParser("ENTITY", StringType.class, String.class);
  public static final SimpleTypeParser ENTITIES = new SimpleTypeParser("ENTITIES", StringType.class, String.class);
  public static final SimpleTypeParser NMTOKEN = new SimpleTypeParser("NMTOKEN", StringType.class, String.class);
  public static final SimpleTypeParser NMTOKENS = new SimpleTypeParser("NMTOKENS", StringType.class, String.class);
  public static final SimpleTypeParser ANYURI = new SimpleTypeParser("anyURI", StringType.class, String.class);
  public static final SimpleTypeParser QNAME = new SimpleTypeParser("QName", StringType.class, String.class);
  public static final SimpleTypeParser NOTATION = new SimpleTypeParser("NOTATION", StringType.class, String.class);
  public static final SimpleTypeParser DURATION = new SimpleTypeParser("duration", StringType.class, String.class);
  public static final SimpleTypeParser DATETIME = new SimpleTypeParser("dateTime", StringType.class, String.class);
  public static final SimpleTypeParser TIME = new SimpleTypeParser("time", StringType.class, String.class);
  public static final SimpleTypeParser DATE = new SimpleTypeParser("date", StringType.class, String.class);
  public static final SimpleTypeParser GYEARMONTH = new SimpleTypeParser("gYearMonth", StringType.class, String.class);
  public static final SimpleTypeParser GYEAR = new SimpleTypeParser("gYear", StringType.class, String.class);
  public static final SimpleTypeParser GMONTHDAY = new SimpleTypeParser("gMonthDay", StringType.class, String.class);
  public static final SimpleTypeParser GDAY = new SimpleTypeParser("gDay", StringType.class, String.class);
  public static final SimpleTypeParser GMONTH = new SimpleTypeParser("gMonth", StringType.class, String.class);
  public static final SimpleTypeParser HEXBINARY = new SimpleTypeParser("hexBinary", StringType.class, String.class);
  public static final SimpleTypeParser BASE64BINARY = new SimpleTypeParser("base64Binary", StringType.class, String.class);
  public static final SimpleTypeParser BOOLEAN = new SimpleTypeParser("boolean", BooleanType.class, Boolean.class);
  public static final SimpleTypeParser DECIMAL = new SimpleTypeParser("decimal", DecimalType.class, BigDecimal.class);
  public static final SimpleTypeParser INTEGER = new SimpleTypeParser("integer", IntegerType.class, BigInteger.class);
  public static final SimpleTypeParser NONPOSITIVEINTEGER = new SimpleTypeParser("nonPositiveInteger", IntegerType.class, BigInteger.class);
  public static final SimpleTypeParser NEGATIVEINTEGER = new SimpleTypeParser("negativeInteger", IntegerType.class, BigInteger.class);
  public static final SimpleTypeParser NONNEGATIVEINTEGER = new SimpleTypeParser("nonNegativeInteger", IntegerType.class, BigInteger.class);
  public static final SimpleTypeParser POSITIVEINTEGER = new SimpleTypeParser("positiveInteger", IntegerType.class, BigInteger.class);
  public static final SimpleTypeParser LONG = new SimpleTypeParser("long", UnsignedLongType.class, Long.class);
  public static final SimpleTypeParser UNSIGNEDLONG = new SimpleTypeParser("unsignedLong", IntegerType.class, BigInteger.class);
  public static final SimpleTypeParser INT = new SimpleTypeParser("int", UnsignedIntType.class, Integer.class);
  public static final SimpleTypeParser UNSIGNEDINT = new SimpleTypeParser("unsignedInt", UnsignedLongType.class, Long.class);
  public static final SimpleTypeParser SHORT = new SimpleTypeParser("short", UnsignedShortType.class, Short.class);
  public static final SimpleTypeParser UNSIGNEDSHORT = new SimpleTypeParser("unsignedShort", UnsignedIntType.class, Integer.class);
  public static final SimpleTypeParser UNSIGNEDBYTE = new SimpleTypeParser("unsignedByte", UnsignedShortType.class, Short.class);
  public static final SimpleTypeParser BYTE = new SimpleTypeParser("byte", ByteType.class, Byte.class);
  public static final SimpleTypeParser FLOAT = new SimpleTypeParser("float", FloatType.class, Float.class);
  public static final SimpleTypeParser DOUBLE = new SimpleTypeParser("double", DoubleType.class, Double.class);

  public static SimpleTypeParser parseSimpleType(final QName name) {
    return (SimpleTypeParser)all.get(SimpleTypeParser.class.getName() + name);
  }

  /**
   * Stays null when the attribute is absent or its text is not one of Final's single tokens, as
   * with "list union".
   */
  private Final _final = null;
  private String _id = null;
  /**
   * Facets kept in the order they were added; getClassEntryAsOuter writes patterns and enumeration
   * constants in this same order.
   */
  private final List<EnumerationParser> enumerations = new LinkedList<EnumerationParser>();
  private final List<PatternParser> patterns = new LinkedList<PatternParser>();
  /**
   * True for parsed types unless setInner changes it; the built-in constructor sets it to false.
   */
  private boolean inner = true;

  /**
   * Set only for built-ins. A null className is how the Writer tells a parsed type from a
   * built-in.
   */
  private String className = null;
  private String javaClass = null;

  /**
   * Used only by the constants above. It stores the class names as strings, places the name in the
   * XML Schema namespace and registers the type.
   */
  private SimpleTypeParser(final String localName, final Class<?> className, final Class<?> javaClass) {
    this.className = className.getName();
    this.javaClass = javaClass.getName();
    this.inner = false;
    setName(new QName("http://www.w3.org/2001/XMLSchema", localName));
    all.put(SimpleTypeParser.class.getName() + getName(), this);
  }

  /**
   * Used for types read from a schema; every field keeps its default until parse or the setters
   * fill it.
   */
  public SimpleTypeParser() {
  }

  public Final getFinal() {
    return _final;
  }

  public String getId() {
    return _id;
  }

  public void setInner(final boolean inner) {
    this.inner = inner;
  }

  public boolean isInner() {
    return inner;
  }

  public void addEnumeration(final EnumerationParser enumeration) {
    enumerations.add(enumeration);
  }

  public void addPattern(final PatternParser pattern) {
    patterns.add(pattern);
  }

  @Override
  public boolean hasEnumeration() {
    // True if this type has its own enumerations, or if its base is Enumerable and reports one;
    // for a SimpleTypeParser base that repeats the same check one level down. Example: a type that
    // only adds a pattern to an enumerated base still returns true.
    return enumerations.size() != 0 || getBaseType() instanceof Enumerable && ((Enumerable)getBaseType()).hasEnumeration();
  }

  @Override
  protected void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i) {
      final Node attribute = attributes.item(i);
      // Valueless attributes are skipped. The name is read against getTargetNamespace(), so a
      // schema-defined type lands in the schema's namespace rather than the XML Schema one.
      if (attribute.getNodeValue() == null)
        continue;

      if ("final".equals(attribute.getLocalName()))
        _final = Final.parseFinal(attribute.getNodeValue());
      else if ("id".equals(attribute.getLocalName()))
        _id = attribute.getNodeValue();
      else if ("name".equals(attribute.getLocalName()))
        setName(new QName(getTargetNamespace(), attribute.getNodeValue()));
    }

    // Registration waits until every attribute is read, since name may come after final or id. An
    // anonymous type has no name and is not registered.
    if (getName() != null)
      all.put(SimpleTypeParser.class.getName() + getName(), this);
  }

  /**
   * A placeholder for a referenced type known only by its QName, such as the one RestrictionParser
   * creates for base. It registers nothing and has no className, so its Writer builds a
   * generated-class name from the QName.
   */
  public static class Unknown extends SimpleTypeParser {
    public Unknown(final QName name) {
      setName(name);
    }
  }

  /**
   * One Writer per type, so its cached ClassName is shared by every getWriter caller.
   */
  private Writer writer = new Writer();

  @Override
  public ParseHandler.Writer getWriter() {
    return writer;
  }

  public class Writer extends ParseHandler.Writer {
    /**
     * Cached on the first non-null result.
     */
    private ClassName className = null;

    /**
     * A built-in type names its runtime class, a named type its generated class; an anonymous
     * type has none.
     */
    @Override
    public ClassName getClassName() {
      // A null result is not cached, so an anonymous type is checked again on each call and picks
      // up a name set later. Example: STRING gives a ClassName built from StringType's name,
      // "string" and java.lang.String. A schema type named Size gets Generator's package for its
      // namespace, with the third argument true.
      if (className == null && SimpleTypeParser.this.className != null)
        className = new ClassName(SimpleTypeParser.this.className, getName().getLocalPart(), SimpleTypeParser.this.javaClass);
      else if (className == null && getName() != null)
        className = new ClassName(Generator.getPackage(getName().getNamespaceURI()), getName().getLocalPart(), true);

      return className;
    }

    /**
     * The class of the built-in type that this type derives from, which names the Java class of
     * its value.
     */
    @Override
    public ClassName getTypeClassName() {
      // Recurses through getBaseType() until it reaches a type with no base, then returns that
      // type's own class name. Example: if a type's base resolves to INT and INT has no base, the
      // result is INT's ClassName, whose value class is java.lang.Integer.
      return getBaseType() != null ? getBaseType().getWriter().getTypeClassName() : getClassName();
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
      // Requires a named type with a base, because getClassName() and getBaseType() are
      // dereferenced without null checks below.
      final String simpleName = getClassName().getSimpleName();
      // The value class of the root of the base chain, e.g. java.lang.Integer for a chain ending
      // at INT. It types the constructors and TEXT accessors written below.
      final String javaClass = getTypeClassName().getJavaClass().getName();
      final StringBuffer out = new StringBuffer();
      out.append("package " + getClassName().getPackage() + ";\n");
      out.append(getDocumentation());
      // The class is abstract and generic in T, which it passes on to the base type's class. It
      // implements a type named namespace, resolved in the generated class's own package.
      out.append("public abstract class " + simpleName + "<T extends " + BindingType.class.getName() + "> extends " + getBaseType().getWriter().getClassName().getName() + "<T> implements namespace\n");
      out.append("{\n");
      // NAME holds the type's QName; the namespace and local part are inserted between quotes as
      // they are.
      out.append("private static final " + QName.class.getName() + " NAME = new " + QName.class.getName() + "(\"" + getName().getNamespaceURI() + "\", \"" + getName().getLocalPart() + "\");\n");
      // The patterns array and its _getPattern method are written only when this type has its own
      // patterns. Each entry comes from PatternParser.getValue, which escapes it, so a backslash
      // in a pattern survives into the literal.
      if (patterns.size() != 0) {
        out.append("private static final " + String.class.getName() + "[] patterns = new " + String.class.getName() + "[]\n");
        out.append("{\n");
        // The first entry gets no separator, and each later one gets ",\n" before it. Example:
        // patterns a and b give "a",\n"b".
        for (int i = 0; i < patterns.size(); ++i)
          out.append((i == 0 ? "" : ",\n") + "\"" + patterns.get(i).getValue() + "\"");

        out.append("\n};\n");
        out.append("protected " + String.class.getName() + "[] _getPattern()\n");
        out.append("{\n");
        out.append("return patterns;\n");
        out.append("}\n");
      }

      // A nested RESTRICTION class is written. Its constructor stores each instance in a static
      // map keyed by value, so parseRESTRICTION maps text back to a constant and returns null for
      // text that matches none.
      if (enumerations.size() != 0) {
        out.append("protected static class RESTRICTION\n");
        out.append("{\n");
        out.append("protected static RESTRICTION parseRESTRICTION(" + String.class.getName() + " value)\n");
        out.append("{\n");
        out.append("return singletons.get(value);\n");
        out.append("}\n");
        out.append("protected final static " + Map.class.getName() + "<" + String.class.getName() + ",RESTRICTION> singletons = new " + HashMap.class.getName() + "<" + String.class.getName() + ",RESTRICTION>();\n");
        out.append("public final " + String.class.getName() + " value;\n");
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
        // One constant per enumeration, in list order; getConstantName receives the whole list
        // along with the entry.
        for (final EnumerationParser enumeration : enumerations)
          out.append("public static final RESTRICTION " + enumeration.getConstantName(enumerations) + " = new RESTRICTION(\"" + enumeration.getValue() + "\");\n");

        // Builds a value from a constant by passing the constant's string value to the base
        // constructor.
        out.append("public " + simpleName + "(RESTRICTION restriction)\n");
        out.append("{\n");
        out.append("super(restriction.value);\n");
        out.append("}\n");
        // The RESTRICTION accessors are written only when the base reports no enumeration.
        // getRESTRICTION reads the current text and returns null when no constant has that value.
        if (!(getBaseType() instanceof Enumerable && ((Enumerable)getBaseType()).hasEnumeration())) {
          out.append("public void setRESTRICTION(RESTRICTION restriction)\n");
          out.append("{\n");
          out.append("super.setTEXT(restriction.getValue());\n");
          out.append("}\n");
          out.append("public RESTRICTION getRESTRICTION()\n");
          out.append("{\n");
          out.append("return RESTRICTION.parseRESTRICTION(super.getTEXT());\n");
          out.append("}\n");
        }
      }

      // Constructors follow: one copying a binding of this type's own class, one from a value of
      // the root value class, and, after the String case, one with no arguments.
      out.append("public " + simpleName + "(" + getClassName().getName() + " binding)\n");
      out.append("{\n");
      out.append("super(binding);\n");
      out.append("}\n");
      out.append("public " + simpleName + "(" + javaClass + " value)\n");
      out.append("{\n");
      out.append("super(value);\n");
      out.append("}\n");
      // A protected String constructor is added only when the value class is not String. For
      // String it would repeat the signature of the value constructor above, and the generated
      // class would not compile.
      if (!String.class.getName().equals(javaClass)) {
        out.append("protected " + simpleName + "(" + String.class.getName() + " value)\n");
        out.append("{\n");
        out.append("super(value);\n");
        out.append("}\n");
      }

      out.append("public " + simpleName + "()\n");
      out.append("{\n");
      out.append("super();\n");
      out.append("}\n");
      // getTEXT and setTEXT are redeclared with the root value class, e.g. java.lang.Integer, and
      // pass straight through to the base.
      out.append("public " + javaClass + " getTEXT()\n");
      out.append("{\n");
      out.append("return super.getTEXT();\n");
      out.append("}\n");
      out.append("public void setTEXT(" + javaClass + " text)\n");
      out.append("{\n");
      out.append("super.setTEXT(text);\n");
      out.append("}\n");
      // _getTypeName returns the NAME constant written at the top of the class.
      out.append("protected " + QName.class.getName() + " _getTypeName()\n");
      out.append("{\n");
      out.append("return NAME;\n");
      out.append("}\n");
      out.append("}\n");
      return out.toString();
    }
  }
}
