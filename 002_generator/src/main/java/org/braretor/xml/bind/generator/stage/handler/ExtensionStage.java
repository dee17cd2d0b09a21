/*
 * Resolves the base type named by a schema extension and attaches it to the nearest named
 * enclosing element, complex type or simple type, all within stage1; the later stages do nothing.
 * stage1 first replaces the parsed base reference with a resolved Type. It then climbs the parent
 * chain, recording the content and type parsers it passes, until it reaches a named type or
 * element. Finally it either sets the base type on the type looked up by that name or, when none
 * is found, gives the base straight to the enclosing element.
 */
package org.braretor.xml.bind.generator.stage.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.ComplexContentParser;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.ExtensionParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleContentParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.schema.attribute.Type;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class ExtensionStage extends StageHandler<ExtensionParser> {
  @Override
  protected void stage1(final ExtensionParser handler) {
    ElementParser element = null;
    ComplexTypeParser complexType = null;
    SimpleTypeParser simpleType = null;
    ComplexContentParser complexContent = null;
    SimpleContentParser simpleContent = null;

    // The base is looked up by its name, and a failed lookup ends the whole process with exit
    // status 1 rather than continuing with an unresolved base.
    Type type = Type.parseType(handler.getBase().getName());
    if (type == null) {
      System.err.println("Something wrong here: ExtensionStage");
      System.exit(1);
    }

    handler.setBase(type);
    // Only type and element parsers can set foundNamed, so content parsers passed on the way up
    // are recorded without ending the walk; the loop also ends at the root, where getParent
    // returns null.
    boolean foundNamed = false;
    ParseHandler parent = handler.getParent();
    do {
      if (parent instanceof ComplexContentParser) {
        complexContent = (ComplexContentParser)parent;
      }
      else if (parent instanceof SimpleContentParser) {
        simpleContent = (SimpleContentParser)parent;
      }
      else if (parent instanceof ComplexTypeParser) {
        complexType = (ComplexTypeParser)parent;
        foundNamed = complexType.getName() != null;
      }
      else if (parent instanceof SimpleTypeParser) {
        simpleType = (SimpleTypeParser)parent;
        foundNamed = simpleType.getName() != null;
      }
      else if (parent instanceof ElementParser) {
        element = (ElementParser)parent;
        foundNamed = element.getName() != null;
      }
    }
    while ((parent = parent.getParent()) != null && !foundNamed);

    // The name is chosen with the element first, then the complex type, then the simple type; it
    // stays null when the walk reached the root without meeting a named one.
    QName name = null;
    if (element != null && element.getName() != null) {
      name = element.getName();
    }
    else if (complexType != null && complexType.getName() != null) {
      name = complexType.getName();
    }
    else if (simpleType != null && simpleType.getName() != null) {
      name = simpleType.getName();
    }

    // Under complex content the name is looked up as a complex type, and when none exists the base
    // becomes the element's type directly; mixed comes from the complexContent mixed attribute
    // when set, otherwise from the enclosing complex type.
    if (complexContent != null) {
      type = ComplexTypeParser.parseComplexType(name);
      if (type == null) {
        element.setType(handler.getBase());
      }

      if (complexContent.getMixed() == null ? complexType.isMixed() : complexContent.getMixed().booleanValue()) {
        if (type != null) {
          ((ComplexTypeParser)type).setMixed(true);
        }
        else {
          element.setMixed(true);
        }
      }
    }
    else {
      // Without complex content, for example under simple content, the name is looked up as a
      // simple type first.
      type = SimpleTypeParser.parseSimpleType(name);
    }

    // A failed simple-type lookup falls back to a complex-type lookup of the same name, so a
    // complex type name reached through simple content can still be found.
    if (type == null) {
      type = ComplexTypeParser.parseComplexType(name);
    }

    // A found type records the base as its base type; otherwise the base goes to the element, and
    // nothing is set when there is no element either.
    if (type != null) {
      type.setBaseType(handler.getBase());
    }
    else {
      if (element != null) {
        element.setType(handler.getBase());
      }
    }
  }

  /**
   * All extension work happens in stage1, so the remaining stages are empty.
   */
  @Override
  protected void stage2(final ExtensionParser handler) {
  }

  @Override
  protected void stage3(final ExtensionParser handler) {
  }

  @Override
  protected void stage4(final ExtensionParser handler) {
  }
}
