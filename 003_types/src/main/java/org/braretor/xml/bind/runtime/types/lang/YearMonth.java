package org.braretor.xml.bind.runtime.types.lang;

/**
 * This class defines gYearMonth.
 */
public class YearMonth {
  // TODO: Implement this as gYearMonth from XML schema
}
