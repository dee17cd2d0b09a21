/*
 * Interns namespace attribute values. The four ## keywords exist as constants, and parseNamespace
 * returns the registered instance or else creates and registers a new one, so parsing "urn:a"
 * twice yields the same object. The map precedes the constants so it exists when they register.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

public class Namespace {
  private static final Map<String,Namespace> map = new HashMap<String,Namespace>();

  public static Namespace parseNamespace(final String value) {
    final Namespace existing = map.get(value);
    return existing != null ? existing : new Namespace(value);
  }

  public static final Namespace ANY = new Namespace("##any");
  public static final Namespace LOCAL = new Namespace("##local");
  public static final Namespace OTHER = new Namespace("##other");
  public static final Namespace TARGETNAMESPACE = new Namespace("##targetNamespace");

  private final String value;

  private Namespace(final String value) {
    this.value = value;
    map.put(value, this);
  }

  public String getValue() {
    return value;
  }
}
