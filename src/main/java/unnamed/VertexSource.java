package unnamed;

/**
 * A render node made of a sequence of vertices, drawn as a polyline (a single vertex as a dot).
 */
public interface VertexSource extends EntityRenderer {
    void add(Vector3D vertex);

    void add(DxfPoint2D vertex);

    /**
     * Joins the last vertex back to the first.
     */
    void close();
}
