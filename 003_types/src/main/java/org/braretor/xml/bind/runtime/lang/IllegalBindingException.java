package org.braretor.xml.bind.runtime.lang;

/**
 * Thrown by a generated constructor when its value breaks a pattern facet.
 */
public class IllegalBindingException extends IllegalArgumentException {
}
