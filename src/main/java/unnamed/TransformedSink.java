package unnamed;

import java.awt.Color;

/**
 * A point sink that hands the points it gets, transformed, to another sink: the evaluation of a
 * spatial tree in a transformation. The colour of the parts is handed on to a sink that draws.
 */
public final class TransformedSink implements PointSink
{
    private final PointSink out;
    private final Transform3D transform;

    public TransformedSink(final PointSink out, final Transform3D transform)
    {
        this.out = out;
        this.transform = transform;
    }

    public void addPoint(final Vector3D p)
    {
        out.addPoint(transform.transformPoint(p));
    }

    public void lineTo(final Vector3D p)
    {
        out.lineTo(transform.transformPoint(p));
    }

    /** Tells a sink that draws ({@link GraphicsTarget}), also through evaluations, the colour of what follows. */
    static void setColor(final PointSink sink, final Color color)
    {
        if (sink instanceof GraphicsTarget)
            ((GraphicsTarget)sink).setColor(color);
        else if (sink instanceof TransformedSink)
            setColor(((TransformedSink)sink).out, color);
    }
}
