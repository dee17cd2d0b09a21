/*
 * Empty binding kind that unmarshalAttr uses as the type argument for wildcard attributes.
 */
package org.braretor.xml.bind.runtime.lang;

public interface Attribute extends BindingType {
}
