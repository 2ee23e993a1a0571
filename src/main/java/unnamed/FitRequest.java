package unnamed;

/** A part of a view to navigate to: a {@link FitTarget} and the world box of it to show. */
public final class FitRequest {
    public final Object target;
    public final BoundingBox area;

    public FitRequest(final Object target, final BoundingBox area) {
        this.target = target;
        this.area = area;
    }
}
