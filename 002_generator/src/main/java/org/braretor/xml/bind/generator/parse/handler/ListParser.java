/*
 * Holds a list type. parse reads its id and, from the itemType attribute, the QName of the item
 * type, resolved against the namespaces in scope and kept in a SimpleTypeParser.Unknown
 * placeholder. setItemType overwrites that placeholder. Every method of its writer returns null.
 */
package org.braretor.xml.bind.generator.parse.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ListParser extends ParseHandler {
  private String _id = null;
  private SimpleTypeParser _itemType = null;

  public String getId() {
    return _id;
  }

  public void setItemType(final SimpleTypeParser _itemType) {
    this._itemType = _itemType;
  }

  public SimpleTypeParser getItemType() {
    return _itemType;
  }

  @Override
  protected QName getName() {
    return null;
  }

  @Override
  protected void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i) {
      final Node attribute = attributes.item(i);
      // Attributes without a value are skipped, and any attribute but id and itemType is ignored.
      if (attribute.getNodeValue() == null)
        continue;

      if ("id".equals(attribute.getLocalName()))
        _id = attribute.getNodeValue();
      else if ("itemType".equals(attribute.getLocalName()))
        _itemType = new SimpleTypeParser.Unknown(parseQNameValue(attribute, node));
    }
  }

  private Writer writer = new Writer();

  @Override
  public ParseHandler.Writer getWriter() {
    return writer;
  }

  public class Writer extends ParseHandler.Writer {
    @Override
    public ClassName getClassName() {
      return null;
    }

    @Override
    public ClassName getTypeClassName() {
      return null;
    }

    @Override
    public String getDeclaration() {
      return null;
    }

    @Override
    public String getGetMethod() {
      return null;
    }

    @Override
    public String getSetMethod() {
      return null;
    }

    @Override
    public String getMarshalEntry() {
      return null;
    }

    @Override
    public String getParseEntry() {
      return null;
    }

    @Override
    public String getCopyEntry(final String variable) {
      return null;
    }

    @Override
    public String getEqualsEntry() {
      return null;
    }

    @Override
    public String getHashCodeEntry() {
      return null;
    }

    @Override
    public String getClassEntryAsInner() {
      return null;
    }

    @Override
    public String getClassEntryAsOuter() {
      return null;
    }
  }
}
