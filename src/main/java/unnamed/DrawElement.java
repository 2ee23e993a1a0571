package unnamed;

import de.torrino.dxf.file.DxfEntity;

/**
 * A part of a drawing as a pick finds it: a node of the render tree, the entity it was converted
 * from and its extents.
 */
public interface DrawElement {
    /** @return the entity this part was converted from, <code>null</code> for a part of one (e.g. a block) */
    DxfEntity getEntity();

    /** @return the transformation of this part's coordinates into those of its parent, given the parent's t */
    Transform2D applyTransform(Transform2D t);

    /** @return the world extents of this part drawn inside the given parts (the outermost first) */
    BoundingBox getBounds(DrawElement[] parents);
}
