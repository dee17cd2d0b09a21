/*
 * Tells whether a parsed type carries enumeration values.
 */
package org.braretor.xml.bind.generator.lang;

public interface Enumerable {
  public boolean hasEnumeration();
}
