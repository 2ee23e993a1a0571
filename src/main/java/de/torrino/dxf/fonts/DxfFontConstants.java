package de.torrino.dxf.fonts;

/**
 * Marker shared by the font settings and the font finder; it holds no constants yet.
 */
public interface DxfFontConstants {
}
