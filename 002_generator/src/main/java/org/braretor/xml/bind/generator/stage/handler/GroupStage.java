/*
 * Resolves group references and merges the referenced group's elements into their enclosing owners
 * across three stages. stage1 replaces an Unknown placeholder reference with the parsed group,
 * stage2 merges the referenced elements into every named ancestor group, and stage3 merges them
 * into the nearest named element or complex type for unnamed group usages. addAfter does the
 * positional insertion shared by stage2 and stage3, which both dereference getRef and so depend on
 * stage1 having resolved it.
 */
package org.braretor.xml.bind.generator.stage.handler;

import java.util.List;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.GroupParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class GroupStage extends StageHandler<GroupParser> {
  /**
   * Inserts elements into list just after the after element, keeping their order, or prepends the
   * whole batch when after is null or not an element. Elements already in the list are skipped and
   * index advances only for inserted ones, so list [a, b] with after=a and elements [x, a, y]
   * becomes [a, x, y, b].
   */
  private static void addAfter(final List<ElementParser> list, final List<ElementParser> elements, final ParseHandler after) {
    if (after == null || !(after instanceof ElementParser)) {
      list.addAll(0, elements);
    }
    else {
      int index = list.indexOf(after);
      // An after element that is missing from the list exits the program with status 1.
      if (index == -1) {
        System.err.println("Something wrong" + GroupStage.class.getName());
        System.exit(1);
      }
      for (ElementParser element : elements) {
        if (list.contains(element)) {
          continue;
        }

        list.add(++index, element);
      }
    }
  }

  @Override
  protected void stage1(final GroupParser handler) {
    // Only a reference still holding an Unknown placeholder is resolved; a group with no ref, or
    // with one already resolved, is left as it is.
    if (handler.getRef() == null || !(handler.getRef() instanceof GroupParser.Unknown)) {
      return;
    }

    final GroupParser ref = GroupParser.parseGroup(handler.getRef().getName());
    if (ref == null) {
      System.err.println("Something wrong here: GroupStage");
      System.exit(1);
    }

    handler.setRef(ref);
  }

  @Override
  protected void stage2(final GroupParser handler) {
    ParseHandler parent = handler.getParent();
    // Every named GroupParser ancestor up to the root receives the elements, not only the nearest
    // one.
    do {
      if (parent instanceof GroupParser && ((GroupParser)parent).getName() != null) {
        addAfter(((GroupParser)parent).getElements(), handler.getRef().getElements(), handler.getPrevious());
      }
    }
    while ((parent = parent.getParent()) != null);
  }

  @Override
  protected void stage3(final GroupParser handler) {
    // A named group is skipped here, so only unnamed group usages are merged into an element or
    // complex type.
    if (handler.getName() != null) {
      return;
    }

    ParseHandler parent = handler.getParent();
    boolean added = false;
    // The walk stops at the first named element or complex type, so only the nearest named owner
    // receives the elements.
    do {
      if (parent instanceof ElementParser && ((ElementParser)parent).getName() != null) {
        addAfter(((ElementParser)parent).getElements(), handler.getRef().getElements(), handler.getPrevious());
        added = true;
      }
      else if (parent instanceof ComplexTypeParser && ((ComplexTypeParser)parent).getName() != null) {
        addAfter(((ComplexTypeParser)parent).getElements(), handler.getRef().getElements(), handler.getPrevious());
        added = true;
      }
    }
    while (!added && (parent = parent.getParent()) != null);
  }

  @Override
  protected void stage4(final GroupParser handler) {
  }
}
