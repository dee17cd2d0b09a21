package org.braretor.xml.bind.runtime.types.lang;

/**
 * This class defines gYear.
 */
public class Year {
  // TODO: Implement this as gYear from XML schema
}
