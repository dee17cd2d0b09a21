/*
 * Generates the Java sources of a set of bindings, each a schema location and the package of its
 * target namespace. The target namespace of every binding schema is read first, so that classes
 * of one namespace can name those of another; then each schema is parsed under a fresh root
 * whose working folder is the schema's own, and StageHandler writes its classes into destDir.
 */
package org.braretor.xml.bind.generator.lang;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.w3c.dom.Node;

public final class Generator {
  private static File destDir = null;
  private static final Map<String,String> packages = new HashMap<String,String>();
  private static final Format format = new Format();

  public static void execute(final File destDir, final Map<String,String> bindings) {
    Generator.destDir = destDir;
    packages.clear();
    final List<URL> urls = new ArrayList<URL>();
    for (final Map.Entry<String,String> binding : bindings.entrySet()) {
      final URL url = toURL(binding.getKey());
      try {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        final Node namespace = factory.newDocumentBuilder().parse(url.toString()).getDocumentElement().getAttributeNode("targetNamespace");
        packages.put(namespace == null ? null : namespace.getNodeValue(), binding.getValue());
      }
      catch (final Exception e) {
        throw new IllegalArgumentException("Cannot read schema " + url, e);
      }

      urls.add(url);
    }

    for (final URL url : urls) {
      final File cwd = "file".equals(url.getProtocol()) ? new File(url.getPath()).getParentFile() : null;
      ParseHandler.handle(null, new ParseHandler() {
        @Override
        protected QName getName() {
          return null;
        }

        @Override
        protected void parse(final Node node) {
        }

        @Override
        public File getCwd() {
          return cwd;
        }

        @Override
        public ParseHandler.Writer getWriter() {
          return null;
        }
      }, url);
    }
  }

  private static URL toURL(final String schemaLocation) {
    try {
      return new URL(schemaLocation);
    }
    catch (final MalformedURLException e) {
      try {
        return new File(schemaLocation).getAbsoluteFile().toURI().toURL();
      }
      catch (final MalformedURLException ex) {
        throw new IllegalArgumentException(schemaLocation, ex);
      }
    }
  }

  public static File getDestDir() {
    return destDir;
  }

  public static Format getFormat() {
    return format;
  }

  /**
   * The package bound to namespaceURI, or null where no binding names it.
   */
  public static String getPackage(final String namespaceURI) {
    return packages.get(namespaceURI);
  }

  /**
   * Lays out generated source: each line indented by the depth of the braces around it, and the
   * lines of a Javadoc comment aligned under its opening.
   */
  public static class Format {
    public String format(final String source) {
      final StringBuilder out = new StringBuilder();
      int depth = 0;
      for (String line : source.split("\n")) {
        line = line.trim();
        if (line.startsWith("}"))
          --depth;

        for (int i = 0; i < depth; ++i)
          out.append("  ");

        out.append(line.startsWith("*") ? " " : "").append(line).append('\n');
        if (line.endsWith("{"))
          ++depth;
      }

      return out.toString();
    }
  }

  private Generator() {
  }
}
