package unnamed;

/**
 * A drawing a 3D view shows, with the parts that can be shown of it.
 */
public interface DrawingSource {
    /** The part shown. */
    BoundsInfo getActive();
    /** All parts. */
    BoundsInfo[] getBounds();
    /** The part the drawing is laid out in (its extents tell whether there is anything to show). */
    BoundsInfo getLayout();
}
