/*
 * Runs the generator as a real Ant build. The test writes a build file that declares GeneratorTask
 * as the task bind and points it at the item.xsd test resource with package org.test.task. It then
 * executes the default target and checks that source files for an abstract type class and an
 * element class appear under the temporary folder.
 */
package org.braretor.xml.bind.builder.ant.lang;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorTaskTest {
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void testExecuteInAnt() throws Exception {
    final File schema = new File(getClass().getResource("/xsd/item.xsd").toURI());
    final File buildFile = folder.newFile("build.xml");
    Files.writeString(buildFile.toPath(), "<project default=\"generate\"><taskdef name=\"bind\" classname=\"" + GeneratorTask.class.getName() + "\"/><target name=\"generate\"><bind destdir=\"" + folder.getRoot() + "/src\"><binding schemaLocation=\"" + schema.getPath() + "\" package=\"org.test.task\"/></bind></target></project>");
    final Project project = new Project();
    project.init();
    ProjectHelper.configureProject(project, buildFile);
    project.executeTarget(project.getDefaultTarget());
    // The package org.test.task is laid out as nested folders under the destdir given in the build
    // file.
    final File dir = new File(folder.getRoot(), "src/org/test/task");
    assertTrue(new File(dir, "IItemType.java").isFile());
    assertTrue(new File(dir, "Item.java").isFile());
  }
}
