package unnamed;

import de.torrino.dxf.file.DxfEntity;

/**
 * A sequence of entities (a section, a block, the attributes of an insert).
 */
public interface EntityContainer
{
    /**
     * Prepares the entities for drawing: resolves their layers and line types.
     */
    void draw(DxfDocument doc);

    void accept(EntityVisitor visitor, DxfDocument doc, Object aux);

    /**
     * @return false if the entity was not taken
     */
    boolean add(DxfEntity entity) throws DxfFileException;

    /**
     * Assigns handles to the entities.
     */
    void write(DxfDocument doc);

    /**
     * Emits the geometry of all entities.
     */
    void drawTo(PointSink g, Transform3D trans, DxfDocument doc);
}
