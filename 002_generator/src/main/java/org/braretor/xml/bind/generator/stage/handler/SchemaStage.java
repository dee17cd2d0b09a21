/*
 * Gives the schema root parser a stage handler whose four stages are all empty, so the root itself
 * does nothing while staging runs.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.handler.SchemaParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class SchemaStage extends StageHandler<SchemaParser> {
  @Override
  protected void stage1(final SchemaParser handler) {
  }

  @Override
  protected void stage2(final SchemaParser handler) {
  }

  @Override
  protected void stage3(final SchemaParser handler) {
  }

  @Override
  protected void stage4(final SchemaParser handler) {
  }
}
