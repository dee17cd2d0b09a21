/*
 * Stage handler for ComplexTypeParser nodes. Pass one hands the mixed flag of an anonymous complex
 * type to its element, whose Writer reads it; the other passes are empty, so the walk just
 * continues into the type's children.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class ComplexTypeStage extends StageHandler<ComplexTypeParser> {
  protected void stage1(final ComplexTypeParser handler) {
    if (handler.getName() == null && handler.isMixed() && handler.getParent() instanceof ElementParser)
      ((ElementParser)handler.getParent()).setMixed(true);
  }

  protected void stage2(final ComplexTypeParser handler) {
  }

  protected void stage3(final ComplexTypeParser handler) {
  }

  protected void stage4(final ComplexTypeParser handler) {
  }
}
