/*
 * Round-trips three unsigned binding types through marshal, marshalAttr and parse, checking the
 * element's name, its text and equality. Each case pairs a binding that holds a value with an
 * empty one, both anonymous subclasses returning NAME, because Binding.equals compares _getName
 * and getTEXT and would fail if the names differed.
 */
package org.braretor.xml.bind.runtime.lang;

import static org.junit.Assert.assertEquals;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.types.UnsignedIntType;
import org.braretor.xml.bind.runtime.types.UnsignedLongType;
import org.braretor.xml.bind.runtime.types.UnsignedShortType;
import org.junit.Test;
import org.w3c.dom.Element;

public class UnsignedTypeTest {
  /**
   * Both bindings in every pair return this name, so equals depends only on their values.
   */
  private static final QName NAME = new QName("urn:test", "count");

  /**
   * Marshals value to element text and to an attribute, and parses the element into empty.
   */
  private static void assertRoundTrip(final Binding<?> value, final Binding<?> empty, final String text) throws Exception {
    // With no document yet, marshal() creates a new document and returns its root element named
    // NAME.
    final Element element = value.marshal();
    assertEquals("urn:test", element.getNamespaceURI());
    assertEquals("count", element.getLocalName());
    assertEquals(text, element.getTextContent());
    // An unprefixed name makes marshalAttr create an attribute in no namespace; it is built but
    // not attached to the element.
    assertEquals(text, value.marshalAttr("count", element).getValue());
    empty.parse(element);
    // Checks that the empty binding, after parsing, equals the original by name and value.
    assertEquals(value, empty);
    assertEquals(value.getTEXT(), empty.getTEXT());
  }

  @Test
  public void testMarshalAndParse() throws Exception {
    assertRoundTrip(new UnsignedIntType<SimpleType>(7) {
      @Override
      protected QName _getName() {
        return NAME;
      }
    }, new UnsignedIntType<SimpleType>() {
      @Override
      protected QName _getName() {
        return NAME;
      }
    }, "7");
    // The string constructor with 9000000000, a value beyond the int range.
    assertRoundTrip(new UnsignedLongType<SimpleType>("9000000000") {
      @Override
      protected QName _getName() {
        return NAME;
      }
    }, new UnsignedLongType<SimpleType>() {
      @Override
      protected QName _getName() {
        return NAME;
      }
    }, "9000000000");
    // Casting to short selects the constructor overload that takes a short value.
    assertRoundTrip(new UnsignedShortType<SimpleType>((short)3) {
      @Override
      protected QName _getName() {
        return NAME;
      }
    }, new UnsignedShortType<SimpleType>() {
      @Override
      protected QName _getName() {
        return NAME;
      }
    }, "3");
  }
}
