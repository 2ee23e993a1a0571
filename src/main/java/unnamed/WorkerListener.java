package unnamed;

/**
 * Notified on the event thread when a {@link BackgroundWorker} has finished (printing, loading,
 * saving, the update check). The listener calls {@link BackgroundWorker#rethrowFailure} to see
 * whether the work failed.
 */
public interface WorkerListener
{
    void onWorkerFinished(BackgroundWorker worker);
}
