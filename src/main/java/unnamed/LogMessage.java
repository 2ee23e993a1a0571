package unnamed;

/**
 * One line of a load log: a message, shown in red when it reports an error.
 */
public final class LogMessage
{
    public final String text;
    public final boolean isError;

    public LogMessage(final String text, final boolean isError)
    {
        this.text = text;
        this.isError = isError;
    }
}
