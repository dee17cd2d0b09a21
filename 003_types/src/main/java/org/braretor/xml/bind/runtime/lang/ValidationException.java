/*
 * Checked exception with only a message, as when an attribute's text matches no pattern.
 */
package org.braretor.xml.bind.runtime.lang;

public class ValidationException extends Exception {
  public ValidationException(final String message) {
    super(message);
  }
}
