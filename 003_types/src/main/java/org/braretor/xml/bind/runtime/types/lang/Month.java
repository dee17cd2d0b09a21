package org.braretor.xml.bind.runtime.types.lang;

public class Month {
  // TODO: Implement this as gMonth from XML schema
}
