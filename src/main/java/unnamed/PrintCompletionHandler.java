package unnamed;

/**
 * Handles completion of a print job (the frame's or the applet's).
 * 
 * Errors are presented using the error handler supplied to the constructor.
 * 
 */
public final class PrintCompletionHandler implements WorkerListener {
	
	/** Status line for the result and the progress. */
	private StatusLine status;

	/** Error presentation. */
	private ErrorHandler errors;
	
	/**
	 * Creates a handler instance.
	 * 
	 * @param status the status line of the window that prints
	 * @param errors this handler is used for error messages
	 */
	public PrintCompletionHandler(StatusLine status, ErrorHandler errors) {
		this.status = status;
		this.errors = errors;
	}

	/**
	 * Performs action after print job terminated.
	 * 
	 * If job finished without exception, a confirmation is shown in 
	 * the status bar. An error is presented using the error handler
	 * referenced from the constructor.
	 * 
	 * @param task the task (is used to retrieve exception)
	 * 
	 * @see BackgroundWorker#rethrowFailure()
	 */
	public final void onWorkerFinished(BackgroundWorker task) {
		try {
			// This throws whatever failure the task recorded. Without one, the success message
			// follows.
			task.rethrowFailure();
			this.status.showResourceMessage("msgPrintingOk");
		} catch (Throwable e) {
			// Any throwable is shown by the error handler, and the status text is then
			// cleared.
			this.errors.onError(e);
			this.status.showMessage(null);
		} finally {
			// The progress bar resets whether printing succeeded or failed.
			this.status.setProgress(0.0);
		}
	}
}
