package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name equals the given name, ignoring case.
 */
public class ShxFileFilter implements FilenameFilter {
    private final String name;

    public ShxFileFilter(final String lowerName) {
        this.name = lowerName;
    }

    public boolean accept(final File dir, final String fileName) {
        return fileName.equalsIgnoreCase(name);
    }
}
