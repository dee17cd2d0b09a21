/*
 * Gives sequence parsers a stage handler whose four stages all do nothing, so sequence nodes pass
 * through every stage unchanged.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.SequenceParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class SequenceStage extends StageHandler<SequenceParser> {
  @Override
  protected void stage1(final SequenceParser handler) {
  }

  @Override
  protected void stage2(final SequenceParser handler) {
  }

  @Override
  protected void stage3(final SequenceParser handler) {
  }

  @Override
  protected void stage4(final SequenceParser handler) {
  }
}
