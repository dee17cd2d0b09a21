/*
 * Attaches an any element wildcard to the nearest named declaration that holds elements.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.lang.Elementable;
import org.braretor.xml.bind.generator.lang.Multiplicable;
import org.braretor.xml.bind.generator.lang.Nameable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AnyParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class AnyStage extends StageHandler<AnyParser> {
  protected void stage1(final AnyParser handler) {
  }

  /**
   * Climbs from the parent until a named node that is both Elementable and Nameable takes the
   * wildcard. Every Multiplicable node visited, including the receiving one, passes its occurrence
   * bounds to the wildcard's propagate calls.
   */
  protected void stage2(final AnyParser handler) {
    ParseHandler parent = handler.getParent();
    boolean added = false;
    do {
      if (parent instanceof Elementable && parent instanceof Nameable && ((Nameable)parent).getName() != null) {
        ((Elementable)parent).addElement(handler);
        added = true;
      }

      if (parent instanceof Multiplicable) {
        handler.getMaxOccurs().propagate(((Multiplicable)parent).getMaxOccurs());
        handler.getMinOccurs().propagate(((Multiplicable)parent).getMinOccurs());
      }
    }
    while (!added && (parent = parent.getParent()) != null);
  }

  protected void stage3(final AnyParser handler) {
  }

  protected void stage4(final AnyParser handler) {
  }
}
