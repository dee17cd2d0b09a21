package org.braretor.xml.bind.generator.schema.attribute;

/**
 * A minOccurs or maxOccurs bound; unbounded is Integer.MAX_VALUE. Each parse makes a new object,
 * since propagate changes it.
 */
public class Occurs {
  public static Occurs parseOccurs(final String value) {
    return new Occurs("unbounded".equals(value) ? Integer.MAX_VALUE : Integer.parseInt(value.trim()));
  }

  private int value;

  private Occurs(final int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Multiplies this bound by the bound of a container that repeats it: an element that occurs
   * once in a sequence that occurs without bound occurs without bound.
   */
  public void propagate(final Occurs container) {
    if (value == 0 || container.value == 0)
      value = 0;
    else if (value == Integer.MAX_VALUE || container.value == Integer.MAX_VALUE)
      value = Integer.MAX_VALUE;
    else
      value = (int)Math.min((long)value * container.value, Integer.MAX_VALUE);
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof Occurs && value == ((Occurs)obj).value;
  }

  @Override
  public int hashCode() {
    return value;
  }
}
