package unnamed;

import java.util.Collection;

/** Brings the targets of a {@link HandledState} into the view of its host. */
public interface FitHandler {
    /** Turns, moves and zooms the view so the request's area is seen. */
    void apply(FitRequest target);

    /** Draws the requests (FitRequest) into a drawable, the one at <code>selection</code> highlighted. */
    void applyTo(Drawable drawable, Collection list, int selection);

    /** @return the pixel box of the request's area in the view */
    BoundingBox measure(FitRequest target);

    ViewHost getHost();
}
