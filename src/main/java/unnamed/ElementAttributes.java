/*
 * Holds a value together with a color index and linetype name, which default to 256 and BYLAYER.
 */
package unnamed;

public final class ElementAttributes {
  public double value;
  public short colorIndex = 256;
  public String linetypeName = "BYLAYER";

  public ElementAttributes(double value) {
    this.value = value;
  }
}
