package org.example;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.braretor.xml.bind.runtime.lang.Bindings;
import org.example.shop.Order;
import org.w3c.dom.Element;

/**
 * Unmarshals the order in the file named by the first argument, adds one to the quantity of its
 * first line, and prints the order marshalled again.
 */
public class Main {
  public static void main(final String[] args) throws Exception {
    final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    final Element root = factory.newDocumentBuilder().parse(new File(args[0])).getDocumentElement();

    // A generated element class registers itself for Bindings.unmarshal when it is initialized.
    Class.forName(Order.class.getName());
    final Order order = (Order)Bindings.unmarshal(root);
    final Order.Line line = order.getLine().get(0);
    line.getQuantity().setTEXT(line.getQuantity().getTEXT() + 1);

    final Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    transformer.transform(new DOMSource(order.marshal()), new StreamResult(System.out));
    System.out.println();
  }
}
