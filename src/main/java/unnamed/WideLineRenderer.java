package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.geom.Path2D;

/**
 * A line drawn as a shape: a closed line is filled, an open one is drawn as its outline.
 */
public final class WideLineRenderer extends LineRenderer {
    public WideLineRenderer(final Polyline geometry) {
        super(geometry);
    }

    @Override
    protected void paint(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        if (points.length < 2) {
            super.paint(target, painter, xform, layer, color);
            return;
        }
        final Path2D.Double path = new Path2D.Double();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) path.lineTo(points[i].x, points[i].y);
        if (closed) path.closePath();
        painter.drawShape(path, xform, target.getColor(color, layer), closed);
    }
}
