package org.braretor.xml.bind.runtime.lang;

import javax.xml.namespace.QName;

import org.braretor.xml.bind.runtime.types.AnyType;
import org.w3c.dom.Element;

public final class Bindings {
  /**
   * Unmarshals an element into the generated class registered for its name; the class registers
   * itself when it is initialized. An element with no registered class is kept as an AnyType.
   */
  public static Binding unmarshal(final Element element) throws UnmarshalException, ValidationException {
    final QName name = new QName(element.getNamespaceURI(), element.getLocalName());
    final String className = Binding.getElementBindings().get(name);
    if (className == null) {
      final Binding any = new AnyType<ComplexType>() {
        @Override
        protected QName _getName() {
          return name;
        }
      };
      any.parse(element);
      return any;
    }

    try {
      return Binding.unmarshal(element, Class.forName(className, true, Thread.currentThread().getContextClassLoader()), name);
    }
    catch (final ClassNotFoundException e) {
      throw new UnmarshalException(e);
    }
  }

  private Bindings() {
  }
}
