package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

/**
 * A point sink that draws onto a graphics, or onto a drawable through a transformation of its
 * pixels: single points as dots, polylines as lines, in the colour last set. Points are in pixels,
 * z towards the viewer; with a perspective set they are seen from an eye in front of the plane
 * z = 0.
 */
public final class GraphicsTarget implements PointSink
{
    private final Graphics2D graphics;
    private final Drawable drawable;
    private final AffineTransform page;
    private Color color;
    private double lastX, lastY;
    private boolean drawn;
    private double centerX, centerY, eye;
    private boolean backClipping;

    public GraphicsTarget(final Graphics2D graphics, final boolean antialias)
    {
        this.graphics = graphics;
        this.drawable = null;
        this.page = null;
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /** Draws onto a drawable (a page), the pixels mapped by page. */
    public GraphicsTarget(final Drawable drawable, final AffineTransform page)
    {
        this.graphics = null;
        this.drawable = drawable;
        this.page = page;
    }

    /**
     * Shows the points in perspective: seen from an eye at the given distance (pixels) in front of
     * the point (centerX, centerY, 0), points farther from the eye nearer to that point.
     *
     * @param backClipping whether what lies behind the plane z = 0 is left out
     */
    public void setPerspective(final double centerX, final double centerY, final double eye, final boolean backClipping)
    {
        this.centerX = centerX;
        this.centerY = centerY;
        this.eye = eye;
        this.backClipping = backClipping;
    }

    public void setColor(final Color color)
    {
        this.color = color;
        if (graphics != null)
            graphics.setColor(color);
    }

    public void addPoint(final Vector3D p)
    {
        drawn = project(p);
        if (drawn)
            draw(new Line2D.Double(lastX, lastY, lastX, lastY));
    }

    public void lineTo(final Vector3D p)
    {
        final double x = lastX, y = lastY;
        final boolean from = drawn;
        drawn = project(p);
        if (from && drawn)
            draw(new Line2D.Double(x, y, lastX, lastY));
    }

    private void draw(final Line2D line)
    {
        if (graphics != null)
            graphics.draw(line);
        else
            drawable.drawShape(page.createTransformedShape(line), color, false);
    }

    /** Sets the last point to the projection of p; false if p cannot be seen. */
    private boolean project(final Vector3D p)
    {
        if (eye <= 0)
        {
            lastX = p.x;
            lastY = p.y;
            return true;
        }
        if (p.z >= eye * 0.99 || backClipping && p.z < 0)
            return false;
        final double f = eye / (eye - p.z);
        lastX = centerX + (p.x - centerX) * f;
        lastY = centerY + (p.y - centerY) * f;
        return true;
    }
}
