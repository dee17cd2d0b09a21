/*
 * Gathers documentation text onto every named declaration that encloses it.
 */
package org.braretor.xml.bind.generator.stage.handler;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.AttributeParser;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.DocumentationParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class DocumentationStage extends StageHandler<DocumentationParser> {
  @Override
  protected void stage1(final DocumentationParser handler) {
  }

  /**
   * Unlike the other climbs, this one does not stop at the first match: the text is added to each
   * named complex type, simple type, element or attribute ancestor up to the root. For example,
   * documentation on attribute b inside an anonymous complexType of element a goes to b, skips the
   * unnamed type, then goes to a.
   */
  @Override
  protected void stage2(final DocumentationParser handler) {
    ParseHandler parent = handler.getParent();
    final String text = handler.getText();
    do {
      if (parent instanceof ComplexTypeParser && ((ComplexTypeParser)parent).getName() != null)
        ((ComplexTypeParser)parent).addDocumentation(text);
      else if (parent instanceof SimpleTypeParser && ((SimpleTypeParser)parent).getName() != null)
        ((SimpleTypeParser)parent).addDocumentation(text);
      else if (parent instanceof ElementParser && ((ElementParser)parent).getName() != null)
        ((ElementParser)parent).addDocumentation(text);
      else if (parent instanceof AttributeParser && ((AttributeParser)parent).getName() != null)
        ((AttributeParser)parent).addDocumentation(text);
    }
    while ((parent = parent.getParent()) != null);
  }

  @Override
  protected void stage3(final DocumentationParser handler) {
  }

  @Override
  protected void stage4(final DocumentationParser handler) {
  }
}
