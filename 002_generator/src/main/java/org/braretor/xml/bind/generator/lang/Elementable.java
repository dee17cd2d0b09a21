/*
 * Lets a parsed node collect the element parsers it holds.
 */
package org.braretor.xml.bind.generator.lang;

import org.braretor.xml.bind.generator.parse.handler.ElementParser;

public interface Elementable {
  public void addElement(final ElementParser element);
}
