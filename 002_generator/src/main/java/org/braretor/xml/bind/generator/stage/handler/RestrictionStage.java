/*
 * Resolves the base of a schema restriction and wires it into the tree in two passes. stage1
 * replaces Unknown simple or complex placeholders with looked-up parsers, then walks up to the
 * nearest named attribute, element, complex type or simple type. It either types that attribute
 * directly or sets the base type on the type looked up by the found name. stage2 then sets the
 * enclosing element's type from the base, unless a named attribute is met first, so it relies on
 * stage1 having replaced any placeholder.
 */
package org.braretor.xml.bind.generator.stage.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AttributeParser;
import org.braretor.xml.bind.generator.parse.handler.ComplexContentParser;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.RestrictionParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.schema.attribute.Type;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class RestrictionStage extends StageHandler<RestrictionParser> {
  @Override
  protected void stage1(final RestrictionParser handler) {
    ElementParser element = null;
    ComplexTypeParser complexType = null;
    SimpleTypeParser simpleType = null;
    AttributeParser attribute = null;
    ComplexContentParser complexContent = null;

    // A simple-type placeholder that cannot be resolved exits with status 1.
    if (handler.getBase() instanceof SimpleTypeParser.Unknown) {
      final SimpleTypeParser type = SimpleTypeParser.parseSimpleType(handler.getBase().getName());
      if (type == null) {
        System.err.println("Something wrong here: RestrictionStage");
        System.exit(1);
      }

      handler.setBase(type);
    }

    // A lookup that throws has its stack trace printed and is then treated as a failed lookup,
    // which exits with status 1.
    if (handler.getBase() instanceof ComplexTypeParser.Unknown) {
      ComplexTypeParser type = null;
      try {
        type = ComplexTypeParser.parseComplexType(handler.getBase().getName());
      }
      catch (Throwable e) {
        e.printStackTrace();
      }

      if (type == null) {
        System.err.println("Something wrong here: RestrictionStage");
        System.exit(1);
      }

      handler.setBase(type);
    }

    ParseHandler parent = handler.getParent();
    // Each kind keeps its first match, except that an unnamed simple type is replaced by a higher
    // one. The walk ends at a named attribute or element, at a named complex type once complex
    // content has been seen, at a named simple type, or at the root.
    do {
      if (complexContent == null && parent instanceof ComplexContentParser) {
        complexContent = (ComplexContentParser)parent;
      }
      else if (attribute == null && parent instanceof AttributeParser) {
        attribute = (AttributeParser)parent;
      }
      else if (complexType == null && parent instanceof ComplexTypeParser) {
        complexType = (ComplexTypeParser)parent;
      }
      else if ((simpleType == null || simpleType.getName() == null) && parent instanceof SimpleTypeParser) {
        simpleType = (SimpleTypeParser)parent;
      }
      else if (element == null && parent instanceof ElementParser) {
        element = (ElementParser)parent;
      }
    }
    while ((attribute == null || attribute.getName() == null) && (element == null || element.getName() == null) && (complexContent == null || complexType == null || complexType.getName() == null) && (simpleType == null || simpleType.getName() == null) && (parent = parent.getParent()) != null);

    QName name = null;
    // A named attribute takes the base directly as its type and ends stage1, so the base must have
    // resolved to a simple type for the cast to succeed.
    if (attribute != null && attribute.getName() != null) {
      attribute.setType((SimpleTypeParser)handler.getBase());
      return;
    }
    else if (element != null && element.getName() != null) {
      name = element.getName();
    }
    else if (complexType != null && complexType.getName() != null) {
      name = complexType.getName();
    }
    else if (simpleType != null && simpleType.getName() != null) {
      name = simpleType.getName();
    }

    Type type = null;
    // With complex content, the complex type of that name gets mixed from complexContent, or from
    // the enclosing complex type, and its base type is looked up again by the base's name. When no
    // such type exists, the element receives the base instead.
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

      if (type != null) {
        type.setBaseType(ComplexTypeParser.parseComplexType(handler.getBase().getName()));
      }
    }
    else {
      type = SimpleTypeParser.parseSimpleType(name);
      if (type != null) {
        type.setBaseType(SimpleTypeParser.parseSimpleType(handler.getBase().getName()));
      }
    }
  }

  @Override
  protected void stage2(final RestrictionParser handler) {
    // A named attribute met before a named element ends stage2 with no change; otherwise the walk
    // keeps the closest element and stops once it is named or at the root.
    ElementParser element = null;
    ParseHandler parent = handler.getParent();
    do {
      if (parent instanceof AttributeParser && ((AttributeParser)parent).getName() != null) {
        return;
      }
      else if (element == null && parent instanceof ElementParser) {
        element = (ElementParser)parent;
      }
    }
    while ((element == null || element.getName() == null) && (parent = parent.getParent()) != null);

    // With no element above the restriction there is nothing to type.
    if (element == null) {
      return;
    }

    // The element's type is looked up again by the base's name, as a simple or a complex type
    // according to the base's resolved kind.
    if (handler.getBase() instanceof SimpleTypeParser) {
      element.setType(SimpleTypeParser.parseSimpleType(handler.getBase().getName()));
    }
    else {
      element.setType(ComplexTypeParser.parseComplexType(handler.getBase().getName()));
    }
  }

  @Override
  protected void stage3(final RestrictionParser handler) {
  }

  @Override
  protected void stage4(final RestrictionParser handler) {
  }
}
