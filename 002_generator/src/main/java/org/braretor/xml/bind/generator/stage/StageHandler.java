/*
 * Generates Java sources from a tree of parsed schema nodes in a fixed number of ordered passes.
 * handle counts the passes from the stage methods, then walks the whole tree once per pass.
 * recurse looks up a StageHandler for each node by naming convention, calls that pass's stage
 * method on the node, and then descends into its children. Once every pass has finished, handle
 * writes one source file, plus a package marker interface, for each top-level Beanable child in
 * the matching target namespace.
 */
package org.braretor.xml.bind.generator.stage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.braretor.xml.bind.generator.lang.Beanable;
import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Generator;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.SchemaParser;
import org.braretor.xml.bind.generator.parse.handler.SimpleTypeParser;

public abstract class StageHandler<T extends ParseHandler> {
  /**
   * Cache of stage handlers keyed by parser simple name; it is static, so each stage class is
   * created at most once and reused across every pass and every call to handle.
   */
  private static final Map<String,StageHandler> handlers = new HashMap<String,StageHandler>();

  public static void handle(final ParseHandler handler) {
    // The anonymous root only starts the walk and supplies the pass count; its own stage methods
    // are never invoked, because recurse uses the looked-up handler of each child.
    final StageHandler root = new StageHandler() {
        @Override
        protected void stage1(ParseHandler handler) {}

        @Override
        protected void stage2(ParseHandler handler) {}

        @Override
        protected void stage3(ParseHandler handler) {}

        @Override
        protected void stage4(ParseHandler handler) {}
      };

    // getDeclaredMethods on the anonymous class returns just its four overrides, so stages is 4
    // and passes 0 to 3 run; a new stage method gets a pass only if it is also overridden here.
    int stages = 0;
    final Method[] methods = root.getClass().getDeclaredMethods();
    for (final Method method : methods)
      if (method.getName().startsWith("stage"))
        ++stages;

    // Each pass covers the whole tree before the next begins, so every node's stage1 has run
    // before any node's stage2.
    for (int stage = 0; stage < stages; ++stage)
      root.recurse(0, stage, handler.getChildren());

    for (final ParseHandler child : handler.getChildren()) {
      // Only top-level Beanable children get files; inner elements and inner simple types are
      // skipped, and ElementStage.stage1 is what marks schema-level elements as not inner.
      if (!(child instanceof Beanable) || (child instanceof ElementParser && ((ElementParser)child).isInner()) || (child instanceof SimpleTypeParser && ((SimpleTypeParser)child).isInner()))
        continue;

      // Climbs from handler until it reaches a SchemaParser, then takes the first child of that
      // schema's parent as the namespace reference; the break ends the loop after that single
      // comparison.
      ParseHandler parent = handler;
      do {
        if (parent instanceof SchemaParser)
          parent = parent.getParent().getChildren().get(0);
        else if ((parent = parent.getParent()) != null)
          continue;

        try {
          if (parent.getTargetNamespace() == null) {
            System.err.println("Cannot generate classes for schema with no targetNamespace.");
            System.exit(1);
          }

          // A child is written only when its target namespace equals the reference's, so
          // declarations from other namespaces in the tree produce no files here.
          if (parent.getTargetNamespace().equals(child.getTargetNamespace()))
            writeFile(child);
        }
        catch (final Throwable t) {
          t.printStackTrace();
          System.exit(1);
        }

        break;
      }
      while (true);
    }
  }

