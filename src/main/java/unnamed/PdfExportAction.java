package unnamed;

import java.io.OutputStream;
import java.util.Locale;

/**
 * Represents the "export as PDF" action.
 * 
 * This action exports the image to PDF format.
 * 
 * @see PdfDrawer
 */
public final class PdfExportAction extends AbstractExportAction {

	/** 
	 * Constructs a new PDF export menu item with the supplied settings.
	 * 
	 * @param ec current context
	 * @param locale active locale
	 */
	public PdfExportAction(final ExportContext ec, final Locale locale) {
		// These are the same argument positions as the Postscript action, with different key,
		// name, third string and boolean flag.
		super("actionSavePDF", "Save as PDF", "pdf", false, ec, locale);
	}

	/* (non-Javadoc)
	 * @see unnamed.AbstractExportAction#createWriter(java.io.OutputStream, unnamed.ExportOptions)
	 */
	@Override
	protected final Exporter createWriter(OutputStream out, ExportOptions options) {
		// The sheet with its margins and its turn come from the dialog; the drawing area is
		// measured in points (print scale 1 at 72 per inch) and lines are half a point wide.
		return new PdfDrawer(
			"DXF-PDF-Output", 
			out, 
			options.paper, 
			options.rotated, 
			1.0, 
			72, 
			0, 
			new PageLength(0.5)
		);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
