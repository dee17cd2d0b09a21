package org.braretor.xml.bind.runtime.lang;

import java.util.ArrayList;

/**
 * A list of bindings whose clone holds clones of its items.
 */
public class CloneableList<E extends Binding,T extends BindingType> extends ArrayList<E> {
  @Override
  @SuppressWarnings("unchecked")
  public CloneableList<E,T> clone() {
    final CloneableList<E,T> clone = new CloneableList<E,T>();
    for (final E item : this)
      clone.add((E)item.clone());

    return clone;
  }
}
