/*
 * Receives the entity for a looked-up index, or null for negative indexes.
 */
package unnamed;

public interface EntityCallback {
  void onEntity(AcisEntity entity);
}
