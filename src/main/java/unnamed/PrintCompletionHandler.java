package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

/**
 * Handles completion of a print job. 
 * 
 * Errors are presented using the frame reference supplied to the constructor.
 * 
 */
public final class PrintCompletionHandler implements PrintListener {
	
	/** Frame for error presentation. */
	private DxfFrameSwing frame;
	
	/**
	 * Creates a handler instance.
	 * 
	 * @param frame this frame is used for error messages
	 */
	public PrintCompletionHandler(DxfFrameSwing frame) {
		this.frame = frame;
	}

	/**
	 * Performs action after print job terminated.
	 * 
	 * If job finished without exception, a confirmation is shown in 
	 * the status bar. An error is presented using the error handler
	 * of the frame referenced from the constructor.
	 * 
	 * @param task the task (is used to retrieve exception)
	 * 
	 * @see DxfFrameSwing#handleError(Throwable)
	 * @see DxfFrameSwing#getStatusBar
	 * @see BackgroundWorker#rethrowFailure()
	 */
	public final void onWorkerFinished(BackgroundWorker task) {
		try {
			// This throws whatever failure the task recorded. Without one, the success message
			// follows.
			task.rethrowFailure();
			DxfFrameSwing.getStatusBar(this.frame).showResourceMessage("msgPrintingOk");
		} catch (Throwable e) {
			// Any throwable is shown by the frame's error handler, and the status text is then
			// cleared.
			this.frame.handleError(e);
			DxfFrameSwing.getStatusBar(this.frame).showMessage((String) null);
		} finally {
			// The progress bar resets whether printing succeeded or failed.
			DxfFrameSwing.getStatusBar(this.frame).setProgress(0.0);
		}
	}
}
