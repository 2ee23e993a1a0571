package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * The colour and visibility context of a draw: passed as the first argument of every draw of
 * the render tree.
 */
public interface DrawTarget
{
    /**
     * @return the colour for a colour index (1..255, 256 = by layer) of an entity on the layer
     */
    Color getColor(short colorIndex, DxfLAYER layer);

    boolean isVisible(DxfLAYER layer);

    /**
     * @return the painter to draw through for this target; the painter itself if the target
     *         changes nothing of the painting
     */
    default EntityPainter wrap(EntityPainter painter)
    {
        return painter;
    }
}
