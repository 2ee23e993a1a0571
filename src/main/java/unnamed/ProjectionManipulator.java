package unnamed;

import java.beans.PropertyChangeSupport;

/**
 * The projection of a 3D view: perspective or parallel, view angle and back clipping.
 * Fires Boolean property events under the names below through {@link #getPropertySource()}.
 */
public interface ProjectionManipulator {
    String PERSPECTIVE = "ProjectionManipulator.Perspective";
    String VIEW_ANGLE = "ProjectionManipulator.ViewAngle";
    String PROJECTION_ENABLED = "ProjectionManipulator.ProjectionEnabled";
    String BACK_CLIPPING_ENABLED = "ProjectionManipulator.BackClippingEnabled";
    String FLATNESS = "BMC3D_FLATNESS";

    PropertyChangeSupport getPropertySource();
    boolean isFlatnessLocked();
    void setPerspective(boolean perspective);
    void setBackClipping(boolean clip);
    boolean isProjectionReady();
    boolean hasViewAngle();
    double getViewAngle();
    double getMinAngle();
    double getMaxAngle();
    void setViewAngle(double radians);
}
