package unnamed;

/**
 * Drops the preview buffers on the Swing thread.
 */
final class RepaintTask implements Runnable {

    /**
     * Component to adjust as needed.
     */
    private PreviewPanel panel;

    /**
     * Create a task for a preview.
     *
     * @param worker preview to repaint
     */
    RepaintTask(PreviewPanel worker) {
        panel = worker;
    }

    /**
     * Called by invokeLater() method on the Swing thread.
     */
    public final void run() {
        // This runs on the Swing thread, so invalidateBuffers takes its direct branch instead of
        // posting again.
        panel.invalidateBuffers();
    }
}
/* end of file */
