package org.braretor.xml.bind.generator.lang;

/**
 * A top-level declaration that gets a source file of its own.
 */
public interface Beanable {
}
