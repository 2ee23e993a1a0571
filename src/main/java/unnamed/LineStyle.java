package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLTYPE;

/**
 * A line type as used for drawing: a dash pattern with a name.
 */
public interface LineStyle
{
    /**
     * The solid line.
     */
    LineStyle DEFAULT = new DashPattern("CONTINUOUS", null);

    /**
     * Marker for polylines drawn open.
     */
    LineStyle DRAW_OPEN = new DashPattern("DRAW_OPEN", null);

    String getName();

    /**
     * @return true for a solid line (no pattern)
     */
    boolean isEmpty();

    double getLength();

    /**
     * Dash lengths: positive = line, negative = gap, 0 = dot.
     */
    double[] getPattern();

    /**
     * Resolves BYLAYER and BYBLOCK.
     *
     * @param ownerLayer the layer of the entity
     * @param style      the line style the entity inherits from its block reference
     */
    LineStyle resolve(DxfLAYER ownerLayer, LineStyle style);

    /**
     * Resolves this entity line style: BYLAYER gives the layer's style, BYBLOCK the inherited
     * block style, any other style itself.
     */
    default LineStyle combine(LineStyle layerStyle, LineStyle blockStyle)
    {
        if (this == DxfLTYPE.BY_LAYER)
            return layerStyle;
        if (this == DxfLTYPE.BY_BLOCK)
            return blockStyle;
        return this;
    }
}
