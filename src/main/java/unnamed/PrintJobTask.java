package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Task that runs a printer job for the drawing of a frame.
 * 
 * @see PrintCompletionHandler
 */
public final class PrintJobTask extends BackgroundWorker {
	
	/** The printer job for the actual printing process. */
	private PrinterJob pj;
	
	/** 
	 * Reference to the frame from which printing is to be done.
	 * 
	 * @see DxfFrameSwing#getPrintAttributes
	 */
	private DxfFrameSwing frame;
	
	/**
	 * Constructs a print job task object for the supplied frame.
	 * 
	 * @param frame the source frame
	 * @param pj printer job already initialized 
	 */
	public PrintJobTask(DxfFrameSwing frame, PrinterJob pj) {
		super();
		this.frame = frame;
		this.pj = pj;
	}

	/**
	 * Does the actual printing work with the printable supplied by the frame.
	 * 
	 * @see DxfFrameSwing#getPrintAttributes
	 */
	@Override
	protected final void doWork() throws PrinterException {
		// The printable is fetched when the job runs, not at construction. A PrinterException
		// leaves doWork unhandled here.
		this.pj.print(DxfFrameSwing.getPrintAttributes(this.frame));
	}

}
