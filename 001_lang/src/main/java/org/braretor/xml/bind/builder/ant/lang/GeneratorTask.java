/*
 * Ant task that gathers nested binding elements, each pairing a schema location with a package
 * name, and on execute hands them as a map, along with the destination directory, to
 * Generator.execute. Ant calls createBinding for each nested element and fills it through its
 * setters before execute runs.
 */
package org.braretor.xml.bind.builder.ant.lang;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.braretor.xml.bind.generator.lang.Generator;

public class GeneratorTask extends Task {
  private String destdir = null;
  private List<Binding> bindings = new ArrayList<Binding>(7);

  public void setDestdir(final String destdir) {
    this.destdir = destdir;
  }

  public String getDestdir() {
    return this.destdir;
  }

  @Override
  public void execute() throws BuildException {
    // Keyed by schema location, so a later binding with the same location replaces an earlier
    // one's package.
    final Map<String,String> bindingMap = new HashMap<String,String>();
    for (final Binding binding : this.bindings)
      bindingMap.put(binding.getSchemaLocation(), binding.getPackage());

    // The destdir attribute must be set, since the File constructor throws NullPointerException on
    // null.
    Generator.execute(new File(this.destdir), bindingMap);
  }

  public Binding createBinding() {
    final Binding binding = new Binding();
    // The binding is kept before Ant sets its attributes, so execute reads the values set
    // afterwards.
    this.bindings.add(binding);
    return binding;
  }

  public static class Binding {
    private String schemaLocation = null;
    private String _package = null;

    public void setSchemaLocation(final String schemaLocation) {
      this.schemaLocation = schemaLocation;
    }

    public String getSchemaLocation() {
      return this.schemaLocation;
    }

    public void setPackage(final String _package) {
      this._package = _package;
    }

    public String getPackage() {
      return this._package;
    }
  }
}
