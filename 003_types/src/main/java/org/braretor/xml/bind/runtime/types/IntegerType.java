/*
 * Holds an integer of any size as a BigInteger, set by constructor, setTEXT or parse. Values
 * beyond the long range, such as 9000000000000000000000, are kept exactly, and a null value
 * marshals as empty text.
 */
package org.braretor.xml.bind.runtime.types;

import java.math.BigInteger;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:integer, nonPositiveInteger, negativeInteger, nonNegativeInteger,
 * positiveInteger and unsignedLong.
 */
public abstract class IntegerType<T extends BindingType> extends XSType<SimpleType> {
  private BigInteger value = null;

  public IntegerType(final IntegerType binding) {
    super(binding);
    this.value = binding.value;
  }

  public IntegerType() {
    super();
  }

  public IntegerType(final BigInteger value) {
    this.value = value;
  }

  /**
   * The BigInteger constructor accepts a leading sign but rejects decimal points and whitespace,
   * so "12.0" or " 5" throws NumberFormatException.
   */
  public IntegerType(final String value) {
    this.value = new BigInteger(value);
  }

  @Override
  protected BigInteger getTEXT() {
    return value;
  }

  protected void setTEXT(final BigInteger text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    // Trimming lets whitespace around the digits pass; empty text still throws
    // NumberFormatException.
    final String value = element.getTextContent().trim();
    this.value = new BigInteger(value);
  }
}
