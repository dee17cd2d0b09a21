/*
 * Attaches each enumeration facet to the nearest named declaration that encloses it.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AttributeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.EnumerationParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class EnumerationStage extends StageHandler<EnumerationParser> {
  /**
   * Climbs through the ancestors; unnamed simple types, attributes and elements are passed over.
   * For example, an enumeration in the anonymous simpleType of attribute c goes to c. The method
   * returns at the first named match, so each facet is added exactly once, and a facet with no
   * such ancestor is added nowhere.
   */
  protected void stage1(final EnumerationParser handler) {
    ParseHandler parent = handler.getParent();
    do {
      if (parent instanceof SimpleTypeParser) {
        if (((SimpleTypeParser)parent).getName() != null) {
          ((SimpleTypeParser)parent).addEnumeration(handler);
          return;
        }
      }
      else if (parent instanceof AttributeParser) {
        if (((AttributeParser)parent).getName() != null) {
          ((AttributeParser)parent).addEnumeration(handler);
          return;
        }
      }
      else if (parent instanceof ElementParser) {
        if (((ElementParser)parent).getName() != null) {
          ((ElementParser)parent).addEnumeration(handler);
          return;
        }
      }
    }
    while ((parent = parent.getParent()) != null);
  }

  protected void stage2(final EnumerationParser handler) {
  }

  protected void stage3(final EnumerationParser handler) {
  }

  protected void stage4(final EnumerationParser handler) {
  }
}
