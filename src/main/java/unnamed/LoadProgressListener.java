package unnamed;

/**
 * Progress and log of a load: the reader reports through it as its Settings
 * (setProgress, logFormatted), the loader adds the phases and the outcome.
 */
public interface LoadProgressListener extends Settings
{
    /** The rest of the progress counts for the second phase (conversion). */
    void switchToSubtask();

    /** Ends the progress display; the log stays. */
    void close();

    void showError(Throwable error);

    void startIndeterminate();

    String info(String message);

    String logLocalized(String key);

    String logError(String message);

    String logLocalizedError(String key);

    String logFormattedError(String key, Object... parms);
}
