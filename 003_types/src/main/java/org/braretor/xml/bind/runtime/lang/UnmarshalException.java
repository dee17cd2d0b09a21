/*
 * Checked exception that wraps a reflective or class-loading failure met while unmarshalling.
 */
package org.braretor.xml.bind.runtime.lang;

public class UnmarshalException extends Exception {
  public UnmarshalException(final Throwable cause) {
    super(cause);
  }
}
