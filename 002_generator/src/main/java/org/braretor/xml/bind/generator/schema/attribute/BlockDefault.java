/*
 * Maps each blockDefault keyword to one shared instance, registered by the private constructor.
 * parseBlockDefault returns null for any other text.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class BlockDefault {
  /**
   * Must stay above the constants: static fields initialize top to bottom, and the constructor of
   * each constant puts into this map.
   */
  private static final Map<String,BlockDefault> map = new HashMap<String,BlockDefault>();

  public static BlockDefault parseBlockDefault(final String value) {
    return map.get(value);
  }

  public static final BlockDefault ALL = new BlockDefault("#all");
  public static final BlockDefault EXTENSION = new BlockDefault("extension");
  public static final BlockDefault RESTRICTION = new BlockDefault("restriction");
  public static final BlockDefault SUBSTITUTION = new BlockDefault("substitution");

  private final String value;

  private BlockDefault(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
