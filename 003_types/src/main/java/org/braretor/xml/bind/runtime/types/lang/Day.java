package org.braretor.xml.bind.runtime.types.lang;

public class Day {
  // TODO: Implement this as gDay from XML schema
}
