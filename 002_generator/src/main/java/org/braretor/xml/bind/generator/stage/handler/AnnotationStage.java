/*
 * Stage handler for AnnotationParser nodes; every pass is empty, so annotations only pass the walk
 * through to their children.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.AnnotationParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class AnnotationStage extends StageHandler<AnnotationParser> {
  protected void stage1(final AnnotationParser handler) {
  }

  protected void stage2(final AnnotationParser handler) {
  }

  protected void stage3(final AnnotationParser handler) {
  }

  protected void stage4(final AnnotationParser handler) {
  }
}
