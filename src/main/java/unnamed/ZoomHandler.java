package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Collection;
import java.util.Iterator;

/**
 * Shows selected items on the screen.
 */
final class ZoomHandler implements FitHandler {

    /**
     * View to move and zoom.
     */
    private final ModelViewController view;

    /**
     * Threshold and colors.
     */
    private NavigatorAction zoomParams;

    /**
     * Creates the handler.
     *
     * @param navigator owning navigator
     * @param view      view to move and zoom
     */
    ZoomHandler(NavigatorAction navigator,
                ModelViewController view) {
        this.zoomParams = navigator;
        this.view = view;
    }

    /**
     * Scale view to selected item.
     *
     * @param item selected item
     */
    public final void apply(final FitRequest item) {
        final BoundingBox bbox = measure(item);
        // This local shadows the view field. The controller is reached through this.view below.
        final Dimension view = this.view.getViewSize();
        final Vector3D min = bbox.getMin();
        final Vector3D max = bbox.getMax();
        final Direction3D size = max.sumAsVector(min);

        // When the box lies fully inside the view and its smaller side exceeds the threshold, only
        // setDirty runs and the view does not move.
        if (min.x >= 0.0 && min.y >= 0.0 &&
            max.x < view.width && max.y < view.height &&
            Math.min(size.x, size.y) > zoomParams.threshold) {
            // item is inside the view and large enough
            zoomParams.setDirty();
        } else {
            // recenter what we have ...
            final Vector3D center = bbox.getCenter();
            // An item counts as small when its smaller side is at most the threshold, and as wide
            // when it exceeds the view in either axis.
            final boolean isSmall = Math.min(size.x, size.y) <= zoomParams.threshold;
            final boolean isWide = size.x > view.width || size.y > view.height;
            final int dx = (int) Math.round(center.x);
            final int dy = (int) Math.round(center.y);
            final boolean dragged = isSmall || isWide;

            // The box center moves to the view center. The last argument is true only when no zoom
            // follows. For example, an 800x600 view and a center of (100, 50) give moveBy(300,
            // 250).
            this.view.moveBy(view.width / 2 - dx, view.height / 2 - dy, !dragged);

            if (dragged) {
                final double xs = size.x / zoomParams.threshold;
                final double ys = size.y / zoomParams.threshold;
                final double maxf = Math.max(xs, ys);
                // Normally the smaller ratio is used. A zero side would make it 0, so the larger
                // ratio is used then. For example, threshold 20 and a size of 10x40 give min(0.5,
                // 2.0) = 0.5.
                final double factor = (size.x == 0 || size.y == 0 ? maxf : Math.min(xs, ys));

                // Zooms about the view centre, where the item was just moved.
                this.view.zoomAt(1 / factor, new Point(view.width / 2, view.height / 2), true);
            }
        }
    }

    /**
     * Paint a list of items.
     *
     * @param graphics rendering context
     * @param items    collection of items
     * @param active   index of the (highlighted) selected item
     */
    public final void applyTo(Drawable graphics,
                                 Collection items, int active) {
        final Scene scene = new Scene(view.getContent().getView());
        scene.drawable = graphics;
        // sel counts items in iteration order. Only the item whose index equals active gets the
        // selected colors, and an index out of range highlights none.
        int sel = 0;

        final Iterator it = items.iterator();

        while (it.hasNext()) {
            final FitRequest item = (FitRequest) it.next();
            final FitTarget trans = (FitTarget) item.target;

            trans.applyTo(scene, item.area,
                    sel == active ? zoomParams.selectedFill : zoomParams.normalFill,
                    sel == active ? zoomParams.selectedStroke : zoomParams.normalStroke);
            sel++;
        }
    }

    /**
     * Computes the bounding box of a single item in view coordinates.
     *
     * @param item the item
     * @return bounding box
     */
    public final BoundingBox measure(FitRequest item) {
        final FitTarget trans = (FitTarget) item.target;

        return trans.measure(new Scene(view.getContent().getView()), item.area);
    }

    /**
     * Report host view.
     *
     * @return the view
     */
    public final ViewHost getHost() {
        return view;
    }
}
/* end of file */
