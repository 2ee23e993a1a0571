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
public final class PdfExportAction extends ExportAction2 {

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
	 * @see unnamed.ExportAction2#createWriter(java.io.OutputStream, unnamed.ExportOptions)
	 */
	@Override
	protected final Exporter createWriter(OutputStream out, ExportOptions options) {
		// Unlike the Postscript writer, the PDF writer also gets the page margin.
		return new PdfDrawer(
			"DXF-PDF-Output", 
			out, 
			options.color, 
			options.monochrome, 
			options.scale, 
			options.pageWidth, 
			options.pageHeight, 
			options.margin
		);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
