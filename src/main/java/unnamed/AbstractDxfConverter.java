package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfVIEW;
import de.torrino.dxf.file.DxfVPORT;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the converters which turn the entities of a document into a drawable tree: decides
 * which entities are converted.
 */
public abstract class AbstractDxfConverter {
    /** The kinds which make up the plain lines of a drawing. */
    protected static final EntityKind primaryLineType = EntityKind.LINE, secondaryLineType = EntityKind.POLYLINE, tertiaryLineType = ExtendedEntityVisitor.lwPolyline;

    /** Entity kinds switched on or off; kinds not in the map are converted. */
    private final Map enabledKinds = new HashMap();

    private boolean useLinetypes = true;

    protected AbstractDxfConverter() {
    }

    public final boolean getUseLinetypes() {
        return useLinetypes;
    }

    public final void setUseLinetypes(final boolean useLinetypes) {
        this.useLinetypes = useLinetypes;
    }

    /**
     * Switches the conversion of the entities of one kind on or off.
     */
    public final void setEnabled(final EntityKind kind, final boolean enabled) {
        enabledKinds.put(kind, enabled);
    }

    /**
     * @param entity  the entity to convert
     * @param context the conversion context
     * @return <code>true</code> if the entity is not to be converted: its kind is switched off
     */
    protected boolean shouldSkip(final DxfEntity entity, final Object context) {
        final Object enabled = enabledKinds.get(entity.getKind());
        return Boolean.FALSE.equals(enabled);
    }

    /**
     * @return a parallel view of the viewport table entry: its view window around the view center, seen along its view direction
     */
    protected final ViewShape createTableView(final DxfVPORT vport) {
        final double h = vport.viewHeight, w = h * vport.aspectRatio;
        return new ParallelShape(new Rectangle2D.Double(vport.viewCenter.x - w / 2, vport.viewCenter.y - h / 2, w, h), h,
                ViewShape.orientation(vport.viewTarget, vport.viewDirection, vport.twistAngle, new Direction3D(vport.viewCenter.x, vport.viewCenter.y, 0)));
    }

    /**
     * @return a parallel view of the named view: its window around its center, seen along its direction
     */
    protected final ViewShape createTableView(final DxfVIEW view) {
        return new ParallelShape(new Rectangle2D.Double(view.center.x - view.width / 2, view.center.y - view.height / 2, view.width, view.height), view.height,
                ViewShape.orientation(view.target, view.direction, view.twistAngle, new Direction3D(view.center.x, view.center.y, 0)));
    }
}
