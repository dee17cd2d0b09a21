/*
 * Maps each block keyword to one shared instance, registered by the private constructor.
 * parseBlock returns that instance, or null for any other text.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class Block {
  /**
   * Declared above the constants, because static fields initialize in order and the map must exist
   * before the constructor puts into it.
   */
  private static final Map<String,Block> map = new HashMap<String,Block>();

  public static Block parseBlock(final String value) {
    return map.get(value);
  }

  public static final Block ALL = new Block("#all");
  public static final Block EXTENSION = new Block("extension");
  public static final Block RESTRICTION = new Block("restriction");
  public static final Block SUBSTITUTION = new Block("substitution");

  private final String value;

  private Block(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
