/*
 * Holds an xs:float as a Float, set by constructor, setTEXT or parse; a null value marshals as
 * empty text.
 */
package org.braretor.xml.bind.runtime.types;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:float.
 */
public abstract class FloatType<T extends BindingType> extends XSType<SimpleType> {
  private Float value = null;

  public FloatType(final FloatType binding) {
    super(binding);
    this.value = binding.value;
  }

  public FloatType() {
    super();
  }

  public FloatType(final Float value) {
    this.value = value;
  }

  /**
   * Float.valueOf rounds to the nearest float, so "16777217" becomes 1.6777216E7 and marshals as
   * that.
   */
  public FloatType(final String value) {
    this.value = Float.valueOf(value);
  }

  @Override
  protected Float getTEXT() {
    return value;
  }

  protected void setTEXT(final Float text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    // Trimmed first, so surrounding whitespace is allowed; empty text throws
    // NumberFormatException.
    final String value = element.getTextContent().trim();
    this.value = Float.valueOf(value);
  }
}
