/*
 * Reads a polyline hatch boundary from DXF group codes and turns it into an outline for area
 * shapes and for line drawing. Each 10 group starts a new vertex, and the 20 and 42 groups that
 * follow set that vertex's y and its bulge, which is kept in z. The 72 and 93 groups are accepted
 * but ignored, because the bulges and the vertex count follow from the groups actually read. The
 * 73 group only changes the boundary type shown in the attributes. getShape and draw both build
 * their geometry through getPath, which always asks for a closed polyline.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A hatch boundary given as a polyline (boundary flag 2): bulge flag 72, closed flag 73, vertex
 * count 93, vertices 10/20 with optional bulges 42; then the source objects (97, 330).
 */
public final class PolylineHatchBoundary extends HatchBoundary
{
    private final List vertices = new ArrayList();
    private boolean closed = true;

    public PolylineHatchBoundary(int flags)
    {
        super(flags);
    }

    public boolean handleReal(short code, double value, DxfDocument document)
    {
        switch (code)
        {
            case 10:
                Point3Data v = new Point3Data(0);
                v.x = value;
                vertices.add(v);
                return true;
            case 20:
            case 42:
                // A 20 or 42 group before any 10 group has no vertex to update, so it is refused.
                if (vertices.isEmpty()) return false;
                Point3Data last = (Point3Data) vertices.get(vertices.size() - 1);
                if (code == 20) last.y = value;
                else last.z = value;	// the bulge
                return true;
        }
        return false;
    }

    public boolean handleShort(short code, short value, DxfDocument document)
    {
        switch (code)
        {
            case 72:
                return true;	// has bulges: told by the 42 groups
            case 73:
                closed = value != 0;
                return true;
        }
        return false;
    }

    @Override
    public boolean handleInt(short code, int value, DxfDocument document)
    {
        if (code == 93) return true;	// vertex count: the vertices are counted as read
        return super.handleInt(code, value, document);
    }

    public boolean handleBytes(short code, byte[] value, DxfDocument document)
    {
        return false;
    }

    /**
     * The outline with its bulge arcs; always closed, as an area's boundary is.
     */
    private Polyline getPath()
    {
        // The closed flag passed is always true, whatever group 73 said.
        return Polyline.of((Transformable[]) vertices.toArray(new Transformable[vertices.size()]), true);
    }

    public Shape getShape()
    {
        Polyline path = getPath();
        // With fewer than two points there is no outline, so the result is null.
        if (path.pointCount() < 2) return null;
        Path2D.Double shape = new Path2D.Double();
        for (int i = 0; i < path.pointCount(); i++)
        {
            Vector3D p = (Vector3D) path.points.get(i);
            if (i == 0) shape.moveTo(p.x, p.y);
            else shape.lineTo(p.x, p.y);
        }
        shape.closePath();
        return shape;
    }

    public void draw(PointSink g, Transform3D trans)
    {
        Polyline path = getPath();
        if (path.pointCount() == 0) return;
        // The loop runs one step past the last point, and i % count wraps back to point 0 to close
        // the line; with 3 points it visits 0, 1, 2, 0.
        for (int i = 0; i <= path.pointCount(); i++)
        {
            Vector3D p = trans.transformPoint((Vector3D) path.points.get(i % path.pointCount()));
            if (i == 0) g.addPoint(p);
            else g.lineTo(p);
        }
    }

    @Override
    public void addAttributes(DxfDocument document, Collection rows)
    {
        super.addAttributes(document, rows);
        rows.add(InfoEntry.create("infHATCHboundsType", Messages.getString(closed ? "valHATCHboundsPolyline" : "valHATCHboundsOpenPolyline")));
        // The count reported is the number of vertices read, not the value of group 93.
        rows.add(InfoEntry.forInt("infHATCHboundsNrVertices", vertices.size(), 93));
    }
}
