/*
 * Stage handler for AllParser nodes; all four passes do nothing, so the walk just moves on to
 * their children.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.AllParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class AllStage extends StageHandler<AllParser> {
  protected void stage1(final AllParser handler) {
  }

  protected void stage2(final AllParser handler) {
  }

  protected void stage3(final AllParser handler) {
  }

  protected void stage4(final AllParser handler) {
  }
}
