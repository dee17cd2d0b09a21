/*
 * Maps each final keyword to one shared instance, registered by the private constructor.
 * parseFinal returns null for any other text, including a space-separated list such as "list
 * union".
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class Final {
  /**
   * Declared before the constants so it exists when their constructors register them.
   */
  private static final Map<String,Final> map = new HashMap<String,Final>();

  public static Final parseFinal(final String value) {
    return map.get(value);
  }

  public static final Final ALL = new Final("#all");
  public static final Final EXTENSION = new Final("extension");
  public static final Final LIST = new Final("list");
  public static final Final RESTRICTION = new Final("restriction");
  public static final Final UNION = new Final("union");

  private final String value;

  private Final(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
