package unnamed;

import java.awt.Paint;
import java.awt.Stroke;

/** Something a navigator can bring into view: its direction of view, its size on screen and its outline. */
public interface FitTarget {
    /** @return the rotation of the view that shows this target */
    Quaternion getRotation();

    /** @return the pixel box of <code>area</code> as the scene projects it */
    BoundingBox measure(Scene scene, BoundingBox area);

    /** Draws the outline of <code>area</code> into the scene's drawable. */
    void applyTo(Scene scene, BoundingBox area, Paint fill, Stroke stroke);
}
