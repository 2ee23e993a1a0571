/*
 * Represents an object handle as a 64-bit value that is parsed from and printed as hexadecimal
 * text. Equality and hashing use the numeric value. compareTo orders values as unsigned numbers.
 */
package unnamed;

import java.text.StringCharacterIterator;

public final class Handle implements Comparable {
  // Instances created at class initialization:

  static {
    new Handle(1L);
    new Handle(2L);
    new Handle(3L);
    new Handle(5L);
    new Handle(6L);
    new Handle(7L);
    new Handle(8L);
    new Handle(9L);
    new Handle(10L);
    new Handle(12L);
    new Handle(13L);
    new Handle(14L);
    new Handle(16L);
    new Handle(17L);
    new Handle(18L);
    new Handle(20L);
    new Handle(21L);
    new Handle(22L);
    new Handle(23L);
    new Handle(24L);
    new Handle(25L);
    new Handle(26L);
    new Handle(27L);
    new Handle(28L);
    new Handle(29L);
    new Handle(30L);
    new Handle(31L);
    new Handle(32L);
    new Handle(33L);
    new Handle(34L);
  }

  // Factory:

  public static Handle parse(String handleString) {
    // A null string yields null, and an empty string yields handle 0.
    if(handleString == null)
    	return null;

    long l = 0;
    int count = 0;

    for(StringCharacterIterator c = new StringCharacterIterator(handleString);
        c.current() != StringCharacterIterator.DONE;
        c.next()) {

      // The 17th character makes parsing fail, so at most 16 hex digits fit in the long.
      if(count++ >= 16)
      	return null;

      // Shifting before OR-ing in each digit builds the value from most significant to least
      // significant. For example, "1F" gives 0x1 and then 0x1F, which is 31.
      l <<= 4;      // * 16
      switch(c.current()) {
      case '0':
        break;
      case '1':
        l |= 1;
        break;
      case '2':
        l |= 2;
        break;
      case '3':
        l |= 3;
        break;
      case '4':
        l |= 4;
        break;
      case '5':
        l |= 5;
        break;
      case '6':
        l |= 6;
        break;
      case '7':
        l |= 7;
        break;
      case '8':
        l |= 8;
        break;
      case '9':
        l |= 9;
        break;
      case 'a':
      case 'A':
        l |= 0xa;
        break;
      case 'b':
      case 'B':
        l |= 0xb;
        break;
      case 'c':
      case 'C':
        l |= 0xc;
        break;
      case 'd':
      case 'D':
        l |= 0xd;
        break;
      case 'e':
      case 'E':
        l |= 0xe;
        break;
      case 'f':
      case 'F':
        l |= 0xf;
        break;
      default:
      	// Any character other than a hex digit in either case makes the whole parse return null.
      	return null;
      }
    }

    return new Handle(l);
  }

  // Handle chaining:

  public static final Handle next(final Handle h) {
    // Uses plain long addition, so a handle of FFFFFFFFFFFFFFFF is followed by 0.
    return new Handle(h.value + 1);
  }

  // Numeric storage:

  private long value;

  // Construction:

  public Handle(long v) {
  	value = v;
  }

  // Object overrides:

  public final boolean equals(Object obj) {
  	if(this == obj)
  		return true;
  	if(!(obj instanceof Handle))
  		return false;

  	Handle other = (Handle)obj;
  	if(value == other.value)
  		return true;
  		
  	return false;
  }

  public final int hashCode() {
  	// Folds the upper 32 bits into the lower 32 bits, the same way Long.hashCode does.
  	return (int)(value ^ (value >>> 32));
  }

  // Comparable:

  public final int compareTo(Object obj) {
    Handle other = (Handle)obj;
    if(value == other.value)
      return 0;
    
    // Negative longs stand for handles of 8000000000000000 and above, so they sort after every
    // non-negative value. For example, FFFFFFFFFFFFFFFF (-1) compares greater than 1.
    if(other.value < 0) {
      if(value < 0 && value >= other.value)
        return 1;
      return -1;
    }
    
    if(value >= 0 && value <= other.value)
      return -1;
      
    return 1;
  }

  // Conversion:

  private final static char hexDigits[] = {
  	'0', '1', '2', '3', '4', '5', '6', '7',
  	'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  public final String toString() {
  	// Direct conversion:
  	
    if(value == 0)
      return "0";
    
  	char buf[] = new char[16];
  	int i = buf.length;
  	// The unsigned shift makes a negative value stop after 16 digits. Digits are filled from the
  	// end of the buffer, so 31 becomes "1F", with no leading zeros.
  	for(long v = value; v != 0; v >>>= 4) {
  		buf[--i] = hexDigits[(int)v & 0xf];
  	}

  	return new String(buf, i, buf.length - i);
  }
}
