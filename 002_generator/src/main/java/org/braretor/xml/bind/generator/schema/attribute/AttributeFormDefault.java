/*
 * Interns the two attributeFormDefault strings. Each constructor call stores the new instance in
 * map under its text, and parseAttributeFormDefault returns the stored instance, or null for any
 * other string.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class AttributeFormDefault {
  /**
   * Declared before the constants so the map exists when their constructors register them.
   */
  private static final Map<String,AttributeFormDefault> map = new HashMap<String,AttributeFormDefault>();
  public static AttributeFormDefault QUALIFIED = new AttributeFormDefault("qualified");
  public static AttributeFormDefault UNQUALIFIED = new AttributeFormDefault("unqualified");
  private final String value;

  public static AttributeFormDefault parseAttributeFormDefault(final String key) {
    return map.get(key);
  }

  public AttributeFormDefault(final String value) {
    this.value = value;
    map.put(value, this);
  }
}
