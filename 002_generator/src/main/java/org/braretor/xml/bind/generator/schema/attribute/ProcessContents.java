/*
 * Maps lax, skip and strict to one shared instance each, registered by the private constructor.
 * parseProcessContents returns null for any other text. The map precedes the constants so it
 * exists when they register.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class ProcessContents {
  private static final Map<String,ProcessContents> map = new HashMap<String,ProcessContents>();

  public static ProcessContents parseProcessContents(final String value) {
    return map.get(value);
  }

  public static final ProcessContents LAX = new ProcessContents("lax");
  public static final ProcessContents SKIP = new ProcessContents("skip");
  public static final ProcessContents STRICT = new ProcessContents("strict");

  private final String value;

  private ProcessContents(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
