/*
 * Empty binding kind that Bindings.unmarshal gives its fallback AnyType as type argument.
 */
package org.braretor.xml.bind.runtime.lang;

public interface ComplexType extends BindingType {
}
