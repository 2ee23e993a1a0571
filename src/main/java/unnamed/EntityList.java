package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * EntityList.
 * Default implementation to contain {@link DxfEntity} objects
 */
public class EntityList implements
    EntityContainer
{
    private List entities;
    private EntityIndex index;

    public EntityList()
    {
        index = new EntityIndex();
        entities = new ArrayList();
    }

    public EntityList(int anticipated_size)
    {
        index = new EntityIndex();
        entities = new ArrayList(anticipated_size);
    }

    @Override
    public final void draw(DxfDocument document)
    {
        for (Iterator it = entities.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).draw(document);
        }
    }

    @Override
    public final void accept(EntityVisitor visitor, DxfDocument document, Object visiting)
    {
        visitor.visit(this, document, visiting);
    }

    /**
     * Adds a DXF entity to this list. Entities which reject themselves
     * are not added.
     *
     * @param entity
     *        the entity to add
     * @return
     *        true if the entity has been added, false if not
     */
    @Override
    public boolean add(DxfEntity entity) throws DxfFileException
    {
        return addChecked(entity);
    }

    /**
     * Adds an entity to this container.
     * @param entity
     *        the entity to add
     * @return true if the entity was added.
     */
    protected final boolean addChecked(DxfEntity entity)
    {
        // Rejected entities are neither stored nor registered, so size() and the collected keys
        // both skip them.
        if (entity.isRejected())
        {
            return false;
        }
        // The list and the index are kept in step: every stored entity is also registered, in the
        // same call.
        entities.add(entity);
        index.register(entity);
        return true;
    }

    /**
     * Adds the entities of the specified list to this list.
     *
     * @param list
     *        the list whose entities are added
     */
    public final void addAll(EntityList list)
    {
        // Entities are taken over without repeating the rejection check, and each is registered in
        // this list's index. The argument must be another list: growing the list being iterated
        // makes the iterator throw ConcurrentModificationException.
        for (Iterator it = Collections.unmodifiableCollection(list.entities).iterator(); it.hasNext(); )
        {
            DxfEntity entity = (DxfEntity) it.next();
            entities.add(entity);
            index.register(entity);
        }
    }

    /**
     * Returns the number of entities contained in this list.
     * @return Returns the number of entities contained in this list.
     */
    public final int size()
    {
        return entities.size();
    }

    /**
     * Returns the <code>position</code>th entity contained in this list.
     * @param position
     *        index of the entity
     * @return Returns the <code>position</code>th entity contained in this list.
     */
    public final DxfEntity get(int position)
    {
        return (DxfEntity) entities.get(position);
    }

    @Override
    public final void write(DxfDocument document)
    {
        for (Iterator it = entities.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).write(document);
        }
    }

    @Override
    public final void drawTo(PointSink g, Transform3D trans, DxfDocument model)
    {
        for (Iterator it = entities.iterator(); it.hasNext();)
        {
            ((DxfEntity)it.next()).emit(g, trans, model);
        }
    }

    /**
     * Read-only view: later additions to this list show through it, and attempts to modify it
     * throw.
     */
    public final Collection/*<DxfEntity>*/ getEntities()
    {
        return Collections.unmodifiableCollection(entities);
    }

    /**
     * Returns a collection of the keys that have been collected by this EntityList.
     * @param in_layer
     *          not used
     * @return the collected keys
     */
    public final Collection getNameKeys(boolean in_layer)
    {
        // Only this list's own index is read; nested entity lists are included only by
        // getResolvedNames.
        return EntityIndex.collectKeys(index, false);
    }

    /**
     * Returns the collected keys of this list together with those of the
     * entity lists below its entities.
     *
     * @param document
     *          the document used to look up the entity lists below the entities;
     *          if null, only this list's keys are used.
     * @param in_layer
     *          not used
     * @return
     *          the collected keys with their counts ({@link NameCount}s)
     */
    public final Collection getResolvedNames(DxfDocument document, boolean in_layer)
    {
        // A fresh index is filled, so repeated calls never add counts onto earlier results.
        EntityIndex resolved = new EntityIndex();
        collectInto(resolved, document);
        return EntityIndex.collectKeys(resolved, true);
    }

    /**
     * Merges this list's name counts into temp_index, then recurses into the entity lists below
     * each entity. A key seen first gets a copy of this list's NameCount, so adding later counts
     * to the target never changes this list's own index. Example: a key counted 2 here and 3 in a
     * list below ends at 5 in temp_index.
     */
    private void collectInto(EntityIndex temp_index, DxfDocument document)
    {
        // merge the counts of this list into the target index
        for (Iterator it = index.keyIterator(); it.hasNext(); )
        {
            String key = (String) it.next();
            NameCount source = (NameCount) index.counts.get(key);
            NameCount target;
            if ((target = (NameCount) temp_index.counts.get(key)) == null)
            {
                temp_index.counts.put(key, new NameCount(source));
            }
            else
            {
                target.count += source.count;
            }
        }
        // A null document stops the descent, so only the keys of this list and of lists already
        // merged are collected.
        if (document != null)
        {
            for (Iterator it2 = entities.iterator(); it2.hasNext();)
            {
                DxfEntity entity = (DxfEntity) it2.next();
                EntityList below;
                if ((below = entity.getEntityModel(document)) != null)
                {
                    below.collectInto(temp_index, document);
                }
            }
        }
    }
}
