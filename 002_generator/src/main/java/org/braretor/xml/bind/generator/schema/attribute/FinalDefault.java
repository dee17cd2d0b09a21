/*
 * Maps each finalDefault keyword to one shared instance, registered by the private constructor.
 * parseFinalDefault returns null for any other text, such as a space-separated list.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class FinalDefault {
  /**
   * Must precede the constants: static fields initialize in order, and each constant's constructor
   * puts into this map.
   */
  private static final Map<String,FinalDefault> map = new HashMap<String,FinalDefault>();

  public static FinalDefault parseFinalDefault(final String value) {
    return map.get(value);
  }

  public static final FinalDefault ALL = new FinalDefault("#all");
  public static final FinalDefault EXTENSION = new FinalDefault("extension");
  public static final FinalDefault LIST = new FinalDefault("list");
  public static final FinalDefault RESTRICTION = new FinalDefault("restriction");
  public static final FinalDefault UNION = new FinalDefault("union");

  private final String value;

  private FinalDefault(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
