/*
 * Gives maxLength facet parsers a stage handler whose four stages are all empty, so these nodes
 * pass through every stage unchanged.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.MaxLengthParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class MaxLengthStage extends StageHandler<MaxLengthParser> {
  @Override
  protected void stage1(final MaxLengthParser handler) {
  }

  @Override
  protected void stage2(final MaxLengthParser handler) {
  }

  @Override
  protected void stage3(final MaxLengthParser handler) {
  }

  @Override
  protected void stage4(final MaxLengthParser handler) {
  }
}
