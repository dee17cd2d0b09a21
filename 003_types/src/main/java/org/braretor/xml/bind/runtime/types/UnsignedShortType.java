/*
 * Holds one Short read from XML text. The value is set through the static parse factories, the
 * String constructor or parse(Element), and is read or replaced through getTEXT and setTEXT.
 */
package org.braretor.xml.bind.runtime.types;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:short, and of xs:unsignedByte, whose values a Short holds.
 */
public abstract class UnsignedShortType<T extends BindingType> extends XSType<SimpleType> {
  /**
   * Short.parseShort rejects text outside -32768 to 32767, so "40000" throws NumberFormatException
   * instead of wrapping around.
   */
  protected static UnsignedShortType parse(final String value) {
    return new UnsignedShortType(value) {
      @Override
      protected QName _getName() {
        return null;
      }
    };
  }

  protected static UnsignedShortType parse(final Short value) {
    return new UnsignedShortType(value) {
      @Override
      protected QName _getName() {
        return null;
      }
    };
  }

  /**
   * Stays null until a constructor or parse sets it, so getTEXT returns null after the no-argument
   * constructor alone.
   */
  private Short value = null;

  public UnsignedShortType(final UnsignedShortType binding) {
    super(binding);
    this.value = binding.value;
  }

  public UnsignedShortType() {
    super();
  }

  public UnsignedShortType(final Short value) {
    this.value = value;
  }

  public UnsignedShortType(final String value) {
    this.value = Short.parseShort(value);
  }

  protected Object _parse(String value) {
    return null;
  }

  @Override
  protected Short getTEXT() { return value; }

  protected void setTEXT(final Short text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    // The text is trimmed first, so a pretty-printed element whose content is "\n 7\n" yields 7.
    this.value = Short.valueOf(element.getTextContent().trim());
  }
}
