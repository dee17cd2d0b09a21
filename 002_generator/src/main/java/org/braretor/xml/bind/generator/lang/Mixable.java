/*
 * Reports whether a parsed declaration is marked mixed.
 */
package org.braretor.xml.bind.generator.lang;

public interface Mixable {
  public boolean isMixed();
}
