package org.braretor.xml.bind.runtime.types.lang;

public class MonthDay {
  // TODO: Implement this as gMonthDay from XML schema
}
