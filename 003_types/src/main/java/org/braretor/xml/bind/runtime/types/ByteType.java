/*
 * Holds an xs:byte as a Byte, set by constructor, setTEXT or parse; a null value marshals as empty
 * text.
 */
package org.braretor.xml.bind.runtime.types;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:byte.
 */
public abstract class ByteType<T extends BindingType> extends XSType<SimpleType> {
  private Byte value = null;

  public ByteType(final ByteType binding) {
    super(binding);
    this.value = binding.value;
  }

  public ByteType() {
    super();
  }

  public ByteType(final Byte value) {
    this.value = value;
  }

  /**
   * Byte.valueOf throws NumberFormatException outside -128 to 127, so "200" fails, as does a value
   * with spaces.
   */
  public ByteType(final String value) {
    this.value = Byte.valueOf(value);
  }

  @Override
  protected Byte getTEXT() {
    return value;
  }

  protected void setTEXT(final Byte text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    // After trimming, empty text throws NumberFormatException, which the declared exceptions do
    // not wrap.
    final String value = element.getTextContent().trim();
    this.value = Byte.valueOf(value);
  }
}
