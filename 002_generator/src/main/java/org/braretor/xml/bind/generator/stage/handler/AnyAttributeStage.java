/*
 * Attaches an anyAttribute wildcard to the declarations that own it. The first pass adds it to a
 * directly enclosing attribute group. The second pass adds it to the nearest named complex type or
 * element, then names it after that owner's namespace.
 */
package org.braretor.xml.bind.generator.stage.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.Nameable;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AnyAttributeParser;
import org.braretor.xml.bind.generator.parse.handler.AttributeGroupParser;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.ExtensionParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class AnyAttributeStage extends StageHandler<AnyAttributeParser> {
  protected void stage1(final AnyAttributeParser handler) {
    if (handler.getParent() instanceof AttributeGroupParser)
      ((AttributeGroupParser)handler.getParent()).addAttribute(handler);
  }

  /**
   * Only wildcards placed directly in a complex type or extension are attached here. The climb
   * starts at that parent, so an anonymous complexType inside element e skips the unnamed type and
   * lands on e.
   */
  protected void stage2(final AnyAttributeParser handler) {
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

    // The loop stops without advancing once added, so parent is the owner that received the
    // wildcard; its namespace URI is paired with a fixed local part.
    handler.setName(new QName(((Nameable)parent).getName().getNamespaceURI(), "somethingWrongHere"));
  }

  protected void stage3(final AnyAttributeParser handler) {
  }

  protected void stage4(final AnyAttributeParser handler) {
  }
}
