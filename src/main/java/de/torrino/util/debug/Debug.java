/*
 * Filters each debug call by a level bit mask and writes it as one line tagged with the level
 * name. The line also goes into a shared in-memory log, and any open debug window is notified of
 * it. getDebugWindow builds or refreshes that window from the log.
 */
package de.torrino.util.debug;

import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;
import unnamed.DebugFrame;
import unnamed.Messages;

/**
 * Static debug output with a level mask. Format strings use the positional placeholders
 * %0, %1, ... of {@link Messages#format}. Output goes to standard error and to the debug window.
 */
public final class Debug
{
    /**
     * Each level is a single bit, so a mask can enable any mix of levels.
     */
    public static final long TRACE = 1L;
    public static final long INFO = 2L;
    public static final long WARN = 4L;
    public static final long ERROR = 8L;
    public static final long MESSAGE = 32L;

    /**
     * The default 2|4|8 = 14 passes INFO, WARN and ERROR and drops TRACE (1) and MESSAGE (32).
     */
    private static long mask = INFO | WARN | ERROR;
    /**
     * Every printed line ends up here, followed by a newline.
     */
    private static final StringBuffer log = new StringBuffer();
    private static DebugFrame window;

    private Debug()
    {
    }

    /**
     * Replaces the whole mask; to add one level, OR its bit into getMask().
     */
    public static void setMask(long newMask)
    {
        mask = newMask;
    }

    /** The levels printed. */
    public static long getMask()
    {
        return mask;
    }

    /** The output printed so far. */
    public static String getLog()
    {
        return log.toString();
    }

    public static void clearLog()
    {
        log.setLength(0);
    }

    public static boolean isMessageEnabled()
    {
        return (mask & MESSAGE) != 0;
    }

    public static void trace(Object o)              { print(TRACE, "TRACE", o); }
    public static void trace(String fmt, Object... args)   { print(TRACE, "TRACE", Messages.fill(fmt, args)); }
    public static void info(Object o)               { print(INFO, "INFO", o); }
    public static void info(String fmt, Object... args)    { print(INFO, "INFO", Messages.fill(fmt, args)); }
    public static void message(Object o)            { print(MESSAGE, "MESSAGE", o); }
    public static void message(String fmt, Object... args) { print(MESSAGE, "MESSAGE", Messages.fill(fmt, args)); }
    public static void warn(Object o)               { print(WARN, "WARN", o); }
    public static void warn(String fmt, Object... args)    { print(WARN, "WARN", Messages.fill(fmt, args)); }
    public static void error(Object o)              { print(ERROR, "ERROR", o); }
    public static void error(String fmt, Object... args)   { print(ERROR, "ERROR", Messages.fill(fmt, args)); }

    /**
     * A Throwable is rendered as its full stack trace. Any other value goes through
     * String.valueOf, so null prints as "null".
     */
    private static void print(long level, String name, Object o)
    {
        if ((mask & level) == 0) {
            return;
        }
        String text;
        if (o instanceof Throwable) {
            StringWriter sw = new StringWriter();
            ((Throwable) o).printStackTrace(new PrintWriter(sw));
            text = sw.toString();
        } else {
            text = String.valueOf(o);
        }
        String line = "[" + name + "] " + text;
        System.err.println(line);
        log.append(line).append('\n');
        // Debug.class is the monitor that the static synchronized getDebugWindow also holds, so
        // the window cannot be replaced between the null check and the notification.
        synchronized (Debug.class) {
            if (window != null) {
                window.logChanged();
            }
        }
    }

    /**
     * Returns the window that shows the debug output collected so far.
     *
     * @param clear whether the output collected so far is dropped first
     */
    public static synchronized Window getDebugWindow(boolean clear)
    {
        if (clear) {
            log.setLength(0);
        }
        // A window that is no longer displayable is replaced by a new one; a live window is told
        // to reload the log.
        if (window == null || !window.isDisplayable()) {
            window = new DebugFrame();
        } else {
            window.logChanged();
        }
        return window;
    }
}
