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
        BoundingBox b = model.document == null ? null : ModelPanel.rendererOf(model).getExtents(Transform2D.IDENTITY);
        return b == null ? BoundingBox.EMPTY : b;
    }

    /** A w x h picture of the part from the top on the background bg. */
    public final BufferedImage getSwatch(int w, int h, Color bg) {
        return ModelPanel.swatch(model, new Quaternion(), w, h, bg);
    }
}
