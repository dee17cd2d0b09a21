/*
 * Resolves attribute declarations and attaches them to their owners. Pass one copies the schema's
 * attributeFormDefault and replaces Unknown placeholders for the reference and the simple type
 * with registered declarations, exiting if a name is not found. It also registers the attribute
 * with a directly enclosing attribute group. Pass two adds attributes declared in a complex type
 * or extension to the nearest named complex type or element.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AttributeGroupParser;
import org.braretor.xml.bind.generator.parse.handler.AttributeParser;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.ExtensionParser;
import org.braretor.xml.bind.generator.parse.handler.SchemaParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class AttributeStage extends StageHandler<AttributeParser> {
  protected void stage1(final AttributeParser handler) {
    ParseHandler schema = handler.getParent();
    // The climb moves up before it tests, so the direct parent is never checked; an attribute
    // whose parent is the schema gets the default only if another SchemaParser sits higher up.
    if (schema != null)
      while (!((schema = schema.getParent()) instanceof SchemaParser) && schema != null);

    if (schema != null)
      handler.setAttributeFormDefault(((SchemaParser)schema).getAttributeFormDefault());

    // instanceof is false for null, so attributes without a reference skip this resolution.
    if (handler.getRef() instanceof AttributeParser.Unknown) {
      final AttributeParser ref = AttributeParser.getAttribute(handler.getRef().getName());
      if (ref == null) {
        System.err.println("Something wrong here: AttributeStage");
        System.exit(1);
      }

      handler.setRef(ref);
    }

    // Only placeholder types are looked up; a type that is already resolved or null is left as it
    // is.
    if (handler.getType() instanceof SimpleTypeParser.Unknown) {
      final SimpleTypeParser type = SimpleTypeParser.parseSimpleType(handler.getType().getName());
      if (type == null) {
        System.err.println("Something wrong here: AttributeStage");
        System.exit(1);
      }

      handler.setType(type);
    }

    if (handler.getParent() instanceof AttributeGroupParser)
      ((AttributeGroupParser)handler.getParent()).addAttribute(handler);
  }

  protected void stage2(final AttributeParser handler) {
    // Attributes not declared directly in a complex type or extension, such as those in attribute
    // groups, are left to pass one and AttributeGroupStage.
    if (!(handler.getParent() instanceof ComplexTypeParser) && !(handler.getParent() instanceof ExtensionParser))
      return;

    boolean added = false;
    ParseHandler parent = handler.getParent();
    do {
      if (parent instanceof ComplexTypeParser && ((ComplexTypeParser)parent).getName() != null) {
        ((ComplexTypeParser)parent).addAttribute(handler);
        added = true;
      }
      else if (parent instanceof ElementParser && ((ElementParser)parent).getName() != null) {
        ((ElementParser)parent).addAttribute(handler);
        added = true;
      }
    }
    while (!added && (parent = parent.getParent()) != null);
  }

  protected void stage3(final AttributeParser handler) {
  }

  protected void stage4(final AttributeParser handler) {
  }
}
