/*
 * Reads the attributes of an XML Schema root element into fields that other code can query through
 * the getters. parse walks the element's attribute map once and matches each attribute by local
 * name. It either stores the attribute's text or converts it through the lookup of the matching
 * attribute class. Both form defaults start as unqualified and every other field starts as null.
 * The target namespace also drives getName and toString, and the Writer returns null from every
 * method.
 */
package org.braretor.xml.bind.generator.parse.handler;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.generator.lang.ClassName;
import org.braretor.xml.bind.generator.parse.ParseHandler;
import org.braretor.xml.bind.generator.schema.attribute.AttributeFormDefault;
import org.braretor.xml.bind.generator.schema.attribute.BlockDefault;
import org.braretor.xml.bind.generator.schema.attribute.ElementFormDefault;
import org.braretor.xml.bind.generator.schema.attribute.FinalDefault;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SchemaParser extends ParseHandler {
  /**
   * Both form defaults keep UNQUALIFIED unless the element carries the attribute.
   */
  private AttributeFormDefault _attributeFormDefault = AttributeFormDefault.UNQUALIFIED;
  private BlockDefault _blockDefault = null;
  private ElementFormDefault _elementFormDefault = ElementFormDefault.UNQUALIFIED;
  private FinalDefault _finalDefault = null;
  private String _id = null;
  private String _lang = null;
  private String _targetNamespace = null;
  private String _version = null;

  public AttributeFormDefault getAttributeFormDefault() {
    return _attributeFormDefault;
  }

  public BlockDefault getBlockDefault() {
    return _blockDefault;
  }

  public ElementFormDefault getElementFormDefault() {
    return _elementFormDefault;
  }

  public FinalDefault getFinalDefault() {
    return _finalDefault;
  }

  public String getId() {
    return _id;
  }

  public String getLang() {
    return _lang;
  }

  /**
   * Replaces whatever parse stored, and a later parse call replaces this value again if the
   * element has a targetNamespace attribute.
   */
  public void setTargetNamespace(String _targetNamespace) {
    this._targetNamespace = _targetNamespace;
  }

  @Override
  public String getTargetNamespace() {
    return _targetNamespace;
  }

  public String getVersion() {
    return _version;
  }

  @Override
  protected QName getName() {
    // The namespace becomes the local part of the QName, because the one-argument constructor
    // takes a local part. With no target namespace the result is null.
    return _targetNamespace == null ? null : new QName(_targetNamespace);
  }

  @Override
  protected void parse(final Node node) {
    final NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); ++i) {
      final Node attribute = attributes.item(i);
      // Attributes without a value are skipped, so they never clear a field that is already set.
      if (attribute.getNodeValue() == null)
        continue;

      // Matching uses the local name only, so any prefix is ignored and xml:lang, for example,
      // ends up in _lang. A value the lookup does not know, such as "Qualified", yields null and
      // replaces the unqualified default.
      if ("attributeFormDefault".equals(attribute.getLocalName()))
        this._attributeFormDefault = AttributeFormDefault.parseAttributeFormDefault(attribute.getNodeValue());
      if ("blockDefault".equals(attribute.getLocalName()))
        this._blockDefault = BlockDefault.parseBlockDefault(attribute.getNodeValue());
      if ("elementFormDefault".equals(attribute.getLocalName()))
        this._elementFormDefault = ElementFormDefault.parseElementFormDefault(attribute.getNodeValue());
      if ("finalDefault".equals(attribute.getLocalName()))
        this._finalDefault = FinalDefault.parseFinalDefault(attribute.getNodeValue());
      if ("id".equals(attribute.getLocalName()))
        this._id = attribute.getNodeValue();
      if ("lang".equals(attribute.getLocalName()))
        this._lang = attribute.getNodeValue();
      if ("targetNamespace".equals(attribute.getLocalName()))
        this._targetNamespace = attribute.getNodeValue();
      if ("version".equals(attribute.getLocalName()))
        this._version = attribute.getNodeValue();
    }
  }

  @Override
  public String toString() {
    // Gives the fixed XML Schema namespace string, a space, then the target namespace, which
    // prints as "null" when unset.
    return "http://www.w3.org/2001/XMLSchema " + _targetNamespace;
  }

  /**
   * There is one Writer per parser, created along with it, and as an inner class it is bound to
   * this instance.
   */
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
