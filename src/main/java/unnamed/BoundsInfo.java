package unnamed;

/**
 * A part of a drawing a view can show on its own (model space, paper space, a view or a
 * viewport).
 */
public abstract class BoundsInfo {
}
