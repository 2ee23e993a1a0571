package unnamed;

/**
 * Runnable to indicate if we're still zooming or not, and fit the view when the zooming is complete.
 */
final class ZoomSettleTask implements Runnable {

	private WheelZoomListener owner;

	/**
	 * Makes the runnable
	 */
	ZoomSettleTask (WheelZoomListener owner) {
		this.owner = owner;
	}

	/**
	 * Runnable implementation
	 */
	public final void run() {
		long sleepTime = owner.delayMillis;
		long passTime;

		// Sleep enough so that everything is done
		while (true) {
			try {
				// An interrupt does not end the wait; the loop still rechecks the elapsed time.
				Thread.sleep(sleepTime);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// Check that no mousewheel has occurred
			if ((passTime = System.currentTimeMillis() - owner.lastWheelTime) >= owner.delayMillis) {
				break;
			}

			// Sleeps only for the rest of the delay, e.g. delay 800 and last event 300 ms ago
			// gives 500.
			sleepTime = owner.delayMillis - passTime;
		}

		// Everything is done: the view is drawn in full again, and the timer goes.
		synchronized (owner) {
			owner.view.setBusy(false);
			owner.settleThread = null;
		}
	}
}
