/*
 * Declares loading a document's fonts as TextPart arrays, mapping them to a Transform3D, and
 * describing a code page as text.
 */
package unnamed;

import de.torrino.dxf.fonts.DxfFontLoadListener;

public interface FontResolver {
    TextPart[] loadFonts(DxfDocument document, DxfFontLoadListener listener);

    Transform3D toFont(TextPart[] fonts);

    String describe(CodePage codePage);
}
