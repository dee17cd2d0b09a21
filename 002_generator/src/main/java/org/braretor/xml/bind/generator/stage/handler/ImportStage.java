/*
 * Loads an imported schema in stage1 by turning its schemaLocation into a URL and passing it to
 * ParseHandler.handle, together with the import's target namespace and the topmost parser of the
 * tree; the other stages are empty.
 */
package org.braretor.xml.bind.generator.stage.handler;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.parse.handler.ImportParser;
import org.braretor.xml.bind.generator.stage.StageHandler;

public class ImportStage extends StageHandler<ImportParser> {
  @Override
  protected void stage1(final ImportParser handler) {
    // Climbs to the parser whose own parent is null, starting one step above the handler's parent,
    // so that parent must itself have a parent.
    ParseHandler parent = handler.getParent();
    do {
      parent = parent.getParent();
    }
    while (parent.getParent() != null);

    System.out.println("Importing: " + handler.getSchemaLocation() + " for {" + handler.getTargetNamespace() + "}");

    URL url = null;
    File schemaFile = null;
    try {
      url = new URL(handler.getSchemaLocation());
    }
    catch (MalformedURLException e) {
      if (parent.getCwd() != null) {
        schemaFile = new File(parent.getCwd().getPath() + File.separator + handler.getSchemaLocation());
      }
      else {
        schemaFile = new File(handler.getSchemaLocation());
      }

      try {
        url = new URL("file://" + schemaFile.getAbsolutePath());
      }
      catch (MalformedURLException ex) {
        System.err.println("Unknown URL format: " + handler.getTargetNamespace());
        System.exit(1);
      }
    }

    ParseHandler.handle(handler.getTargetNamespace(), parent, url);
  }

  @Override
  protected void stage2(final ImportParser handler) {
  }

  @Override
  protected void stage3(final ImportParser handler) {
  }

  @Override
  protected void stage4(final ImportParser handler) {
  }
}
