/*
 * Holds a double value and handles incoming group codes through a switch on the code in each
 * handle method. Each method returns true for the codes it accepts and false for all others. Group
 * 74, a short, is the only group that changes state, and it is stored in precision. Integer and
 * byte groups are never accepted.
 */
package unnamed;

public final class DimensionValues implements CodeHandler {
  public double value;
  private short precision;

  public DimensionValues(double value) {
    this.value = value;
  }
  
  public final double getValue() {
    return value;
  }

  // CodeHandler implementation:
  
  public final boolean handleReal(short code, double val, DxfDocument context) {
    // Groups 50, 44, 45 and 46 are accepted without any field being changed. Any other real-valued
    // code returns false.
    switch(code) {
      case 50:
        Math.toRadians(val);
        return true;

      case 44:
        return true;
      case 45:
        return true;
      case 46:
        return true;
    } 
    return false;
  }
  
  public final boolean handleShort(short code, final short val, DxfDocument context) {
    switch(code) {
      case 74:
        // Only group 74 is kept. Group 75 is accepted but discarded.
        precision = val;
        return true;
      case 75:
        return true;
    }
    return false;
  }
  
  public final boolean handleInt(short code, int val, DxfDocument context) {
    return false;
  }
  
  public final boolean handleString(short code, String s, DxfDocument context) {
    switch(code) {
      case 9:
        return true;

      case 340:
        Handle.parse(s);
        return true;
    }
    return false;
  }
  
  public final boolean handleBytes(short code, final byte[] data, DxfDocument context) {
    return false;
  }
}
