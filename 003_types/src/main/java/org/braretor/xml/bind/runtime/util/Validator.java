package org.braretor.xml.bind.runtime.util;

import org.braretor.xml.bind.runtime.lang.ValidationException;
import org.w3c.dom.Element;

/**
 * Checks every element that a generated public marshal() returns, once the library's caller has
 * handed one in with setSystemValidator.
 */
public abstract class Validator {
  private static Validator systemValidator = null;

  public static void setSystemValidator(final Validator validator) {
    systemValidator = validator;
  }

  public static Validator getSystemValidator() {
    return systemValidator;
  }

  public abstract void validateMarshal(final Element element) throws ValidationException;
}
