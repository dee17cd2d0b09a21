/*
 * Holds one Long read from XML text. The static parse factories and the String constructor convert
 * text, and parse(Element) reads the element's trimmed text content into the single field that
 * getTEXT and setTEXT share.
 */
package org.braretor.xml.bind.runtime.types;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:long, and of xs:unsignedInt, whose values a Long holds.
 */
public abstract class UnsignedLongType<T extends BindingType> extends XSType<SimpleType> {
  /**
   * The class declares no _getName of its own, so the anonymous subclass here supplies it.
   * Long.parseLong accepts values up to 9223372036854775807 and throws NumberFormatException past
   * that.
   */
  protected static UnsignedLongType parse(final String value) {
    return new UnsignedLongType(value) {
      @Override
      protected QName _getName() {
        return null;
      }
    };
  }

  protected static UnsignedLongType parse(final Long value) {
    return new UnsignedLongType(value) {
      @Override
      protected QName _getName() {
        return null;
      }
    };
  }

  @Override
  protected Long getTEXT() { return value; }

  protected void setTEXT(final Long text) {
    this.value = text;
  }

  private Long value = null;

  /**
   * Copies the reference to the other binding's Long, so both instances hold the same immutable
   * value.
   */
  public UnsignedLongType(final UnsignedLongType binding) {
    super(binding);
    this.value = binding.value;
  }

  public UnsignedLongType() {
    super();
  }

  public UnsignedLongType(Long value) {
    this.value = value;
  }

  public UnsignedLongType(String value) {
    this.value = Long.parseLong(value);
  }

  @Override
  protected void parse(Element element) throws UnmarshalException, ValidationException {
    // Trimming first lets whitespace-padded content such as "\n 12\n" parse as 12.
    this.value = Long.valueOf(element.getTextContent().trim());
  }
}
