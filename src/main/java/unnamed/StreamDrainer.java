package unnamed;

import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream drainer may be used to automatically empty
 * an input stream from another process. If you do not
 * drain directly, the output of the other stream may
 * not be created properly because of output stream lock.
 */
final class StreamDrainer implements Runnable
{
    /**
     * The stream to be drained.
     */
    private final InputStream stream;

    /**
     * Private constructor.
     *
     * @param in an input stream from a sub process
     */
    private StreamDrainer(final InputStream in)
    {
        stream = in;
    }

    // From Runnable
    public final void run()
    {
        final byte[] b = new byte[256];
        try
        {
            // Read, discard result
            while (stream.read(b) > 0)
            {
            }
        }
        catch (IOException e)
        {
            Debug.warn(e);
        }
    }

    /**
     * Starts a stream drainer for the given input stream.
     *
     * @param in the input stream to drain
     */
    static void startDraining(final InputStream in)
    {
        new Thread(new StreamDrainer(in)).start();
    }
}
