/*
 * Empty binding kind that the boolean, numeric and string runtime types pass to XSType.
 */
package org.braretor.xml.bind.runtime.lang;

public interface SimpleType extends BindingType {
}
