package unnamed;

public final class DimensionValues implements TagReceiver, CodeHandler {
  public double value;
  private short precision;

  public DimensionValues(double value) {
    this.value = value;
  }
  
  public final double getValue() {
    return value;
  }

  // TagReceiver implementation:
  
  public final boolean handleReal(short code, double val, DxfContext context) {
    // Returning true marks a code as consumed. False leaves it to other handlers.
    switch(code) {
      case 50:
        Math.toRadians(val);
        return true;

      // Codes 44 to 46 are consumed, but their values are not kept.
      case 44:
        return true;
      case 45:
        return true;
      case 46:
        return true;
    } 
    return false;
  }
  
  public final boolean handleShort(short code, final short val, DxfContext context) {
    switch(code) {
      case 74:
        precision = val;
        return true;
      case 75:
        return true;
    }
    return false;
  }
  
  public final boolean handleInt(short code, int val, DxfContext context) {
    return false;
  }
  
  public final boolean handleString(short code, String s, DxfContext context) {
    switch(code) {
      case 9:
        return true;

      // The handle string is parsed and consumed, and the result is not kept.
      case 340:
        Handle.parse(s);
        return true;
    }
    return false;
  }
  
  public final boolean handleBinary(short code, final byte[] data, DxfContext context) {
    return false;
  }
}
