package unnamed;

import java.awt.event.MouseEvent;

/**
 * Tool that turns a 2D view while dragging: the angle is the direction from the press point to
 * the mouse. The view (see ToolViewComponent.rotateTo) turns by the change between the previous and the
 * current angle; {@link Double#NEGATIVE_INFINITY} stands for "no angle".
 */
public final class RotateAnyState extends ToolState {
    private double angle = Double.NEGATIVE_INFINITY, previousAngle = Double.NEGATIVE_INFINITY;

    public RotateAnyState(final ViewHost host) {
        super(host, 32L, "rotateAnyState");
    }

    /** @return the direction of the drag (radians, counter-clockwise), or NEGATIVE_INFINITY */
    public double getAngle() {
        return angle;
    }

    /** @return the direction at the drag event before, or NEGATIVE_INFINITY */
    public double getPreviousAngle() {
        return previousAngle;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        startX = e.getX();
        startY = e.getY();
        angle = previousAngle = Double.NEGATIVE_INFINITY;
        host.setBusy(true);
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
        // a direction needs a few pixels of distance to be steady
        if (Math.abs(e.getX() - startX) + Math.abs(e.getY() - startY) < 4) return;
        previousAngle = angle;
        angle = Math.atan2(startY - e.getY(), e.getX() - startX);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        angle = previousAngle = Double.NEGATIVE_INFINITY;
        host.setBusy(false);
    }

    @Override
    public boolean activate() {
        if (super.activate()) {
            host.setCursor(ViewHost.CROSSHAIR_CURSOR);
            host.setStatusText(getName());
            return true;
        }
        return false;
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
