/*
 * Resolves element declarations and attaches them to their owners. Pass one copies
 * elementFormDefault from an enclosing schema, marks schema-level elements as not inner so that
 * handle writes them, and resolves the element's type or reference. Pass two adds the element to
 * its nearest named container and carries occurrence bounds down from the nodes it passes on the
 * way; an element that a complexContent restriction lists again is left to the base type.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.lang.Multiplicable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.GroupParser;
import org.braretor.xml.bind.generator.parse.handler.RestrictionParser;
import org.braretor.xml.bind.generator.parse.handler.SchemaParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.schema.attribute.Type;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class ElementStage extends StageHandler<ElementParser> {
  protected void stage1(final ElementParser handler) {
    ParseHandler schema = handler.getParent();
    // The climb moves up before it tests, so the direct parent is skipped and the search starts at
    // the grandparent.
    if (schema != null)
      while (!((schema = schema.getParent()) instanceof SchemaParser) && schema != null);

    if (schema != null)
      handler.setElementFormDefault(((SchemaParser)schema).getElementFormDefault());

    if (handler.getParent() instanceof SchemaParser)
      handler.setInner(false);

    // Resolve an unknown named type first as a complexType, then as a simpleType
    if (handler.getName() != null && handler.getType() != null && handler.getType() instanceof Type.Unknown) {
      // The program exits if neither lookup finds the name, so a named element always ends this
      // pass with a resolved type.
      Type type = ComplexTypeParser.parseComplexType(handler.getType().getName());
      if (type == null)
        type = SimpleTypeParser.parseSimpleType(handler.getType().getName());

      if (type == null) {
        System.err.println("Something wrong here: ElementStage");
        System.exit(1);
      }

      handler.setType(type);
    }
    else if (handler.getRef() instanceof ElementParser.Unknown) {
      final ElementParser ref = ElementParser.parseElement(handler.getRef().getName());
      if (ref == null) {
        System.err.println("Something wrong here: ElementStage");
        System.exit(1);
      }

      handler.setRef(ref);
    }
    else if (handler.getType() == null) {
      handler.setType(ComplexTypeParser.DEFAULT);
    }
  }

  protected void stage2(final ElementParser handler) {
    // Runs in pass two, so every type and reference has been resolved in pass one. The climb stops
    // at the first named complex type, element or group, or at a restriction; every Multiplicable
    // node visited, including the direct parent and the receiver, passes its bounds to propagate.
    ParseHandler parent = handler.getParent();
    boolean added = false;
    do {
      if (parent instanceof RestrictionParser)
        return;

      if (parent instanceof ComplexTypeParser && ((ComplexTypeParser)parent).getName() != null) {
        ((ComplexTypeParser)parent).addElement(handler);
        added = true;
      }
      else if (parent instanceof ElementParser && ((ElementParser)parent).getName() != null) {
        ((ElementParser)parent).addElement(handler);
        added = true;
      }
      else if (parent instanceof GroupParser && ((GroupParser)parent).getName() != null) {
        ((GroupParser)parent).addElement(handler);
        added = true;
      }

      if (parent instanceof Multiplicable) {
        handler.getMaxOccurs().propagate(((Multiplicable)parent).getMaxOccurs());
        handler.getMinOccurs().propagate(((Multiplicable)parent).getMinOccurs());
      }
    }
    while (!added && (parent = parent.getParent()) != null);
  }

  protected void stage3(final ElementParser handler) {
  }

  protected void stage4(final ElementParser handler) {
  }
}
