/*
 * Attaches each pattern facet during stage2 to the nearest named simple type, attribute or element
 * above it; the other stages are empty.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AttributeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.PatternParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class PatternStage extends StageHandler<PatternParser> {
  @Override
  protected void stage1(final PatternParser handler) {
  }

  @Override
  protected void stage2(final PatternParser handler) {
    ParseHandler parent = handler.getParent();
    // Unnamed simple types, attributes and elements are passed over, and the first named parser of
    // any of the three kinds receives the pattern and ends the walk; reaching the root without one
    // leaves the pattern unattached.
    do {
      if (parent instanceof SimpleTypeParser) {
        if (((SimpleTypeParser)parent).getName() != null) {
          ((SimpleTypeParser)parent).addPattern(handler);
          break;
        }
      }
      else if (parent instanceof AttributeParser) {
        if (((AttributeParser)parent).getName() != null) {
          ((AttributeParser)parent).addPattern(handler);
          break;
        }
      }
      else if (parent instanceof ElementParser) {
        if (((ElementParser)parent).getName() != null) {
          ((ElementParser)parent).addPattern(handler);
          break;
        }
      }
    }
    while ((parent = parent.getParent()) != null);
  }

  @Override
  protected void stage3(final PatternParser handler) {
  }

  @Override
  protected void stage4(final PatternParser handler) {
  }
}
