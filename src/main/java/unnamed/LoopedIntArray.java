package unnamed;

/**
 * An IntArraySource which keeps a reference to the given values and creates the real array only when asked for it.
 * If closed, the first value is repeated at the end, so the array begins and ends with the same point.
 */
final class LoopedIntArray implements IntArraySource {
  private int[] values;
  private boolean closed;

  LoopedIntArray(final int[] values, boolean closed) {
    this.values = values;
    this.closed = closed;
  }

  public int[] toArray() {
    // When closed, one extra slot repeats the first value, so {3, 5, 7} becomes {3, 5, 7, 3}.
    int[] result = new int[closed ? values.length + 1 : values.length];
    System.arraycopy(values, 0, result, 0, values.length);
    if (closed) {
      result[values.length] = result[0];
    }
    return result;
  }
}
