/*
 * Keeps one instance per QName. parseSubstitutionGroup returns the group already registered for a
 * name, or creates one whose constructor adds it to types, so later calls with an equal name get
 * that same object.
 */
package org.braretor.xml.bind.generator.schema.attribute;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class SubstitutionGroup {
  private static final Map<QName,SubstitutionGroup> types = new HashMap<QName,SubstitutionGroup>();

  public static SubstitutionGroup parseSubstitutionGroup(final QName value) {
    final SubstitutionGroup existing = types.get(value);
    return existing != null ? existing : new SubstitutionGroup(value);
  }

  private final QName qName;

  public SubstitutionGroup(final QName qName) {
    this.qName = qName;
    types.put(qName, this);
  }
}
