package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfVERTEX;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Path handler that collects a 2D GeneralPath object or DXF entities.
 */
final class PathBuilder {
    /**
     * The resulting path, or null in entity mode.
     */
    final GeneralPath path;
    /**
     * The shape context.
     */
    final ShapeContext context;
    /**
     * Entity mode flag.
     */
    final boolean entityMode;
    /**
     * Saved pen positions. The constructor pushes the start position. appendPath empties the
     * source builder's stack.
     */
    final Stack positionStack;
    /**
     * The current "pen" position.
     */
    Point2D position;
    /**
     * True if the pen is currently down.
     */
    boolean penDown;
    /**
     * A general scale applied to relative moves and added shapes.
     */
    float scale = 1.0f;
    /**
     * One-shot flag that takeFlag reads and clears.
     */
    boolean flagPending = false;

    /**
     * The DXF block.
     */
    final DxfBLOCK block;

    /**
     * Polyline being built when there is no path. The first vertex creates it, and flushPolyline
     * hands it to the block when the pen is lifted.
     */
    private DxfPOLYLINE polyline = null;

    final DxfLAYER layer;

    final String blockName;

    /**
     * Create a new instance. The newly created path is empty.
     */
    private PathBuilder(GeneralPath path, DxfLAYER layer, String newName,
                        int newCode, ShapeContext context, boolean entityMode)
    {
        this.positionStack = new Stack();
        this.position = new Point();
        this.path = path;
        this.layer = layer;
        this.blockName = newName;
        // The block name is the given name with the code appended, so "A" and 3 give "A3". Only
        // named builders get a block.
        this.block = newName != null ? new DxfBLOCK(newName + newCode) : null;
        this.context = context;
        this.entityMode = entityMode;
        // position must be set before these two calls. setPenDown starts drawing at it. With no
        // path, this makes the polyline's first vertex at the origin.
        pushPosition();
        setPenDown(true);
    }

    public PathBuilder(ShapeContext context, boolean entityMode) {
        this(new GeneralPath(), null, null, 0, context, entityMode);
    }

    public PathBuilder(DxfLAYER layer, String name, int code,
                       ShapeContext context, boolean entityMode)
    {
        this(null, layer, name, code, context, entityMode);
    }

    /**
     * Sets the pen down or up. If it is down, any following lines will be visible.
     *
     * @param state true for pen=down, false for pen=up
     */
    public final void setPenDown(boolean state) {
        penDown = state;
        if (state) {
            if (path != null) {
                // Lowering the pen starts a new subpath at the pen, so following lines connect
                // from there.
                path.moveTo((float)position.getX(), (float)position.getY());
            } else {
                plotTo(position.getX(), position.getY());
            }
        } else {
            // Lifting the pen ends the current polyline, so the next pen-down starts a new one.
            flushPolyline();
        }
    }

    /**
     * Pushes the current position onto the position stack.
     */
    public final void pushPosition() {
        // The point object itself is pushed. This class always replaces position instead of
        // changing it, so the saved entry keeps its value.
        positionStack.push(position);
    }

    /**
     * Adds the given shape to the path at the current position, scaled by
     * the current scale, and moves the position by the given offset.
     *
     * @param shape the shape to add to the path.
     * @param offset the coordinate in the shape where the next shape starts.
     */
    public final void addShape(Shape shape, Point2D offset) {
        if (path != null) {
            // Translate to the pen, then scale, so the shape is scaled about the pen. With scale 2
            // and the pen at (10,5), shape point (1,1) lands at (12,7).
            AffineTransform at = AffineTransform.getTranslateInstance(
                position.getX(), position.getY());
            at.scale(scale, scale);
            path.append(shape.getPathIterator(at), false);
            // The offset is in shape units, so it is scaled like the shape.
            position = new Point2D.Double(
                position.getX() + offset.getX() * scale,
                position.getY() + offset.getY() * scale);
        } else {
            throw new InternalError("May not call addShape() in entity mode!");
        }
    }

    /**
     * Adds an entity to the block. Only allowed in entity mode.
     *
     * @param entity an entity, for PathBuilders in entity mode.
     */
    public final void addEntity(DxfEntity entity) {
        if (block != null) {
            try {
                // If adding fails, the entity is dropped silently.
                block.add(entity);
            }
            catch (DxfFileException e) {
                // ignored
            }
        } else {
            throw new InternalError("May not call addEntity() in shape mode!");
        }
    }

