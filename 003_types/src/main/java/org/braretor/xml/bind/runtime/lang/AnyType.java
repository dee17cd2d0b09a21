/*
 * Declares an empty binding kind that extends BindingType and adds no members.
 */
package org.braretor.xml.bind.runtime.lang;

public interface AnyType extends BindingType {
}
