/*
 * Compares strings so that two strings both starting with a digit are ordered by number first and
 * then case-insensitively. All other pairs compare case-insensitively.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Comparator;

public final class NaturalStringComparator implements Comparator {
  /**
   * Collects every decimal digit in the string, not only the leading run, so "10a5" gives 105.
   * BigInteger keeps long digit runs from overflowing.
   */
  private static BigInteger parseLeadingNumber(final String s) {
    BigInteger value = BigInteger.ZERO;
    for(int i = 0, count = s.length(); i < count; ++i) {
      char c = s.charAt(i);
      if(Character.isDigit(c)) {
        value = value.multiply(BigInteger.TEN).add(BigInteger.valueOf(c - '0'));
      }
    }
    return value;
  }
  
  public final int compare(Object o1, Object o2) {
    final String s1 = (String)o1;
    final String s2 = (String)o2;

    // With this rule "9b" sorts before "10a", since 9 is less than 10. Equal numbers fall through
    // to the text comparison.
    if(s1.length() > 0 && Character.isDigit(s1.charAt(0))
    && s2.length() > 0 && Character.isDigit(s2.charAt(0))) {
      int compared = parseLeadingNumber(s1).compareTo(parseLeadingNumber(s2));
      if(compared != 0) {
        return compared;
      }
    }

    return s1.compareToIgnoreCase(s2);
  }
}
