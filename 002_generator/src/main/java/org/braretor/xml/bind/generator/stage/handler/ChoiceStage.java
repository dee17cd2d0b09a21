/*
 * Stage handler for ChoiceParser nodes; all four passes are empty, so choices only carry the walk
 * down to their children.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.ChoiceParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class ChoiceStage extends StageHandler<ChoiceParser> {
  protected void stage1(final ChoiceParser handler) {
  }

  protected void stage2(final ChoiceParser handler) {
  }

  protected void stage3(final ChoiceParser handler) {
  }

  protected void stage4(final ChoiceParser handler) {
  }
}
