package org.braretor.xml.bind.runtime.types.lang;

public class Time {
  // TODO: Implement this as time from XML schema
}
