package unnamed;

/**
 * The views of one named viewport configuration, with the box their windows cover.
 */
public final class ViewportGroup extends ConvertedElement {
    private final ShapeGroup views;
    private final BoundsAccumulator bounds;

    public ViewportGroup(final ShapeGroup views, final BoundsAccumulator bounds) {
        this.views = views;
        this.bounds = bounds;
    }

    public ShapeGroup getViews() {
        return views;
    }

    /**
     * @return the box of the windows
     */
    @Override
    public BoundsAccumulator getBounds() {
        return new BoundsAccumulator(bounds);
    }

    protected void emit(final PointSink g, final Transform3D t) {
        views.draw(g, t);
    }
}
