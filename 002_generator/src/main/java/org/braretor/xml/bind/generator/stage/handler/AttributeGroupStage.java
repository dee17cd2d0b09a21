/*
 * Resolves attribute group references and spreads their attributes into the declarations that use
 * them, in three passes. Pass one replaces an Unknown placeholder reference with the registered
 * group of that name. Pass two copies a referenced group's attributes into an enclosing attribute
 * group. Pass three copies them into the nearest named element or complex type.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AttributeGroupParser;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class AttributeGroupStage extends StageHandler<AttributeGroupParser> {
  protected void stage1(final AttributeGroupParser handler) {
    // The program exits when no global group carries the referenced name, so every later pass can
    // rely on getRef being resolved.
    if (handler.getRef() != null && handler.getRef() instanceof AttributeGroupParser.Unknown) {
      final AttributeGroupParser ref = AttributeGroupParser.getAttributeGroup(handler.getRef().getName());
      if (ref == null) {
        System.err.println("Something wrong here: AttributeGroupStage");
        System.exit(1);
      }

      handler.setRef(ref);
    }
  }

  protected void stage2(final AttributeGroupParser handler) {
    if (handler.getParent() instanceof AttributeGroupParser)
      ((AttributeGroupParser)handler.getParent()).getAttributes().addAll(handler.getRef().getAttributes());
  }

  /**
   * Named groups are definitions and are skipped; only references, which have no name, are copied.
   * This runs in pass three, after pass two has finished, so groups nested inside the referenced
   * group have already added their attributes to its list.
   */
  protected void stage3(final AttributeGroupParser handler) {
    if (handler.getName() != null)
      return;

    ParseHandler parent = handler.getParent();
    boolean added = false;
    do {
      if (parent instanceof ElementParser && ((ElementParser)parent).getName() != null) {
        ((ElementParser)parent).getAttributes().addAll(handler.getRef().getAttributes());
        added = true;
      }
      else if (parent instanceof ComplexTypeParser && ((ComplexTypeParser)parent).getName() != null) {
        ((ComplexTypeParser)parent).getAttributes().addAll(handler.getRef().getAttributes());
        added = true;
      }
    }
    while (!added && (parent = parent.getParent()) != null);
  }

  protected void stage4(final AttributeGroupParser handler) {
  }
}
