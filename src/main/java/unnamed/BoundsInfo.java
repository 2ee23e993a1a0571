package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * A part of a drawing a view can show on its own (model space, paper space, a view or a
 * viewport): its name, kind and extents, and a swatch of it.
 */
public class BoundsInfo {
    private final ModelBounds model;
    private final String name;
    private final PatternData type;
    private final boolean flat;

    public BoundsInfo(ModelBounds model, String name, PatternData type, boolean flat) {
        this.model = model;
        this.name = name;
        this.type = type;
        this.flat = flat;
    }

    public final String getName() {
        return name;
    }

    public final PatternData getType() {
        return type;
    }

    /** Whether the part is flat (shown from the top only). */
    public final boolean is2D() {
        return flat;
    }

    /** The extents of the part (invalid when empty). */
    public final BoundingBox getBox() {
        if (model.document == null) return BoundingBox.EMPTY;
        if (type == PatternData.PAPER) {
            BoundsAccumulator b = new BoundsAccumulator();
            entities().drawTo(b, Transform3D.IDENTITY, model.document);
            return b;
        }
        return ModelPanel.extentsOf(model);
    }

    /** The number of polylines and single points the entities of the part give. */
    public final int getCount() {
        if (model.document == null) return 0;
        final int[] count = {0};
        entities().drawTo(new PointSink() {
            public void addPoint(Vector3D p) {
                count[0]++;
            }

            public void lineTo(Vector3D p) {
            }
        }, Transform3D.IDENTITY, model.document);
        return count[0];
    }

    /** The spatial tree of the drawing. */
    public final ConvertedElement getConverted() {
        return ModelPanel.spatialOf(model);
    }

    private EntityList entities() {
        EntitiesSection s = model.document.getEntitySection();
        return type == PatternData.PAPER ? s.getPaperSpace() : s.getModelSpace();
    }

    /** A w x h picture of the part from the top on the background bg. */
    public final BufferedImage getSwatch(int w, int h, Color bg) {
        return ModelPanel.swatch(model, new Quaternion(), w, h, bg);
    }
}
