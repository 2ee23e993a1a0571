package unnamed;

import de.torrino.dxf.fonts.DxfFontLoadListener;

/**
 * Loads fonts for a DXF document; the listener receives load events.
 */
public interface FontResolver {
    BoundaryPart[] loadFonts(DxfDocument document, DxfFontLoadListener listener);

    Transform3D toFont(BoundaryPart[] fonts);

    String describe(CodePage codePage);
}
