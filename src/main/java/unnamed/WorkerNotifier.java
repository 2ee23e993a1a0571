package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Notifies listeners of the exit of a worker.
 */
final class WorkerNotifier implements Runnable
{
    /**
     * The worker by which all listeners should be notified.
     */
    private BackgroundWorker worker;

    /**
     * Creates a new worker which notifies listeners.
     *
     * @param worker the worker which should notify its listeners
     */
    WorkerNotifier(final BackgroundWorker worker)
    {
        this.worker = worker;
    }

    public final void run()
    {
        Collection listeners;
        synchronized (worker.listeners)
        {
            listeners = new ArrayList(worker.listeners);
        }
        for (final Iterator it = listeners.iterator(); it.hasNext();)
        {
            ((WorkerListener)it.next()).onWorkerFinished(worker);
        }
    }
}
