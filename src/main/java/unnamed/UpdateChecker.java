package unnamed;

import de.torrino.util.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * Tries to update the program from a given location.
 * The check is started in a background thread (see {@link #start}).
 * Most failures are only emitted as debug output; download errors
 * are reported to the user.
 * <p/>
 * The update process looks like this:
 * <ol>
 * <li>Download a version description (see {@link VersionFetcher}) and
 *     compare the published version with the current one. The process is
 *     aborted if the published version is not newer, or if the running JVM
 *     is older than the required minimum JVM version.
 * <li>Ask the user whether the new jar file should be downloaded. It is
 *     downloaded into a temporary file and, if that is a jar, copied over
 *     the current jar file of the application.
 * <li>If a restart command can be built, ask the user whether the new
 *     version should be started immediately; otherwise tell the user
 *     that the application has to be restarted.
 * </ol>
 */
public final class UpdateChecker implements WorkerListener
{
    private static final Pattern slashPattern = Pattern.compile("/");

    /**
     * An environment in which updates can be obtained and checked.
     */
    private final UpdateEnvironment environment;

    /**
     * Private constructor.
     *
     * @param environment an environment for checking updates
     */
    private UpdateChecker(UpdateEnvironment environment)
    {
        this.environment = environment;
    }

    // From WorkerListener
    public final void onWorkerFinished(final BackgroundWorker worker)
    {
        try
        {
            worker.rethrowFailure();

            final String newVersion = ((VersionFetcher)worker).getVersion();
            final String minVersion = ((VersionFetcher)worker).getMinJvm();

            // If version string is invalid (especially null), do not do anything
            if (newVersion == null)
            {
                return;
            }

            // If new string is equal to the current string, do not update.
            if (environment.getCurrentVersion().equals(newVersion))
            {
                return;
            }

            // If newVersion <= getCurrent, do not update.
            if (!environment.isNewerVersion(newVersion))
            {
                Debug.message("No newer version available (current: %0)",
                        environment.getCurrentVersion());
                return;
            }

            Debug.message("New version %0 available (current: %1)",
                    newVersion, environment.getCurrentVersion());
            if (minVersion != null)
            {
                final Version min = new Version(minVersion);
                final Version java = new Version(System.getProperty("java.version"));
                if (min.compareTo(java) > 0)
                {
                    // This JVM is too old.
                    Debug.error("Update not possible: JVM is too old :%0 (needed: %1)!",
                            System.getProperty("java.version"), minVersion);
                    return;
                }
                else
                {
                    Debug.message("Current JVM %0 is good enough (min: %1)",
                            System.getProperty("java.version"), minVersion);
                }
            }

            final File jarFile;
            if ((jarFile = findJarFile()) == null || !jarFile.canWrite())
            {
                Debug.warn("No jar file access, cannot update!");
                return;
            }

            // Ask the user if we should continue.
            if (!environment.confirmDownload(environment.getCurrentVersion(),
                    newVersion) ||
                    !downloadUpdate(environment.getCurrentVersion(), newVersion, jarFile))
            {
                return;
            }

            // Successfully updated jar file. Now check if immediate restart
            // is possible.
            final List javaCommand;
            if ((javaCommand = buildJavaCommand(jarFile)) == null)
            {   // Nope.
                environment.showRestartNotice(environment.getCurrentVersion(), newVersion);
            }
            else
            {   // Yes. Ask the user if he wants it.
                final String[] args;

                if (environment.confirmRestart(environment.getCurrentVersion(), newVersion) &&
                        (args = environment.getLaunchArgs()) != null)
                {   // Fire up the new version!
                    final String[] nArgs;
                    javaCommand.addAll(AppParameters.toList(args));
                    nArgs = new String[javaCommand.size()];
                    javaCommand.toArray(nArgs);
                    final Process p = Runtime.getRuntime().exec(nArgs);

                    // Start a throw-out thread to filter output for the poor
                    // child process; ignore its results
                    StreamDrainer.startDraining(p.getInputStream());
                    StreamDrainer.startDraining(p.getErrorStream());

                    // Wait until completion.
                    p.waitFor();
                    System.exit(0);
                }
            }
        }
        catch (Throwable e)
        {
            Debug.message(e);
        }
    }

    /**
     * Builds the java command to launch the updated application.
     *
     * @param jarFile the jar file of the application
     * @return the command needed to launch the updated viewer, or null
     */
    private static List buildJavaCommand(final File jarFile)
    {
        try
        {
            final List javaCommand = new LinkedList();
            final String javaHome = System.getProperty("java.home");
            if (javaHome == null)
            {
                return null;
            }

            // Build as list made for Runtime#exec: Do not use a single String,
            // that will not work with spaces in pathnames.
            javaCommand.add(
                    javaHome + File.separator + "bin" + File.separator + "java");
            javaCommand.add("-mx" + Runtime.getRuntime().maxMemory());
            javaCommand.add("-jar");
            javaCommand.add(jarFile.toString());

            return javaCommand;
        }
        catch (Throwable t)
        {
            Debug.warn(t);
            return null;
        }
    }

    /**
     * Writes an input stream to a file. Closes the stream when finished.
     *
     * @param in an input stream, never null
     * @param toFile the filename to create, never null
     * @return true if any data was written
     */
    private static boolean writeStreamToFile(final InputStream in, final File toFile)
            throws IOException
    {
        Debug.trace("writeStreamToFile(???, " + toFile + ")");
        if (!toFile.getParentFile().isDirectory() &&
                !toFile.getParentFile().mkdirs())
        {
            return false;
        }
        int count = 0;
        final byte[] buf = new byte[4096];
        int len;
        final OutputStream out;
        out = new FileOutputStream(toFile);
        try
        {
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
                count += len;
            }
        }
        finally
        {
            in.close();
            out.close();
        }
        return count > 0;
    }

    private static boolean isJarFile(final File file)
    {
        try
        {
            new JarFile(file);
            return true;
        }
        catch (IOException ignored)
        {
            Debug.warn("Not a jar: " + file);
            return false;
        }
    }

    /**
     * Downloads an update.
     *
     * @param oldVersion the old version of the application
     * @param newVersion the new version of the application
     * @param jarFile the file of the old version, which will
     *                be overwritten by the update
     * @return true if the update is successful
     */
    private boolean downloadUpdate(final String oldVersion,
            final String newVersion, final File jarFile)
    {
        String updateUrl = environment.getJarUrl();
        Debug.message("updateUrl=" + updateUrl);
        try
        {
            URL url;
            InputStream in;
            File tmp;

            if (updateUrl != null)
            {
                url = new URL(updateUrl);
                Debug.message("Trying update of jar file " + jarFile + "...");
                in = url.openStream();
                tmp = File.createTempFile(jarFile.getName(), "jar");
                tmp.deleteOnExit();
                Debug.message("tmp=" + tmp);
                if (writeStreamToFile(in, tmp) && isJarFile(tmp))
                {
                    writeStreamToFile(new FileInputStream(tmp), jarFile);
                    return true;
                }
            }

            // No package URL is available for a complete download.
            Debug.message("Trying complete download...");
            updateUrl = null;
            Debug.message("packageUrl=" + updateUrl);
        }
        catch (MalformedURLException e)
        {
            environment.reportNotFound(environment.getCurrentVersion(), newVersion, updateUrl, e);
        }
        catch (FileNotFoundException e)
        {
            environment.reportNotFound(environment.getCurrentVersion(), newVersion, updateUrl, e);
        }
        catch (IOException e)
        {
            environment.reportIoError(environment.getCurrentVersion(), newVersion, updateUrl, e);
        }
        return false;
    }

    private File findJarFile()
    {
        try
        {
            final String cp = System.getProperty("java.class.path");
            if (cp == null)
            {
                return null;
            }
            final String[] files = cp.split("\\" + File.pathSeparator);
            for (final String path : files)
            {
                final File file = new File(path);
                if (path.endsWith(environment.getJarName()) &&
                        file.exists())
                {
                    return file.getCanonicalFile();
                }
            }
        }
        catch (Throwable t)
        {   // Results in null
            Debug.warn(t);
            return null;
        }
        return null;
    }

    /**
     * Starts a new checker which automatically reports to the user.
     */
    public static void start(final UpdateEnvironment environment)
    {
        final VersionFetcher fetcher = new VersionFetcher(environment);
        fetcher.addListener(new UpdateChecker(environment));
        new Thread(fetcher).start();
    }
}
