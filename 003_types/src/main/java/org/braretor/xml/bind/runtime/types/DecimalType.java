/*
 * Holds an xs:decimal as a BigDecimal, set by constructor, setTEXT or parse. The value keeps the
 * scale of its text, and toString writes it without an exponent, so marshalled text never uses
 * scientific notation.
 */
package org.braretor.xml.bind.runtime.types;

import java.math.BigDecimal;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:decimal.
 */
public abstract class DecimalType<T extends BindingType> extends XSType<SimpleType> {
  private BigDecimal value = null;

  public DecimalType(final DecimalType binding) {
    super(binding);
    this.value = binding.value;
  }

  public DecimalType() {
    super();
  }

  public DecimalType(final BigDecimal value) {
    this.value = value;
  }

  /**
   * The BigDecimal constructor keeps scale, so "1.50" stays distinct from "1.5" under equals.
   */
  public DecimalType(final String value) {
    this.value = new BigDecimal(value);
  }

  @Override
  protected BigDecimal getTEXT() {
    return value;
  }

  protected void setTEXT(final BigDecimal text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    // Trimming handles surrounding whitespace; empty text throws NumberFormatException.
    final String value = element.getTextContent().trim();
    this.value = new BigDecimal(value);
  }

  /**
   * toPlainString avoids exponent form: a value parsed from "1E+3" is written as "1000", not
   * "1E+3".
   */
  @Override
  public String toString() {
    return value == null ? "" : value.toPlainString();
  }
}
