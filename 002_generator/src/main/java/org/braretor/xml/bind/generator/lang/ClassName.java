/*
 * The Java name of a generated or runtime class. A schema type becomes an abstract class named "I"
 * plus its name, so that type NameIdentifierType gives INameIdentifierType; elements and
 * attributes keep their name, capitalized and made a Java identifier. A built-in type names its
 * runtime class and the Java class of its value.
 */
package org.braretor.xml.bind.generator.lang;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ClassName {
  private static final Set<String> reserved = new HashSet<String>(Arrays.asList("abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const", "continue", "default", "do", "double", "else", "enum", "extends", "false", "final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new", "null", "package", "private", "protected", "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient", "true", "try", "void", "volatile", "while", "any", "anyAttribute", "attribute", "binding", "childNode", "element", "i", "marshalled", "name", "namedNodeMap", "nodeList", "obj", "parent", "prefix", "restriction", "root", "stringBuffer", "text", "typeName", "value"));

  public static String toIdentifier(final String name) {
    final StringBuilder identifier = new StringBuilder();
    for (int i = 0; i < name.length(); ++i)
      identifier.append(Character.isJavaIdentifierPart(name.charAt(i)) ? name.charAt(i) : '_');

    if (identifier.length() == 0 || !Character.isJavaIdentifierStart(identifier.charAt(0)))
      identifier.insert(0, '_');

    // Class would make the accessor getClass(), which Object declares final
    identifier.setCharAt(0, Character.toUpperCase(identifier.charAt(0)));
    return "Class".equals(identifier.toString()) ? "Class_" : identifier.toString();
  }

  private final String _package;
  private final String simpleName;
  private final AbstractedClass javaClass;

  public ClassName(final String _package, final String name, final boolean isAbstract) {
    this._package = _package;
    this.simpleName = (isAbstract ? "I" : "") + toIdentifier(name);
    this.javaClass = null;
  }

  public ClassName(final String className, final String localName, final String javaClass) {
    final int dot = className.lastIndexOf('.');
    this._package = dot < 0 ? null : className.substring(0, dot);
    this.simpleName = className.substring(dot + 1);
    this.javaClass = javaClass == null ? null : new AbstractedClass(javaClass);
  }

  public String getPackage() {
    return _package;
  }

  public String getSimpleName() {
    return simpleName;
  }

  public String getName() {
    return _package == null ? simpleName : _package + "." + simpleName;
  }

  /**
   * The name of a field or parameter that holds this class: never a Java keyword, nor a name that
   * the generated methods give their own parameters and variables.
   */
  public String getInstanceName() {
    final String name = Character.toLowerCase(simpleName.charAt(0)) + simpleName.substring(1);
    return reserved.contains(name) ? "_" + name : name;
  }

  public AbstractedClass getJavaClass() {
    return javaClass;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof ClassName && getName().equals(((ClassName)obj).getName());
  }

  @Override
  public int hashCode() {
    return getName().hashCode();
  }

  @Override
  public String toString() {
    return getName();
  }

  /**
   * The Java class of a built-in type's value, such as java.lang.String.
   */
  public static class AbstractedClass {
    private final String name;

    public AbstractedClass(final String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public String getSimpleName() {
      return name.substring(name.lastIndexOf('.') + 1);
    }
  }
}
