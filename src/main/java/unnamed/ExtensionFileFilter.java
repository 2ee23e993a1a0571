package unnamed;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter accepting directories and files with one extension (the dot included,
 * compared without case).
 */
public final class ExtensionFileFilter extends FileFilter
{
    private final String extension;
    private final String description;

    public ExtensionFileFilter(final String extension)
    {
        this(extension, "*" + extension.toLowerCase(Locale.ROOT));
    }

    public ExtensionFileFilter(final String extension, final String description)
    {
        this.extension = extension.toLowerCase(Locale.ROOT);
        this.description = description;
    }

    public boolean accept(final File f)
    {
        return f.isDirectory() || f.getName().toLowerCase(Locale.ROOT).endsWith(extension);
    }

    public String getDescription()
    {
        return description;
    }

    /** The file with the extension appended when it lacks it. */
    public File ensureExtension(final File f)
    {
        return f.getName().toLowerCase(Locale.ROOT).endsWith(extension) ? f : new File(f.getPath() + extension);
    }

    public String toOutputFile(final File f)
    {
        return ensureExtension(f).getPath();
    }
}