    /**
     * Returns false once if the flag is pending (and clears it), otherwise true.
     */
    public final boolean takeFlag() {
        if (flagPending) {
            flagPending = false;
            return false;
        } else {
            return true;
        }
    }

    /**
     * x and y are absolute and not scaled. With no path, a pen-up move adds no vertex and only
     * updates position.
     */
    void plotTo(double x, double y) {
        if (path != null) {
            if (penDown) {
                path.lineTo((float)x, (float)y);
            } else {
                path.moveTo((float)x, (float)y);
            }
        } else {
            if (penDown) {
                DxfVERTEX vert = new DxfVERTEX();
                vert.setLocation(new Vector3D(x, y, 0.0));
                addVertex(vert);
            }
        }
        position = new Point2D.Double(x, y);
    }

    /**
     * Draw a line relative to the current position.
     * The pen always ends up at the target point.
     *
     * @param dx the x displacement.
     * @param dy the y displacement.
     */
    public final void lineRelative(double dx, double dy) {
        // Only the displacement is scaled. With scale 2, (1,-1) from (3,3) goes to (5,1).
        plotTo(position.getX() + scale * dx, position.getY() + scale * dy);
    }

    /**
     * Draws an arc of radius r that starts at the pen. initialDegrees is the pen's angle as seen
     * from the centre, so the centre relative to the pen is -r*(cos, sin). For r=1, initial 0 and
     * sweep 90, the centre is (-1,0) and the end is (-1,1), both times scale.
     */
    public final void arcTo(double r, double initialDegrees, double sweepDegrees) {
        Point2D center = new Point2D.Double(
            -r * Math.cos(Math.toRadians(initialDegrees)),
            -r * Math.sin(Math.toRadians(initialDegrees)));
        Point2D targetPoint = new Point2D.Double(
            position.getX() + scale * (center.getX() + r * Math.cos(Math.toRadians(initialDegrees + sweepDegrees))),
            position.getY() + scale * (center.getY() + r * Math.sin(Math.toRadians(initialDegrees + sweepDegrees))));

        if (penDown) {
            if (path != null) {
                // Arc2D places angle a at (cx + r cos a, cy - r sin a). Negating the angles
                // matches the cos/sin form used for targetPoint. The zero offset keeps position
                // unchanged, and it is set from targetPoint afterwards.
                addShape(new Arc2D.Double(
                    center.getX() - r, center.getY() - r, 2 * r, 2 * r, -initialDegrees, -sweepDegrees, Arc2D.OPEN),
                    new Point2D.Double());
                position = targetPoint;
            } else {
                // ENTITY MODE
                if ( Math.abs(sweepDegrees) > 180. ) {
                    // sweep over 180 degrees: draw two bulges
                    Point2D middlePoint = new Point2D.Double(
                        position.getX() + scale * (
                        center.getX() + r * Math.cos(Math.toRadians(initialDegrees + sweepDegrees/2.))),
                        position.getY() + scale * (
                        center.getY() + r * Math.sin(Math.toRadians(initialDegrees + sweepDegrees/2.))));
                    // A bulge is the tangent of a quarter of the included angle. Each half spans
                    // sweep/2, hence sweep/8. For 270 degrees each half is 135 degrees, giving a
                    // bulge of about 0.668.
                    double bulge = Math.tan( Math.toRadians(sweepDegrees)/8. );

                    // draw first bulge part
                    bulgeTo(
                        (middlePoint.getX() - position.getX()) / scale,
                        (middlePoint.getY() - position.getY()) / scale,
                        bulge);

                    // draw second bulge part
                    bulgeTo(
                        (targetPoint.getX() - middlePoint.getX()) / scale,
                        (targetPoint.getY() - middlePoint.getY()) / scale,
                        bulge);
                } else {
                    // For 90 degrees the bulge is tan(22.5 degrees), about 0.414. bulgeTo scales
                    // again, so the absolute difference is divided by scale.
                    bulgeTo(
                        (targetPoint.getX() - position.getX()) / scale,
                        (targetPoint.getY() - position.getY()) / scale,
                        Math.tan(Math.toRadians(sweepDegrees)/4.));
                }
            }
        }
        // Also applied with the pen up. It overrides the position that bulgeTo advanced.
        position = targetPoint;
    }

