package unnamed;

/**
 * Maps world lengths to the lengths of a node's own coordinates, through the transformation from
 * the node to the world.
 */
public final class ReduceMapper {
    private final Transform2D transform;

    public ReduceMapper(final Transform2D transform) {
        this.transform = transform != null ? transform : Transform2D.IDENTITY;
    }

    public Transform2D getTransform() {
        return transform;
    }

    /**
     * @return the length in the world of a unit length of the node (1 for a degenerate transformation)
     */
    public double getScale() {
        final double s = Math.sqrt(Math.abs(transform.getDeterminant()));
        return s > 0 ? s : 1.0;
    }

    /**
     * @return the mapper of the other mapper's transformation followed by this one's
     */
    public ReduceMapper map(final ReduceMapper other) {
        return new ReduceMapper(transform.concatenate(other.transform));
    }
}
