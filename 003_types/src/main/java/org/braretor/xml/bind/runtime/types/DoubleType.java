/*
 * Holds an xs:double as a Double, set by constructor, setTEXT or parse; a null value marshals as
 * empty text.
 */
package org.braretor.xml.bind.runtime.types;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:double.
 */
public abstract class DoubleType<T extends BindingType> extends XSType<SimpleType> {
  private Double value = null;

  public DoubleType(final DoubleType binding) {
    super(binding);
    this.value = binding.value;
  }

  public DoubleType() {
    super();
  }

  public DoubleType(final Double value) {
    this.value = value;
  }

  /**
   * Double.valueOf accepts Java forms such as "1e3", "NaN" and "Infinity", and throws
   * NumberFormatException on anything else.
   */
  public DoubleType(final String value) {
    this.value = Double.valueOf(value);
  }

  @Override
  protected Double getTEXT() {
    return value;
  }

  protected void setTEXT(final Double text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    // Trimmed first, so whitespace around the number is allowed; empty text throws
    // NumberFormatException.
    final String value = element.getTextContent().trim();
    this.value = Double.valueOf(value);
  }
}