    /**
     * Draws a special line that bulges backwards or forwards.
     *
     * @param dx x displacement to the next corner.
     * @param dy y displacement to the next corner.
     * @param alpha the bulge factor.
     */
    public final void bulgeTo(double dx, double dy, double alpha) {
        final double TOLERANCE = 1e-6;
        if (penDown) {
            // A near-zero bulge is drawn as a straight line.
            if (Math.abs(alpha) <= TOLERANCE) {
                lineRelative(dx, dy);
            } else {
                if (path != null) {
                    // theta is the included angle. r follows from the chord: with b=2 and alpha=1,
                    // theta is 180 degrees and r is 1. A negative bulge gives a negative r.
                    double theta = 4 * Math.atan(alpha);
                    double b = Math.sqrt(dx*dx + dy*dy); // length of baseline
                    double dx1 = dx / b;
                    double dy1 = dy / b;
                    double r = b  / (2*Math.sin(theta/2));
                    Point2D center = new Point2D.Double(
                        dx/2 - dy1*(r - alpha*b/2),
                        dy/2 + dx1*(r - alpha*b/2));
                    // The pen's angle as seen from the centre, in radians until converted below.
                    double initialDegrees = Math.atan2(
                        -center.getY(), -center.getX());
                    // absolute value of r is used as radius
                    if (r < 0) {
                        r = -r;
                    }
                    arcTo(r, Math.toDegrees(initialDegrees), Math.toDegrees(theta));
                } else {
                    // dx and dy are scaled like a relative line. The new vertex sits at the
                    // segment end.
                    position = new Point2D.Double(
                        position.getX() + scale * dx,
                        position.getY() + scale * dy);

                    DxfVERTEX vertex = new DxfVERTEX();
                    vertex.setLayer(layer);
                    vertex.setLocation(new Vector3D(position.getX(), position.getY(), 0.0));

                    // set bulge for preceding vertex
                    DxfVERTEX previousVertex = null;
                    // The bulge belongs to the vertex where the segment starts, which is the last
                    // one added. Without a polyline or vertex it is dropped.
                    if (polyline != null) {
                        EntityList vertices = polyline.getVertices();
                        if (vertices != null && vertices.size() > 0) {
                            previousVertex = (DxfVERTEX)vertices.get(vertices.size() - 1);
                        }
                    }
                    if (previousVertex != null) {
                        previousVertex.bulge = alpha;
                    }
                    addVertex(vertex);
                }
            }
        } else {
            // move position
            position = new Point2D.Double(
                position.getX() + scale * dx,
                position.getY() + scale * dy);
        }
    }

    /**
     * Hands any open polyline to the block and clears it. Does nothing if none is open.
     */
    public final void flushPolyline() {
        if (polyline != null) {
            addEntity(polyline);
            polyline = null;
        }
    }

    /**
     * Created lazily on the builder's layer.
     */
    private void addVertex(DxfVERTEX vertex) {
        if (polyline == null) {
            polyline = new DxfPOLYLINE();
            polyline.setLayer(layer);
        }
        polyline.addVertex(vertex);
    }

    /**
     * Moves src's saved positions onto this stack in their original order, mapped as x0 + x*xh and
     * y0 + y*yh. With xh 2 and x0 10, x=3 becomes 16. combine also takes over src's end position.
     */
    public final void appendPath(PathBuilder src,
                                  double xh, double yh,
                                  double x0, double y0,
                                  boolean combine)
    {
        List savedList = new LinkedList();
        while (!src.positionStack.isEmpty()) {
            // Inserting at the front undoes the pop order, so the bottom entry comes first.
            savedList.add(0, src.positionStack.pop());
        }
        Iterator it = savedList.iterator();
        while (it.hasNext()) {
            Point2D p = (Point2D)it.next();
            positionStack.push(new Point2D.Double(
                x0 + p.getX() * xh, y0 + p.getY() * yh));
        }

        if (combine) {
            position = new Point2D.Double(
                x0 + src.position.getX() * xh,
                y0 + src.position.getY() * yh);
        }
    }
}
