/*
 * Marks a simple type declared directly under the schema root as not inner during stage1; nested
 * simple types keep the inner flag their parser gave them, and the other stages do nothing.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.SchemaParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class SimpleTypeStage extends StageHandler<SimpleTypeParser> {
  @Override
  protected void stage1(final SimpleTypeParser handler) {
    if (handler.getParent() instanceof SchemaParser) {
      handler.setInner(false);
    }
  }

  @Override
  protected void stage2(final SimpleTypeParser handler) {
  }

  @Override
  protected void stage3(final SimpleTypeParser handler) {
  }

  @Override
  protected void stage4(final SimpleTypeParser handler) {
  }
}
