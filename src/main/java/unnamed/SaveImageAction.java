package unnamed;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Represents a "Save as graphics" command.
 * 
 * This command writes the image to a raster image file using one of the 
 * output formats supported by {@link ImageIO}.
 * <p>
 * The file format of an action instance is decided by the format name and 
 * extension supplied to the constructor.
 * 
 * @see ImageIO
 * @see ExtensionFileFilter
 */
public final class SaveImageAction extends AbstractAction implements Localized {

	/** 
	 * Names of image formats as looked up in {@link ImageIO}.
	 * This field must have the same length as the field {@link #FILE_EXTENSIONS}.
	 */
	private static final String[] FORMAT_NAMES = { "BMP", "GIF", "JPEG", "PNG", "TIFF" };
	
	/**
	 * File extensions to specific format (without leading period).
	 * This field must have the same length as the field {@link #FORMAT_NAMES}.
	 */
	private static final String[] FILE_EXTENSIONS  = { "BMP", "GIF", "JPG", "PNG", "TIF" };
	
	/** 
	 * The file format name, one of the entries of {@link #FORMAT_NAMES}.
	 */
	private final String formatName;

	/** The extension appended to generated file names. */
	private final String fileExtension;
	
	/** The owner providing data and dialogs. */
	private final SaveContext owner;
	
	/** Holds current locale setting. */
	private Locale locale;
	
	/**
	 * Creates a new action with given owner, format name and target 
	 * extension. The locale is set as active locale for this action.
	 * 
	 * @param owner controlling dialog
	 * @param formatName see {@link #FORMAT_NAMES}
	 * @param ext see {@link #FILE_EXTENSIONS}
	 * @param locale requested locale 
	 */
	private SaveImageAction(SaveContext owner, String formatName, String ext, Locale locale) {
		this.formatName = formatName;
		this.fileExtension = ext;
		this.owner = owner;

		// Properties are set before the listener is registered, so the action is usable right
		// after construction.
		setLocale(locale);
		Messages.addLocalizationChangeListener(this);
	}
	
	/**
	 * Defines action properties for the supplied locale.
	 * 
	 * @param locale the new locale
	 */
	public final void setLocale(Locale locale) {
		this.locale = locale;
		// The format name is upper-cased in the active locale and inserted into each message
		// pattern.
		String upperFormat = formatName.toUpperCase(this.locale);
		// Each property has its own try block, so a missing resource skips only that property and
		// leaves any earlier value in place.
		try {
			putValue(Action.NAME, Messages.format("actionSaveImage-NAME[ACTION]", upperFormat, this.locale));
		} catch (MissingResourceException mre) {
			// NOP
		}
		try {
			putValue(Action.SHORT_DESCRIPTION, Messages.format("actionSaveImage-TTT[ACTION]", upperFormat, this.locale));
		} catch (MissingResourceException mre) {
			// NOP
		}
		try {
			putValue(Action.LONG_DESCRIPTION, Messages.format("actionSaveImage-DESCR[ACTION]", upperFormat, this.locale));
		} catch (MissingResourceException mre) {
			// NOP
		}
		try {
			putValue(Action.ACCELERATOR_KEY, Localizer.keyStroke(Messages.format("actionSaveImage-ACCEL[ACTION]", upperFormat, this.locale)));
		} catch (MissingResourceException mre) {
			// NOP
		}
		try {
			putValue(Action.MNEMONIC_KEY, Localizer.mnemonic(Messages.format("actionSaveImage-MNEMO[ACTION]", upperFormat, this.locale)));
		} catch (MissingResourceException mre) {
			// NOP
		}
		try {
			// A missing icon key leaves the action without a new icon; the other properties stay
			// set.
			putValue(Action.SMALL_ICON, new ImageIcon(AppParameters.getResource(Messages.getString("actionSaveImage-ICON[ACTION]", this.locale))));
		} catch (MissingResourceException mre) {
			// NOP
		}
	}
	
	/** Returns the current locale. */
	public final Locale getLocale() {
		return this.locale;
	}

	/**
	 * Shows a file save dialog and does the actual save operation. 
	 * The save operation is delegated to the 
	 * {@link SaveContext#doSave(String, String)}.
	 */
	public final void actionPerformed(ActionEvent anActionEvent) {
		Frame df = owner.getDialogParentFrame();
		try {
			// The wait cursor is shown only with a parent frame. The finally block restores it
			// even on failure.
			if (df != null) df.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			JFileChooser jfc = new JFileChooser(owner.getLastSaveDir());
			// The filter for this action's extension is both added and made the active filter.
			ExtensionFileFilter eff = new ExtensionFileFilter(fileExtension);

			jfc.addChoosableFileFilter(eff);
			jfc.setFileFilter(eff);

			if ( jfc.showSaveDialog(df) == JFileChooser.APPROVE_OPTION ) {
				File selectedFile;
				if ( 
					(jfc.getCurrentDirectory() != null) 
				 &&	 
					((selectedFile = jfc.getSelectedFile()) != null) 
				) {
					// The filter derives the written path from the chosen file.
					String f = eff.toOutputFile(selectedFile);
					owner.doSave(f, formatName);
				}
			}
		} catch (Exception e) {
			// Any exception, including an IOException from doSave, ends in an error dialog showing
			// its message.
			JOptionPane.showMessageDialog(df, e.getMessage(), Messages.getString("diaError", null), JOptionPane.ERROR_MESSAGE);
		} finally {
			if (df != null) df.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	@Override
	protected final void finalize() {
		Messages.removeLocalizationChangeListener(this);
	}
	
	/**
	 * Creates a set of image saving actions for those formats that are 
	 * available on the current platform.
	 * 
	 * The method uses the list in {@link #FORMAT_NAMES} to find supported 
	 * formats for writing. It creates an action for every runtime supported 
	 * format in that list.
	 * 
	 * @param parent parent dialog to associate all actions to
	 * @param locale the current locale
	 * 
	 * @return an array of save image actions (possibly empty) for runtime 
	 *         supported output image formats
	 */ 
	public static SaveImageAction[] createAvailable(SaveContext parent, Locale locale) {
		Collection al = new ArrayList(FORMAT_NAMES.length);
		for (int i = 0; i < FORMAT_NAMES.length; ++i) {
			// FORMAT_NAMES and FILE_EXTENSIONS are parallel arrays indexed by i. A format gets an
			// action only if ImageIO has at least one writer for it. If there is no TIFF writer,
			// four actions result.
			Iterator it = ImageIO.getImageWritersByFormatName(FORMAT_NAMES[i]);
			if (it.hasNext()) {
				// The extension gets a leading period, so "JPG" becomes ".JPG".
				al.add(new SaveImageAction(parent, FORMAT_NAMES[i], "." + FILE_EXTENSIONS[i], locale));
			}
		}
		// The result keeps the order of FORMAT_NAMES and is empty if no format has a writer.
		return (SaveImageAction[])al.toArray(new SaveImageAction[al.size()]);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public final String getFormatName() {
		return this.formatName;
	}
}
