/*
 * Stage handler for ComplexContentParser nodes; no pass does any work, so the walk simply
 * continues through to their children.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.ComplexContentParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class ComplexContentStage extends StageHandler<ComplexContentParser> {
  protected void stage1(final ComplexContentParser handler) {
  }

  protected void stage2(final ComplexContentParser handler) {
  }

  protected void stage3(final ComplexContentParser handler) {
  }

  protected void stage4(final ComplexContentParser handler) {
  }
}
