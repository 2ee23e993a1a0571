package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws polylines in device coordinates, clipped to a rectangle first, so that far-off points
 * never reach the graphics.
 */
public final class PolygonClipper
{
    private static final int LEFT = 1, RIGHT = 2, BOTTOM = 4, TOP = 8;

    private PolygonClipper()
    {
    }

    /**
     * Draws the part of the polyline through the first <code>n</code> points that lies inside
     * the clip (widened by a pixel, so lines on its border show).
     *
     * @return whether anything was drawn
     */
    public static boolean clipPolygon(Graphics2D g, int[] xs, int[] ys, int n, Rectangle clip)
    {
        long x0 = clip.x - 1L, y0 = clip.y - 1L, x1 = clip.x + (long) clip.width + 1, y1 = clip.y + (long) clip.height + 1;
        int[] rx = new int[Math.max(n, 2)], ry = new int[Math.max(n, 2)];
        int run = 0;
        boolean drawn = false;
        for (int i = 0; i + 1 < n; i++)
        {
            double[] s = {xs[i], ys[i], xs[i + 1], ys[i + 1]};
            boolean startInside = code(s[0], s[1], x0, y0, x1, y1) == 0;
            if (!clipSegment(s, x0, y0, x1, y1))
                continue;
            int ax = (int) Math.round(s[0]), ay = (int) Math.round(s[1]);
            if (run == 0 || !startInside || rx[run - 1] != ax || ry[run - 1] != ay)
            {
                drawn |= flush(g, rx, ry, run);
                run = 0;
                rx[run] = ax;
                ry[run++] = ay;
            }
            if (run == rx.length)
            {
                rx = java.util.Arrays.copyOf(rx, run * 2);
                ry = java.util.Arrays.copyOf(ry, run * 2);
            }
            rx[run] = (int) Math.round(s[2]);
            ry[run++] = (int) Math.round(s[3]);
        }
        return flush(g, rx, ry, run) | drawn;
    }

    private static boolean flush(Graphics2D g, int[] xs, int[] ys, int n)
    {
        if (n < 2)
            return false;
        g.drawPolyline(xs, ys, n);
        return true;
    }

    private static int code(double x, double y, long x0, long y0, long x1, long y1)
    {
        return (x < x0 ? LEFT : x > x1 ? RIGHT : 0) | (y < y0 ? BOTTOM : y > y1 ? TOP : 0);
    }

    /**
     * Cohen-Sutherland: cuts the segment {xa, ya, xb, yb} in place to the rectangle.
     *
     * @return false if no part of it lies inside
     */
    private static boolean clipSegment(double[] s, long x0, long y0, long x1, long y1)
    {
        int ca = code(s[0], s[1], x0, y0, x1, y1), cb = code(s[2], s[3], x0, y0, x1, y1);
        while (true)
        {
            if ((ca | cb) == 0)
                return true;
            if ((ca & cb) != 0)
                return false;
            int c = ca != 0 ? ca : cb;
            double dx = s[2] - s[0], dy = s[3] - s[1], x, y;
            if ((c & TOP) != 0)
            {
                x = s[0] + dx * (y1 - s[1]) / dy;
                y = y1;
            }
            else if ((c & BOTTOM) != 0)
            {
                x = s[0] + dx * (y0 - s[1]) / dy;
                y = y0;
            }
            else if ((c & RIGHT) != 0)
            {
                y = s[1] + dy * (x1 - s[0]) / dx;
                x = x1;
            }
            else
            {
                y = s[1] + dy * (x0 - s[0]) / dx;
                x = x0;
            }
            if (c == ca)
            {
                s[0] = x;
                s[1] = y;
                ca = code(x, y, x0, y0, x1, y1);
            }
            else
            {
                s[2] = x;
                s[3] = y;
                cb = code(x, y, x0, y0, x1, y1);
            }
        }
    }
}
