package unnamed;

/**
 * <code>surface</code>: the geometry of faces. Faces are drawn by their loops, so no surface data is kept.
 */
class Surface extends AcisEntity {
}
