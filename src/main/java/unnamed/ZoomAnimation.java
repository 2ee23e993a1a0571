package unnamed;

/** Turns a view by an angle (radians, counter-clockwise) about its viewing axis, in steps. */
public final class ZoomAnimation extends Animator {
    private final double angle;

    public ZoomAnimation(final ViewHost host, final double angle) {
        super(host);
        this.angle = angle;
    }

    @Override
    protected void onStep(final double max, final double current) {
        final double step = angle * (current - max);
        if (view instanceof ViewController) {
            final ViewController c = (ViewController) view;
            c.setRotation(Quaternion.fromAxisAngle(0, 0, 1, step).multiply(c.getRotation()));
        }
    }
}
