package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * Draws everything in one colour (e.g. the selection highlight), or without one (null) in the
 * colours on paper, a white page: those of a bright background. The visibility and the painter
 * are the view's.
 */
public final class DrawContext implements DrawTarget
{
    private final DrawTarget view;
    private final Color color;

    public DrawContext(DrawTarget view, Color color)
    {
        this.view = view;
        this.color = color;
    }

    public Color getColor(short colorIndex, DxfLAYER layer)
    {
        return color != null ? color : AlternateColors.getColor(colorIndex);
    }

    public boolean isVisible(DxfLAYER layer)
    {
        return view.isVisible(layer);
    }

    public EntityPainter wrap(EntityPainter painter)
    {
        return view.wrap(painter);
    }
}
