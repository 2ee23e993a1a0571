package unnamed;

import java.io.OutputStream;
import java.util.Locale;

/**
 * Represents a postscript output command.
 * 
 * @see PostscriptDrawer
 */
public final class PostscriptExportAction extends AbstractExportAction {
	
	/** 
	 * Constructs a new ordinary postscript export menu item with the supplied settings.
	 * 
	 * @param ec execution context
	 * @param locale active locale
	 */
	public PostscriptExportAction(final ExportContext ec, final Locale locale) {
		// These are the same argument positions as the PDF action, with different key, name, third
		// string and boolean flag.
		super("actionSavePostscript", "Save as Postscript", "psout", true, ec, locale);
	}
	/* (non-Javadoc)
	 * @see unnamed.AbstractExportAction#createWriter(java.io.OutputStream, unnamed.ExportOptions)
	 */
	@Override
	protected final Exporter createWriter(OutputStream out, ExportOptions options) {
		// As the PDF writer, without a pen width (PostScript keeps its default line).
		return new PostscriptDrawer(
			"DXF-Postscript-Output", 
			out, 
			options.paper, 
			options.rotated, 
			1.0, 
			72, 
			0
		);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
