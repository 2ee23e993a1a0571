package unnamed;

import java.awt.Shape;

/**
 * Creates the nodes of the flat render tree.
 */
public interface RenderFactory {
    EntityGroup createGroup(Transform2D transform, int count);

    /**
     * A group for the contents of the named block.
     */
    EntityGroup createBlockGroup(String blockName, Transform2D transform, int count);

    /**
     * A group for the outlines of a text, described by the given text.
     */
    EntityGroup createGroupFor(String description);

    VertexSource createPath(int vertexCount);

    EntityRenderer create(Shape shape, boolean fill);

    /**
     * A line whose line type is applied when the tree is resolved against its inherited line type.
     */
    EntityRenderer createPatternRenderer(Polyline geometry, LineTypeContext lineTypeContext, double scale, boolean restart);

    EntityRenderer createSolidRenderer(Polyline geometry);

    /**
     * A line whose geometry already holds the dashes of its line type.
     */
    EntityRenderer createLinetypeRenderer(Polyline geometry);

    EntityRenderer createBoundary(TextPart part);
}
