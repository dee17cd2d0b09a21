package org.braretor.xml.bind.runtime.types.lang;

public class Language {
  // TODO: Implement this as a String enumeration
}
