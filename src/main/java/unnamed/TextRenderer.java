/*
 * Draws and emits one TextPart as a render node: paint hands its outline to the painter, filled
 * when the part's weight is 1 and stroked otherwise, with the color resolved through the target
 * and layer; emit passes the same outline to ShapeRenderer and returns its count.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Shape;

/**
 * One outline part of a text: filled (TrueType) or drawn as lines (shape fonts, under/overlines).
 */
public final class TextRenderer extends BasicRenderNode {
    private final TextPart part;

    public TextRenderer(final TextPart part) {
        this.part = part;
    }

    protected void paint(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        final Shape outline = part.getOutline();
        if (outline != null) painter.drawShape(outline, xform, target.getColor(color, layer), part.getWeight() == 1);
    }

    protected int emit(final DrawTarget target, final PointSink sink, final Transform2D xform, final DxfLAYER layer, final boolean visibleOnly) {
        final Shape outline = part.getOutline();
        return outline != null ? ShapeRenderer.emitShape(sink, xform, outline) : 0;
    }
}
