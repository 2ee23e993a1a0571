package unnamed;

import java.awt.Component;
import java.awt.geom.Rectangle2D;

/**
 * This interface represents a DrawTarget backed by a component
 * and provided by a ViewHost.
 */
public interface DrawingCanvas extends DrawTarget, RenderingBase {

    /**
     * Causes repaint of the canvas.
     */
    void refresh ();

    void flush ();


    /**
     * Starts drawing of the given rectangle.
     */
    DrawCallback startDrawing (Rectangle2D inner, boolean zoom);
    /**
     * Like startDrawing, with an explicit scale factor.
     */
    DrawCallback startDrawingScaled (Rectangle2D inner, double scaleFactor, boolean zoom);


    Component getComponent();

    DrawingView getViewTransform();

    ViewHost getDrawing();

    Component getOwnerComponent();
}