  private void recurse(int depth, final int stage, final List<ParseHandler> children) {
    // A ConcurrentModificationException from a child list changed during the walk ends this call
    // quietly, skipping the remaining siblings and the fixMixed step.
    try {
      if (children == null || children.size() == 0)
        return;

      ++depth;
      for (final ParseHandler child : children) {
        // The child's simple name must contain "Parser": for example ElementParser gives the
        // prefix Element and loads stage.handler.ElementStage, which is then cached.
        StageHandler handler = handlers.get(child.getClass().getSimpleName());
        if (handler == null) {
          final String stageHandlerName = StageHandler.class.getPackage().getName() + ".handler." + child.getClass().getSimpleName().substring(0, child.getClass().getSimpleName().indexOf("Parser")) + "Stage";
          try {
            handler = (StageHandler)Class.forName(stageHandlerName).newInstance();
            handlers.put(child.getClass().getSimpleName(), handler);
          }
          catch (final ClassNotFoundException e) {
            System.err.println("Class not found for stageHandler [" + child.getClass().getSimpleName() + "]");
            System.exit(1);
          }
          catch (final Exception e) {
            e.printStackTrace();
          }
        }

        Method method = null;
        try {
          // stage is zero-based, so pass 0 calls stage1. Looking the method up with a ParseHandler
          // parameter finds the bridge the compiler generates in a subclass such as ElementStage,
          // whose stage1 takes ElementParser. setAccessible is needed because the method is
          // protected and declared in another package.
          method = handler.getClass().getDeclaredMethod("stage" + (stage + 1), new Class[] {ParseHandler.class});
          method.setAccessible(true);
          method.invoke(handler, new Object[] {child});
        }
        catch (final Exception e) {
          e.printStackTrace();
          System.err.println("Uh oh");
          System.exit(1);
        }

        // Pre-order depth-first: the node's stage runs before its children get the same pass, and
        // they finish before the next sibling starts.
        handler.recurse(depth, stage, child.getChildren());
      }

      // Runs after every non-empty child list completes during the second pass, so fixMixed is
      // called once per level visited rather than once per pass.
      if (stage == 1) {
        ElementParser.fixMixed();
        ComplexTypeParser.fixMixed();
      }
    }
    catch (final ConcurrentModificationException e) {}
  }

  /**
   * Does nothing for a handler whose writer has no class name, and exits when the class name has
   * no package or a file cannot be written; namespace.java is written once per package, while the
   * class file is overwritten on every run.
   */
  private static void writeFile(final ParseHandler handler) {
    final ClassName name = handler.getWriter().getClassName();
    if (name == null)
      return;

    try {
      if (name.getPackage() == null) {
        System.err.println("The binding configuration does not specify package for " + handler.getTargetNamespace());
        System.exit(1);
      }

      // Dots in the package become directory levels under the destination directory.
      final File directory = new File(Generator.getDestDir() + File.separator + name.getPackage().replace('.', '/'));
      createDir(directory);

      final File namespaceFile = new File(directory.getAbsolutePath() + File.separator + "namespace.java");
      if (!namespaceFile.exists()) {
        final FileOutputStream out = new FileOutputStream(namespaceFile);
        final String namespaceText = Generator.getFormat().format("package " + name.getPackage() + ";\n" + "public interface namespace\n" + "{\n" + "}");
        // getBytes encodes with the platform default charset.
        out.write(namespaceText.getBytes());
        out.flush();
        out.close();
      }

      final String file = directory.getAbsolutePath() + File.separator + name.getSimpleName() + ".java";
      final String text = Generator.getFormat().format(handler.getWriter().getClassEntryAsOuter());
      final FileOutputStream out = new FileOutputStream(file);
      out.write(text.getBytes());
      out.flush();
      out.close();
    }
    catch (final Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
  }

  private static void createDir(final File directory) {
    // Delimiters are returned as tokens, so the prefixes build up level by level: out/a gives out,
    // out/, out/a, and each missing one is created in turn, like mkdirs.
    final StringTokenizer stringTokenizer = new StringTokenizer(directory.getPath(), "/\\", true);
    String token = "";
    File dir = null;
    while (stringTokenizer.hasMoreTokens()) {
      token += stringTokenizer.nextToken();
      dir = new File(token);
      if (!dir.exists())
        dir.mkdir();
    }
  }

  protected abstract void stage1(T handler);

  protected abstract void stage2(T handler);

  protected abstract void stage3(T handler);

  protected abstract void stage4(T handler);
}
