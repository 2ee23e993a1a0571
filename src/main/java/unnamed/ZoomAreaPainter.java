/*
 * Paints a ZoomAreaTool's drag box in the host's background colour. When zooming in with a
 * positive areaAlpha, it also fills a translucent area widened to the aspect ratio of the host's
 * view size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

final class ZoomAreaPainter implements Painter {

    /**
     * Tool, das den Painter steuert.
     */
    private ZoomAreaTool tool;

    /**
     * Erzeugt einen neuen {@link ZoomAreaPainter} für das
     * <code>tool</code>.
     *
     * @param tool {@link ZoomAreaTool}
     */
    ZoomAreaPainter(final ZoomAreaTool tool) {
        this.tool = tool;
    }

    public final void paint(Graphics g, Dimension panelSize, boolean grayMode) {
        Color color = tool.host.getBackground();
        g.setColor(color);

        int x = tool.startX;
        int y = tool.startY;
        // Width and height are negative when the drag goes left or up.
        int w = tool.currentX - tool.startX;
        int h = tool.currentY - tool.startY;

        // negative Seitenlängen?
        if (w < 0) {
            x += w;
            w = -w;
        }
        if (h < 0) {
            y += h;
            h = -h;
        }

        // Extents des Bereichs zeichnen
        g.drawRect(x, y, w, h);

        // Überlagern
        if (tool.zoomIn && ZoomAreaTool.areaAlpha > 0) {
            // A new colour is made only when the background's alpha differs from areaAlpha.
            if (color.getAlpha() != ZoomAreaTool.areaAlpha) {
                g.setColor(new Color(color.getRed(), color.getGreen(),
                                     color.getBlue(), ZoomAreaTool.areaAlpha));
            }

            // Padding rechnen
            Dimension viewSize = tool.host.getViewSize();
            double xFactor = ((double) viewSize.width) / w;
            double yFactor = ((double) viewSize.height) / h;
            // Example: view 800x400 and box 100x100 give factors 8 and 4, so the width grows to
            // 200 and x moves left by 50, which matches the 2:1 view.
            if (xFactor > yFactor) {
                // horizontal erweitern
                int newWidth = (int) (w * xFactor / yFactor);
                x += (w - newWidth) / 2;
                w = newWidth;
            } else {
                int newHeight = (int) (h * yFactor / xFactor);
                y += (h - newHeight) / 2;
                h = newHeight;
            }

            // ausfüllen!
            g.fillRect(x, y, w, h);
        }
    }

}
