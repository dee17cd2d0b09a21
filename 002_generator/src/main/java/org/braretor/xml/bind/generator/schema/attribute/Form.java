/*
 * Maps the strings "qualified" and "unqualified" to two shared instances, each registered under
 * its text by the private constructor. parseForm returns one of them, or null for any other
 * string.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class Form {
  private static final Map<String,Form> map = new HashMap<String,Form>();

  public static Form parseForm(final String value) {
    return map.get(value);
  }

  public static final Form QUALIFIED = new Form("qualified");
  public static final Form UNQUALIFIED = new Form("unqualified");

  private final String value;

  private Form(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
