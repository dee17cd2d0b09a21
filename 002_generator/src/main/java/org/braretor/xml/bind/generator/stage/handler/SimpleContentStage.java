/*
 * Gives simpleContent parsers a stage handler with four empty stages; these nodes are only read
 * from below, as ExtensionStage does when it climbs its parents.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.SimpleContentParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class SimpleContentStage extends StageHandler<SimpleContentParser> {
  @Override
  protected void stage1(final SimpleContentParser handler) {
  }

  @Override
  protected void stage2(final SimpleContentParser handler) {
  }

  @Override
  protected void stage3(final SimpleContentParser handler) {
  }

  @Override
  protected void stage4(final SimpleContentParser handler) {
  }
}
