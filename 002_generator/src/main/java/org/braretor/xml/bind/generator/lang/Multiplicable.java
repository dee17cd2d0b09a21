/*
 * Gives the minOccurs and maxOccurs bounds of a parsed particle.
 */
package org.braretor.xml.bind.generator.lang;

import org.braretor.xml.bind.generator.schema.attribute.Occurs;

public interface Multiplicable {
  public Occurs getMaxOccurs();

  public Occurs getMinOccurs();
}
