/*
 * Checked exception that wraps the cause of a marshalling failure, such as parser configuration.
 */
package org.braretor.xml.bind.runtime.lang;

public class MarshalException extends Exception {
  public MarshalException(final Throwable cause) {
    super(cause);
  }
}
