/*
 * Parses a hatch boundary made of a sequence of edges, then reports it as attribute entries,
 * builds one shape from it or draws it. Group code 93 announces the edge count and creates the
 * edge list, and each code 72 appends an edge of the kind it names. Other codes go to the newest
 * edge until that edge rejects a code while all announced edges exist. After that the edgesClosed
 * flag stops the forwarding, and codes fall through to the boundary handling in HatchBoundary,
 * such as source entity count 97 and handles 330. Code 93 must therefore come before any 72.
 */
package unnamed;

import de.torrino.dxf.file.DxfHATCH;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * CompoundHatchBoundary.
 * A hatch boundary made of a list of edges.
 */
public final class CompoundHatchBoundary extends
    HatchBoundary
{
    /**
     * Edge count announced by code 93, compared with the real list size to decide when the edge
     * run ends; it is separate from the private source entity count in HatchBoundary.
     */
    private int edgeCount;
    /**
     * Created only when code 93 gives a positive count and null before that; getShape, draw and
     * addAttributes check for null.
     */
    private List/*<HatchEdge>*/ edges;
    /**
     * Becomes true when the newest edge rejects a code while the list already holds edgeCount
     * edges; from then on lastEdge returns null, so no edge receives further codes.
     */
    private boolean edgesClosed = false;

    public CompoundHatchBoundary(int flags)
    {
        super(flags);
    }

    /**
     * Gives the edge that takes forwarded codes: the last one in the list, or null when the list
     * is missing, empty or closed.
     */
    private HatchEdge lastEdge()
    {
        if (edges == null || edgesClosed)
        {
            return null;
        }
        int size;
        if ((size = edges.size()) > 0)
        {
            return (HatchEdge) edges.get(size - 1);
        }
        return null;
    }

    public final boolean handleReal(short group_code, double value, DxfDocument document)
    {
        switch (group_code)
        {
            default:
                HatchEdge evaluator;
                if ((evaluator = lastEdge()) != null)
                {
                    // The value counts as handled even if the edge rejects it, and the run only
                    // closes when that rejection comes with all edges present; with edgeCount 3
                    // and 2 edges so far it stays open.
                    edgesClosed = !evaluator.handleReal(group_code, value, document) && edges.size() >= edgeCount;
                    return true;
                }
                return false;
        }
    }

    public final boolean handleShort(short x_group_code,
            short extrusion_group_code, DxfDocument document)
    {
        switch (x_group_code)
        {
            // Code 72 always starts a new edge and never reaches the current one; values 1 to 4
            // select line, arc, ellipse and spline edges, and any other value is rejected without
            // adding an edge.
            case 72:
                switch (extrusion_group_code)
                {
                    case 1:
                        edges.add(new LineEdge());
                        return true;
                    case 2:
                        edges.add(new ArcEdge());
                        return true;
                    case 3:
                        edges.add(new EllipseEdge());
                        return true;
                    case 4:
                        edges.add(new SplineEdge());
                        return true;
                }
                return false;
            default:
                HatchEdge evaluator;
                if ((evaluator = lastEdge()) != null)
                {
                    edgesClosed = !evaluator.handleShort(x_group_code,
                            extrusion_group_code, document) && edges.size() >= edgeCount;
                    return true;
                }
                return false;
        }
    }

    @Override
    public final boolean handleInt(short group_code, int value,
            DxfDocument document)
    {
        switch (group_code)
        {
            case 93:
                // The count is replaced each time, but a value of 0 or less creates no list, so no
                // edges can be added.
                edgeCount = value;
                if (value > 0)
                {
                    edges = new ArrayList();
                }
                return true;
            // Code 97 is offered to the newest edge first and reaches the superclass as source
            // entity count only once the run closes; for example, an edge that rejects 97 with 2
            // of 2 edges present closes the run and the superclass stores the count.
            case 97:
                HatchEdge evaluator;
                if ((evaluator = lastEdge()) != null)
                {
                    edgesClosed = !evaluator.handleInt(group_code, value, document) && edges.size() >= edgeCount;
                    if (!edgesClosed)
                    {
                        return true;
                    }
                }
                // Also reached when no edge is open, so a 97 with no list or with an already
                // closed list goes straight to the superclass.
                edgesClosed = true;
                return super.handleInt(group_code, value, document);
            default:
                HatchEdge edge;
                if ((edge = lastEdge()) != null)
                {
                    edgesClosed = !edge.handleInt(group_code, value, document) && edges.size() >= edgeCount;
                    return true;
                }
                // The superclass accepts only code 97, so other int codes with no open edge are
                // rejected.
                return super.handleInt(group_code, value, document);
        }
    }

    @Override
    public final boolean handleString(short group_code, String value,
            DxfDocument document)
    {
        HatchEdge evaluator;
        if ((evaluator = lastEdge()) != null)
        {
            edgesClosed = !evaluator.handleString(group_code, value, document)
                    && edges.size() >= edgeCount;
            return true;
        }
        // With no open edge, strings go to the superclass, which collects code 330 source handles.
        return super.handleString(group_code, value, document);
    }

    public final boolean handleBytes(short group_code, byte[] value, DxfDocument document)
    {
        HatchEdge evaluator;
        if ((evaluator = lastEdge()) != null)
        {
            edgesClosed = !evaluator.handleBytes(group_code, value, document) && edges.size() >= edgeCount;
            return true;
        }
        return false;
    }

    @Override
    public final void addAttributes(DxfDocument document, Collection entry_collection)
    {
        super.addAttributes(document, entry_collection);
        // These entries follow the flag and source entries of the superclass; the edge count entry
        // uses the real list size, not the announced edgeCount.
        entry_collection.add(InfoEntry
                .create("infHATCHboundsType", Messages
                        .getString("valHATCHboundsCompound")));
        if (edges != null)
        {
            entry_collection.add(InfoEntry
                    .forInt("infHATCHboundsNrEdges", edges.size(), 93));
            for (Iterator it = edges.iterator(); it.hasNext();)
            {
                ((HatchEdge) it.next()).addAttributes(document, entry_collection);
            }
        }
        else
        {
            entry_collection.add(InfoEntry
                    .forInt("infHATCHboundsNrEdges", 0, 93));
        }
    }

    /**
     * Returns a shape built from the shapes of the edges of
     * this boundary - or null if there are no edges
     * or none of them has a shape.
     * @return the shape or null
     */
    public final Shape getShape()
    {
        if (edges != null && edges.size() > 0)
        {
            Shape answer;
            ShapeBuilder result = ShapeBuilderFactory.create(0);
            boolean first = false;

            // With flag bit 0x20 set, all non-null edge shapes go to DxfHATCH.combineShapes, whose
            // result decides whether anything was built; otherwise each non-null shape is
            // appended, connected to the path so far.
            if ((flags & 0x20) != 0)
            {
                Collection shapes = new LinkedList();
                for (Iterator it = edges.iterator(); it.hasNext();)
                {
                    HatchEdge edge = (HatchEdge) it.next();
                    if ((answer = edge.getShape()) != null)
                    {
                        shapes.add(answer);
                    }
                }
                if (!shapes.isEmpty())
                {
                    first = DxfHATCH.combineShapes(result, (Shape[])
                            shapes.toArray(new Shape[shapes.size()]));
                }
            }
            else
            {
                for (Iterator it = edges.iterator(); it.hasNext();)
                {
                    HatchEdge edge = (HatchEdge) it.next();
                    if ((answer = edge.getShape()) != null)
                    {
                        result.append(answer, true);
                        first = true;
                    }
                }
            }

            // The path is only closed and completed if at least one shape went in, so a list whose
            // edges all give null shapes returns null, just like an empty list.
            if (first)
            {
                result.closePath();
                result.complete();
                return result;
            }
        }
        return null;
    }

    public final void draw(PointSink g, Transform3D trans)
    {
        if (edges != null && edges.size() > 0)
        {
            for (Iterator iterator = edges.iterator(); iterator.hasNext();)
            {
                ((HatchEdge) iterator.next()).draw(g, trans);
            }
        }
    }
}
