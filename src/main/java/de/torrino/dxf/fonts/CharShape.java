package de.torrino.dxf.fonts;

import java.awt.Shape;

/**
 * The outline of one character at text height 1, with the pen advance that follows it.
 */
public interface CharShape {
    /** Advance in x after this character (horizontal text). */
    double getAdvanceX();

    /** Advance in y after this character (vertical text). */
    double getAdvanceY();

    /** The outline at text height 1, baseline at y 0. */
    Shape getOutline();
}
