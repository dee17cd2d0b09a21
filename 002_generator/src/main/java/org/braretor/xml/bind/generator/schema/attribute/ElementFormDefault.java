/*
 * Interns the two elementFormDefault strings. The private constructor registers each constant in
 * map under its text, so parseElementFormDefault returns that shared instance, or null for an
 * unknown string.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class ElementFormDefault {
  /**
   * Must be initialised before the constants below, whose constructors write into it.
   */
  private static final Map<String,ElementFormDefault> map = new HashMap<String,ElementFormDefault>();

  public static ElementFormDefault parseElementFormDefault(final String value) {
    return map.get(value);
  }

  public static final ElementFormDefault QUALIFIED = new ElementFormDefault("qualified");
  public static final ElementFormDefault UNQUALIFIED = new ElementFormDefault("unqualified");

  private final String value;

  private ElementFormDefault(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
