/*
 * Holds one Integer read from XML text and hands it back as the binding's text. The static parse
 * factories and the String constructor convert text, while parse(Element) reads the element's
 * trimmed text content. getTEXT and setTEXT read and replace the same field, which stays null
 * until one of these sets it.
 */
package org.braretor.xml.bind.runtime.types;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:int, and of xs:unsignedShort, whose values an Integer holds.
 */
public abstract class UnsignedIntType<T extends BindingType> extends XSType<SimpleType> {
  /**
   * Returns an anonymous subclass because the class is abstract. Integer.parseInt throws
   * NumberFormatException for null, empty or out-of-range text such as "2147483648".
   */
  protected static UnsignedIntType parse(final String value) {
    return new UnsignedIntType(value) {
      @Override
      protected QName _getName() {
        return null;
      }
    };
  }

  protected static UnsignedIntType parse(final Integer value) {
    return new UnsignedIntType(value) {
      @Override
      protected QName _getName() {
        return null;
      }
    };
  }

  @Override
  protected Integer getTEXT() { return value; }

  protected void setTEXT(final Integer text) {
    this.value = text;
  }

  private Integer value = null;

  public UnsignedIntType(final UnsignedIntType binding) {
    super(binding);
    this.value = binding.value;
  }

  public UnsignedIntType() {
    super();
  }

  public UnsignedIntType(Integer value) {
    this.value = value;
  }

  public UnsignedIntType(String value) {
    this.value = Integer.parseInt(value);
  }

  @Override
  protected QName _getName() {
    return null;
  }

  @Override
  protected void parse(Element element) throws UnmarshalException, ValidationException {
    // trim() strips surrounding whitespace, so " 42 " yields 42, but inner spaces or empty content
    // still throw NumberFormatException.
    this.value = Integer.valueOf(element.getTextContent().trim());
  }
}
