/*
 * A node of the tree that a schema document is parsed into. handle parses a document under a
 * parent: each XML Schema element becomes the parser named after its local name, so that
 * complexType gives parse.handler.ComplexTypeParser, and an element with no such parser is
 * skipped with its content. Once a document is parsed, StageHandler resolves and writes it.
 */
package org.braretor.xml.bind.generator.parse;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.lang.Nameable;
import org.braretor.xml.bind.generator.parse.handler.ComplexTypeParser;
import org.braretor.xml.bind.generator.parse.handler.ElementParser;
import org.braretor.xml.bind.generator.parse.handler.SchemaParser;
import org.braretor.xml.bind.generator.stage.StageHandler;
import org.w3c.dom.Node;

public abstract class ParseHandler {
  /**
   * Parses the schema document at url as a child of parent, unless a document of that url is
   * parsed under the same root already. A schema with no targetNamespace of its own takes the one
   * handed in, as an included schema does.
   */
  public static void handle(final String targetNamespace, final ParseHandler parent, final URL url) {
    ParseHandler root = parent;
    while (root.getParent() != null)
      root = root.getParent();

    if (root.urls.contains(url.toString()))
      return;

    root.urls.add(url.toString());
    final ParseHandler schema;
    try {
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      schema = parse(targetNamespace, parent, factory.newDocumentBuilder().parse(url.toString()).getDocumentElement());
    }
    catch (final Exception e) {
      throw new IllegalArgumentException("Cannot parse schema " + url, e);
    }

    StageHandler.handle(schema);
  }

  private static ParseHandler parse(final String targetNamespace, final ParseHandler parent, final Node node) throws ReflectiveOperationException {
    if (!XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(node.getNamespaceURI()))
      return null;

    final String name = ParseHandler.class.getPackage().getName() + ".handler." + Character.toUpperCase(node.getLocalName().charAt(0)) + node.getLocalName().substring(1) + "Parser";
    final ParseHandler handler;
    try {
      handler = (ParseHandler)Class.forName(name).getDeclaredConstructor().newInstance();
    }
    catch (final ClassNotFoundException e) {
      return null;
    }

    handler.parent = parent;
    parent.children.add(handler);
    handler.parse(node);
    if (handler instanceof SchemaParser && handler.getTargetNamespace() == null)
      ((SchemaParser)handler).setTargetNamespace(targetNamespace);

    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
      if (child.getNodeType() == Node.ELEMENT_NODE)
        parse(targetNamespace, handler, child);

    return handler;
  }

  private final List<String> urls = new ArrayList<String>();
  private final List<ParseHandler> children = new ArrayList<ParseHandler>();
  private ParseHandler parent = null;
  private String documentation = "";

  public ParseHandler getParent() {
    return parent;
  }

  public List<ParseHandler> getChildren() {
    return children;
  }

  /**
   * The sibling parsed just before this one, or null for a first child.
   */
  public ParseHandler getPrevious() {
    final int index = parent == null ? -1 : parent.children.indexOf(this);
    return index > 0 ? parent.children.get(index - 1) : null;
  }

  /**
   * The targetNamespace of the enclosing schema.
   */
  public String getTargetNamespace() {
    return parent != null ? parent.getTargetNamespace() : null;
  }

  /**
   * The folder against which a relative schemaLocation is read: the root's.
   */
  public File getCwd() {
    return parent != null ? parent.getCwd() : null;
  }

  /**
   * Reads a prefixed attribute value, such as xs:string, as a QName, resolving the prefix in the
   * scope of node.
   */
  protected QName parseQNameValue(final Node attribute, final Node node) {
    final String value = attribute.getNodeValue().trim();
    final int colon = value.indexOf(':');
    return new QName(node.lookupNamespaceURI(colon < 0 ? null : value.substring(0, colon)), value.substring(colon + 1));
  }

  public String getDocumentation() {
    return documentation.length() == 0 ? "" : "/**\n" + documentation + "*/\n";
  }

  public void addDocumentation(final String text) {
    for (final String line : text.split("\n"))
      documentation += " * " + line.trim().replace("*/", "*&#47;") + "\n";
  }

  /**
   * The name of a class nested in the classes of the named elements and complex types that
   * enclose this node, as seen from outside the outermost of them.
   */
  protected String getClassNameAsInner(final String name) {
    for (ParseHandler parent = this.parent; parent != null; parent = parent.parent)
      if ((parent instanceof ElementParser || parent instanceof ComplexTypeParser) && ((Nameable)parent).getName() != null)
        return parent.getClassNameAsInner(parent.getWriter().getClassName().getName() + "." + name);

    return name;
  }

  protected abstract QName getName();

  protected abstract void parse(final Node node);

  public abstract ParseHandler.Writer getWriter();

  /**
   * Prints the Java source of a declaration: its class, and the pieces of the class that holds it.
   */
  public abstract static class Writer {
    public abstract ClassName getClassName();

    public abstract ClassName getTypeClassName();

    public abstract String getDeclaration();

    public abstract String getGetMethod();

    public abstract String getSetMethod();

    public abstract String getMarshalEntry();

    public abstract String getParseEntry();

    public abstract String getCopyEntry(final String variable);

    public abstract String getEqualsEntry();

    public abstract String getHashCodeEntry();

    public abstract String getClassEntryAsInner();

    public abstract String getClassEntryAsOuter();
  }
}
