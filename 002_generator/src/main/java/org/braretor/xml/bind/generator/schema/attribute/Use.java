/*
 * Maps optional, prohibited and required to one shared instance each. parseUse returns null for
 * any other text, and also for null, since the map has no null key.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class Use {
  private static final Map<String,Use> map = new HashMap<String,Use>();

  public static Use parseUse(final String value) {
    return map.get(value);
  }

  public static final Use OPTIONAL = new Use("optional");
  public static final Use PROHIBITED = new Use("prohibited");
  public static final Use REQUIRED = new Use("required");

  private final String value;

  private Use(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
