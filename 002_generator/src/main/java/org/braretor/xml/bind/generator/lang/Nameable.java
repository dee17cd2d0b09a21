/*
 * Gives a declaration's qualified name, which getClassNameAsInner reads.
 */
package org.braretor.xml.bind.generator.lang;

import javax.xml.namespace.QName;

public interface Nameable {
  public QName getName();
}
