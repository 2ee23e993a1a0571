package unnamed;

import de.torrino.dxf.file.DxfEntity;

/**
 * The ENTITIES section, split into model space and paper space entities (group 67).
 */
public final class EntitiesSection extends AbstractSection
{
    private final EntityList entities = new EntityList();
    private final EntityList modelSpace = new EntityList();
    private final EntityList paperSpace = new EntityList();

    public EntitiesSection()
    {
        super("ENTITIES");
    }

    @Override
    void read(DxfLexer lexer, DxfDocument doc) throws DxfFileException
    {
        while (true)
        {
            nextRecord(lexer);
            DxfEntity entity = lexer.readEntity();
            if (entity.isSectionEnd())
                return;
            if (entity.attach(doc))
                add(entity);
        }
    }

    /**
     * Adds the entity to all entities and to its space.
     */
    public boolean add(DxfEntity entity) throws DxfFileException
    {
        if (!entities.add(entity))
            return false;
        return (entity.paperSpace ? paperSpace : modelSpace).add(entity);
    }

    @Override
    public void write(DxfDocument doc)
    {
        entities.write(doc);
    }

    public EntityList getEntityList()
    {
        return entities;
    }

    public EntityList getModelSpace()
    {
        return modelSpace;
    }

    public EntityList getPaperSpace()
    {
        return paperSpace;
    }

    public int getEntityCount()
    {
        return entities.size();
    }

    public int getModelSpaceCount()
    {
        return modelSpace.size();
    }

    public int getPaperSpaceCount()
    {
        return paperSpace.size();
    }

    /**
     * Adds the world coordinates of all entities, transformed by trans, to the bounds.
     */
    public void accumulateBounds(BoundsAccumulator bounds, Transform3D trans, DxfDocument doc)
    {
        entities.drawTo(bounds, trans, doc);
    }
}
