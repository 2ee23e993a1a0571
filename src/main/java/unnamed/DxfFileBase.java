package unnamed;

/**
 * Base of a DXF document: forwards messages, warnings and progress to its settings.
 */
public abstract class DxfFileBase
{
    private final Settings settings;

    protected DxfFileBase(Settings settings)
    {
        this.settings = settings != null ? settings : new DefaultSettings();
    }

    public final void message(String key, Object... args)
    {
        settings.logFormatted(key, args);
    }

    /**
     * Reports a progress step, e.g. "msgReading" with the section name.
     */
    public final void progress(String key, Object[] args)
    {
        settings.logFormatted(key, args);
    }

    public final void warn(String key, Object... args)
    {
        settings.warnFormatted(key, args);
    }

    /**
     * Reports an untranslated detail.
     */
    public final void info(String text)
    {
        de.torrino.util.debug.Debug.info(text);
    }

    public final void setProgress(int position, int maximum)
    {
        settings.setProgress(position, maximum);
    }

    /**
     * @param fraction the part done, 0 to 1
     */
    public final void setProgress(double fraction)
    {
        settings.setProgress(fraction);
    }
}
