/*
 * Holds an xs:boolean as a Boolean, set by constructor, setTEXT or parse; a null value marshals as
 * empty text through the inherited toString.
 */
package org.braretor.xml.bind.runtime.types;

import org.braretor.xml.bind.runtime.lang.BindingType;
import org.braretor.xml.bind.runtime.lang.SimpleType;
import org.braretor.xml.bind.runtime.lang.UnmarshalException;
import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * The runtime class of xs:boolean.
 */
public abstract class BooleanType<T extends BindingType> extends XSType<SimpleType> {
  private Boolean value = null;

  public BooleanType(final BooleanType binding) {
    super(binding);
    this.value = binding.value;
  }

  public BooleanType() {
    super();
  }

  public BooleanType(final Boolean value) {
    this.value = value;
  }

  /**
   * Only the exact strings "true" and "1" give true; anything else, including "TRUE", " 1" or
   * null, gives false.
   */
  public BooleanType(final String value) {
    this.value = "true".equals(value) || "1".equals(value);
  }

  @Override
  protected Boolean getTEXT() {
    return value;
  }

  protected void setTEXT(final Boolean text) {
    this.value = text;
  }

  @Override
  protected void parse(final Element element) throws UnmarshalException, ValidationException {
    // Trimming lets surrounding whitespace pass, so "\n true " reads as true, while empty text
    // reads as false.
    final String value = element.getTextContent().trim();
    this.value = "true".equals(value) || "1".equals(value);
  }
}
