package unnamed;

import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * <p/>
 * This is the basis for something which will be done in a worker
 * thread, but will notify a listener when finished.
 * <p/>
 * Sub classes have to override the worker method {@link #doWork}.
 */
public abstract class BackgroundWorker implements Runnable
{
    /**
     * Holds a failure while running; null as long as no failure occured
     * until now.
     */
    private Throwable failure;

    /**
     * A list of all known worker listeners, which have to be notified of
     * the result of this worker.
     */
    final List listeners = new LinkedList();

    static
    {
        new WorkerThreadGroup("de.torrino.util.Worker");
    }

    /**
     * Creates a new background worker.
     */
    public BackgroundWorker()
    {
        super();
    }

    /**
     * Creates a new background worker with a completion listener.
     *
     * @param l a listener which will be notified of the finished worker
     */
    public BackgroundWorker(final WorkerListener l)
    {
        this();
        addListener(l);
    }

    /**
     * This method runs the "doWork" method, holds the exception
     * for later questioning, and finally notifies all listeners.
     */
    public void run()
    {
        try
        {   // Run the worker task...
            doWork();
        }
        catch (Throwable t)
        {
            failure = t;
        }
        finally
        {   // ... and notify our listeners
            notifyListeners();
        }
    }

    /**
     * Performs the actual work in a different thread.
     *
     * @throws PrinterException if printing was not possible
     * @throws IOException      if there has been an IO error
     * @throws BaseException    if the work failed otherwise
     */
    protected abstract void doWork() throws PrinterException, IOException, BaseException;

    /**
     * Rethrows the failure caught in {@link #doWork}, if any; should be
     * called by each {@link WorkerListener} to check for failures.
     */
    public final void rethrowFailure()
    {
        if (failure != null)
        {
            throw BackgroundWorker.<RuntimeException>throwUnchecked(failure);
        }
    }

    /**
     * Adds a new listener. The given listener will be
     * registered even if the process is already finished.
     *
     * @param listener the new listener to add.
     */
    public final void addListener(final WorkerListener listener)
    {
        if (listener != null)
        {
            synchronized (listeners)
            {
                listeners.add(listener);
            }
        }
    }

    /**
     * Notify listeners on completion of this worker.
     */
    private void notifyListeners()
    {
        runOnEventThread(new WorkerNotifier(this));
    }

    /**
     * Runs a special piece of code on the event thread.
     *
     * @param notifier the code which should be run on the event thread
     */
    public static void runOnEventThread(final Runnable notifier)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            notifier.run();
        }
        else
        {
            SwingUtilities.invokeLater(notifier);
        }
    }

    /**
     * Throws any throwable without having to declare it.
     *
     * @param thrown the throwable to throw
     * @return never returns normally
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(final Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
