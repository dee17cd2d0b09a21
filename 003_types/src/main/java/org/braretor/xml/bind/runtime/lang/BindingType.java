package org.braretor.xml.bind.runtime.lang;

/**
 * The kind of a binding: the type argument of Binding and CloneableList.
 */
public interface BindingType {
}
