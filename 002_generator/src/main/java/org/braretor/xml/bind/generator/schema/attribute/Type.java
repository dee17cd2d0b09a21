/*
 * Base for schema type handlers, holding a qualified name, an optional base type and a mixed flag.
 * parseType resolves a name by asking the simple-type lookup first and the complex-type lookup
 * second. Unknown interns one placeholder per name and reads nothing from its node. Equality and
 * hashing depend on the runtime class plus the name.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Mixable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.w3c.dom.Node;

public abstract class Type extends ParseHandler implements Mixable {
  protected static final Map<String,Type> all = new HashMap<String,Type>();

  /**
   * The complex lookup runs only when the simple one gives null, and if both give null, null is
   * returned.
   */
  public static Type parseType(final QName name) {
    Type type = SimpleTypeParser.parseSimpleType(name);
    if (type == null)
      type = ComplexTypeParser.parseComplexType(name);

    return type;
  }

  public static class Unknown extends Type {
    static final Map<QName,Unknown> map = new HashMap<QName,Unknown>();

    /**
     * Returns the cached placeholder for this name, or creates one, names it and caches it, so
     * repeated lookups of an equal QName give the same object.
     */
    public static Unknown parseType(final QName name) {
      Unknown type = map.get(name);
      if (type != null)
        return type;

      type = new Unknown();
      type.setName(name);
      map.put(name, type);
      return type;
    }

    @Override
    protected void parse(final Node node) {
    }

    public String getBoundClass() {
      return null;
    }
  }

  private QName name = null;
  private Type baseType = null;
  private Boolean _mixed = false;

  public void setName(final QName name) {
    this.name = name;
  }

  @Override
  public QName getName() {
    return name;
  }

  public void setBaseType(final Type base) {
    baseType = base;
  }

  public Type getBaseType() {
    return baseType;
  }

  public void setMixed(final Boolean mixed) {
    this._mixed = mixed;
  }

  public boolean isMixed() {
    // The boxed flag may be set to null, and null reads as false.
    return _mixed != null ? _mixed : false;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;

    if (!(obj instanceof Type))
      return false;

    // True only when obj is an instance of this object's runtime class and the names are equal,
    // with two null names counting as equal.
    return getClass().isInstance(obj) && Objects.equals(name, ((Type)obj).name);
  }

  @Override
  public int hashCode() {
    // Hashes the class name joined with the text form, for example the class name followed by
    // "{urn:a}b". A null name contributes "null", so nameless types of one class share a hash.
    return (getClass().getName() + toString()).hashCode();
  }

  @Override
  public String toString() {
    return name == null ? null : name.toString();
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
