/*
 * Index lookup of entities, either at once or later through a callback.
 */
package unnamed;

public interface EntityTable {
  AcisEntity getEntity(int index);

  void getEntityLater(int index, EntityCallback callback);
}
