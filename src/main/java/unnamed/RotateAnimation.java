package unnamed;

/** Turns a view by an angle (radians, counter-clockwise) about its viewing axis, in steps. */
public final class RotateAnimation extends Animator {
    private final double angle;

    public RotateAnimation(final ViewHost host, final double angle) {
        super(host);
        this.angle = angle;
    }

    @Override
    protected void onStep(final double max, final double current) {
        final double step = angle * (current - max);
        if (view instanceof ViewController) {
            final ViewController c = (ViewController) view;
            c.setRotation(Quaternion.fromAxisAngle(0, 0, 1, step).multiply(c.getRotation()));
        } else if (view instanceof ViewComponent) {
            // a 2D view turns about its centre; the last step ends the change
            final ViewComponent c = (ViewComponent) view;
            final java.awt.Dimension d = c.getViewSize();
            c.rotateAround(c.toViewPoint(d.width / 2, d.height / 2), step, false);
            if (current == 1) c.setBusy(false);
        }
    }
}
