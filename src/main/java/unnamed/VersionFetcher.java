package unnamed;

import de.torrino.util.debug.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Reads the version description from a URL.
 * This process involves download of data from a remote site,
 * thus it should run in its own thread.
 * <p/>
 * Use {@link #getVersion} to get the result.
 * <p/>
 * The version file has the following form:
 * <pre><code>
 * # Comment
 * Version: 1.65
 * Minjvm: 1.3
 *</code></pre>
 */
final class VersionFetcher extends BackgroundWorker
{
    private static final Pattern colonPattern = Pattern.compile(":");

    /**
     * The version string read from the remote URL.
     */
    private String version;

    /**
     * The minimal JVM version required.
     */
    private String minJvm;

    /**
     * The environment which provides the version URL.
     */
    private final UpdateEnvironment environment;

    /**
     * Creates a new version file fetcher.
     *
     * @param environment the environment for checking for a newer version
     */
    VersionFetcher(final UpdateEnvironment environment)
    {
        this.environment = environment;
    }

    // From "BackgroundWorker"
    protected final void doWork() throws IOException
    {
        // Load version string from the given URL
        // This may throw exceptions...

        final URL url;
        final InputStream in;
        final BufferedReader r;

        url = new URL(environment.getVersionUrl());
        in = url.openStream();
        try
        {
            r = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = r.readLine()) != null)
            {
                line = line.trim();
                if (line.length() == 0)
                {
                    continue;
                }
                else if (line.startsWith("#"))
                {   // Comment line
                    Debug.message("Comment: " + line.substring(1));
                    continue;
                }
                final String[] strings = colonPattern.split(line, 2);
                final String tag = strings[0].trim().toUpperCase();
                if (strings.length == 2)
                {
                    if ("VERSION".equalsIgnoreCase(tag))
                    {
                        version = strings[1].trim();
                    }
                    else if ("MINJVM".equalsIgnoreCase(tag))
                    {
                        minJvm = strings[1].trim();
                    }
                    else
                    {
                        throw new IOException(
                                "Unknown tag in version description in " + url + ":\n" + line);
                    }
                }
                else
                {
                    throw new IOException(
                            "Format error in version description in " + url + ":\n" + line);
                }
            }
            r.close();
            if (version == null)
            {
                throw new IOException("No version number found in " + url);
            }
            Debug.message("Current version:   " + environment.getCurrentVersion() +
                    "\nPublished version: " + version);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Retrieves the version string read from the remote URL.
     *
     * @return the loaded version; may be potentially <code>null</code>
     */
    public final String getVersion()
    {
        return version;
    }

    /**
     * Retrieves the minimal JVM version required for this application.
     *
     * @return the minimal JVM needed
     */
    public final String getMinJvm()
    {
        return minJvm;
    }
}
