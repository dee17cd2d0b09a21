/*
 * Resolves the itemType of a schema list in stage1 and assigns it to the nearest named enclosing
 * attribute, as its type, or to the nearest named simple type, as its base type; the other stages
 * do nothing.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AttributeParser;
import org.braretor.xml.bind.generator.parse.handler.ListParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class ListStage extends StageHandler<ListParser> {
  @Override
  protected void stage1(final ListParser handler) {
    SimpleTypeParser simpleType = null;
    AttributeParser attribute = null;

    SimpleTypeParser type = handler.getItemType();
    // Only an Unknown placeholder is looked up by name; an unresolvable name exits with status 1,
    // while an item type that is already resolved, or null, is kept as it is.
    if (handler.getItemType() instanceof SimpleTypeParser.Unknown) {
      type = SimpleTypeParser.parseSimpleType(handler.getItemType().getName());
      if (type == null) {
        System.err.println("Something wrong here: ListStage");
        System.exit(1);
      }

      handler.setItemType(type);
    }

    ParseHandler parent = handler.getParent();
    // Each of the two variables keeps the closest parser of its kind; the walk stops once either
    // recorded parser is named, or at the root.
    do {
      if (attribute == null && parent instanceof AttributeParser) {
        attribute = (AttributeParser)parent;
      }
      else if (simpleType == null && parent instanceof SimpleTypeParser) {
        simpleType = (SimpleTypeParser)parent;
      }
    }
    while (!(attribute != null && attribute.getName() != null) && !(simpleType != null && simpleType.getName() != null) && (parent = parent.getParent()) != null);

    // A list with neither an item type nor any child nodes stops the program with status 1.
    if (type == null && handler.getChildren().size() == 0) {
      System.err.println("Type not found in ListStage");
      System.exit(1);
    }

    // A named attribute takes precedence over a named simple type, and nothing is assigned when
    // neither is named.
    if (attribute != null && attribute.getName() != null) {
      attribute.setType(type);
    }
    else if (simpleType != null && simpleType.getName() != null) {
      simpleType.setBaseType(type);
    }
  }

  @Override
  protected void stage2(final ListParser handler) {
  }

  @Override
  protected void stage3(final ListParser handler) {
  }

  @Override
  protected void stage4(final ListParser handler) {
  }
}
