/*
 * Produces an int array on demand each time toArray is called.
 */
package unnamed;

public interface IntArraySource {
  int[] toArray();
}
