package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * Draws everything in one colour (e.g. the selection highlight), with the visibility and the
 * painter of the view.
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
        return color;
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
