package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * How a view shows its drawing: maps world points to the view's window (a rectangle in paper or
 * screen coordinates) and clips them at its front and back planes and, if asked, at its shape.
 */
public abstract class ViewShape {
    /** Whether what lies outside {@link #getClipShape()} is left out. */
    public boolean useClipShape;
    protected final Rectangle2D bounds;
    /** The transformation from view coordinates (x right, y up, z to the viewer) to the world. */
    protected final Transform3D toWorld;
    private final Transform3D toView;
    protected Direction3D direction = new Direction3D(0, 0, 1);
    protected Vector3D position = new Vector3D();
    private double frontClip, backClip;
    private boolean frontClipping, backClipping;

    protected ViewShape(final Rectangle2D bounds, final Transform3D orientation) {
        this.bounds = bounds;
        toWorld = orientation != null ? orientation : Transform3D.IDENTITY;
        toView = toWorld.inverse();
    }

    /**
     * @return the transformation from view coordinates to the world of a view looking at the target
     *         along the direction, turned by the twist angle (radians), its center moved by the offset
     */
    public static Transform3D orientation(final Vector3D target, final Direction3D direction, final double twist, final Direction3D offset) {
        return TransformFactory.translation(target).multiply(TransformFactory.rotationZ(twist))
                .multiply(DxfEntity.getNormalTransform(direction).inverse()).multiply(TransformFactory.translation(offset));
    }

    public void setDirection(final Direction3D direction) {
        this.direction = direction;
    }

    public void setPosition(final Vector3D position) {
        this.position = position;
    }

    public void setFrontClip(final double z) {
        frontClip = z;
    }

    public void setBackClip(final double z) {
        backClip = z;
    }

    public void setFrontClipping(final boolean on) {
        frontClipping = on;
    }

    public void setBackClipping(final boolean on) {
        backClipping = on;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public Shape getClipShape() {
        return bounds;
    }

    /**
     * @return the point in the window, or <code>null</code> if the clip planes leave it out
     */
    public final Vector3D project(final Vector3D world) {
        final Vector3D v = toView.transformPoint(world);
        if (frontClipping && v.z > frontClip || backClipping && v.z < backClip) return null;
        return toWindow(v);
    }

    /**
     * @return the view point mapped into the window, or <code>null</code> if it cannot be seen
     */
    protected abstract Vector3D toWindow(Vector3D view);
}
