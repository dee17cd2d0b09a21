/*
 * Tests the generator end to end. Each test writes a one-off schema into a temporary folder and
 * runs Generator.execute on it. It then inspects either the written source files or, for a schema
 * without a targetNamespace, the exit status and output of a child JVM running this class's main.
 */
package org.braretor.xml.bind.generator.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorTest {
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  private File schema(final String content) throws Exception {
    final File schema = folder.newFile("schema.xsd");
    // The content must finish the schema tag first, attributes then '>', as both tests pass.
    // TemporaryFolder.newFile fails if the file already exists, so each test can make only one
    // schema.
    Files.writeString(schema.toPath(), "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' " + content + "</xs:schema>");
    return schema;
  }

  @Test
  public void testExecute() throws Exception {
    final File schema = schema("xmlns:g='urn:generator' targetNamespace='urn:generator'><xs:complexType name='PointType'><xs:attribute name='x' type='xs:int'/></xs:complexType><xs:element name='point' type='g:PointType'/>");
    final File destDir = folder.newFolder();
    Generator.execute(destDir, Collections.singletonMap(schema.getPath(), "org.test.generator"));
    final File dir = new File(destDir, "org/test/generator");
    assertTrue(new File(dir, "namespace.java").isFile());
    assertTrue(Files.readString(new File(dir, "IPointType.java").toPath()).contains("public abstract class IPointType<"));
    assertTrue(Files.readString(new File(dir, "Point.java").toPath()).contains("public class Point extends org.test.generator.IPointType<"));
  }

  @Test
  public void testNoTargetNamespaceExits() throws Exception {
    final File schema = schema("><xs:element name='a' type='xs:string'/>");
    // A separate JVM runs main with the same classpath, so its exit status and merged output can
    // be checked. The output is read to the end before waitFor, so a full pipe cannot stall the
    // child.
    final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), GeneratorTest.class.getName(), folder.newFolder().getPath(), schema.getPath()).redirectErrorStream(true).start();
    final String output = new String(process.getInputStream().readAllBytes());
    // The output is used as the failure message, so a wrong exit code shows what the child
    // printed.
    assertEquals(output, 1, process.waitFor());
    assertTrue(output, output.contains("Cannot generate classes for schema with no targetNamespace."));
  }

  public static void main(final String[] args) {
    Generator.execute(new File(args[0]), Collections.singletonMap(args[1], "org.test.none"));
  }
}
