package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * An environment in which updates can be obtained and checked.
 */
public class UpdateEnvironment
{
    /**
     * The frame of the viewer application.
     */
    public final DxfFrameSwing frame;

    /**
     * Returns the current version string of the application.
     *
     * @return the current version of the application
     */
    public String getCurrentVersion()
    {
        return "2.07.06";
    }

    public boolean isNewerVersion(final String newVersion)
    {
        final Version published = new Version(newVersion);
        final Version current = new Version("2.07.06");
        return published.compareTo(current) > 0;
    }

    /**
     * The URL where the version description is found.
     *
     * @return the version URL
     */
    public String getVersionUrl()
    {
        return getServerUrl() + "version.txt";
    }

    /**
     * The URL where a new jar file of the application for auto replacement
     * of the current jar file of the application can be downloaded.
     *
     * @return the URL the jar file of the application
     */
    public String getJarUrl()
    {
        return getServerUrl() + getJarName();
    }

    /**
     * The update server's folder: the system property dxfviewer.update.url, else the setting
     * "update.url" in the viewer's preferences, else the published server.
     *
     * @return the URL of the folder, ending with '/'
     */
    public String getServerUrl()
    {
        final String url = System.getProperty("dxfviewer.update.url",
                Preferences.userNodeForPackage(DxfFrameSwing.class).get("update.url", "http://updates.example/dxfviewer/"));
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Returns the filename of the jar.
     *
     * @return the jar file name, without path
     */
    public String getJarName()
    {
        return "dxfviewer-swing.jar";
    }

    /**
     * Asks the user if the download should be started.
     *
     * @param oldVersion the current version
     * @param newVersion the publicly available version
     * @return true if the jar should really be downloaded
     */
    public boolean confirmDownload(final String oldVersion, final String newVersion)
    {
        if (DxfFrameSwing.options.unattended)
        {
            return true;
        }
        return JOptionPane.showOptionDialog(frame,
                new Object[]{
                        Messages.format("versionDownloadInfo", newVersion, oldVersion),
                        Messages.format("versionDownloadQuestion", newVersion, oldVersion)},
                Messages.format("versionDownloadTitle", newVersion, oldVersion),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null,
                new Object[]{
                        Messages.format("versionDownloadAnswerYes", newVersion, oldVersion),
                        Messages.format("versionDownloadAnswerNo", newVersion, oldVersion)},
                Messages.format("versionDownloadAnswerYes", newVersion, oldVersion)
        ) == JOptionPane.YES_OPTION;
    }

    /**
     * Asks the user if he will restart the application.
     *
     * @param oldVersion the current version
     * @param newVersion the publicly available version
     * @return true if the application should be restarted
     */
    public boolean confirmRestart(final String oldVersion, final String newVersion)
    {
        if (DxfFrameSwing.options.unattended)
        {
            return false;
        }
        return JOptionPane.showOptionDialog(frame,
                new Object[]{
                        Messages.format("versionRestartInfo", newVersion, oldVersion),
                        Messages.format("versionRestartQuestion", newVersion, oldVersion)},
                Messages.format("versionRestartTitle", newVersion, oldVersion),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null,
                new Object[]{
                        Messages.format("versionRestartAnswerYes", newVersion, oldVersion),
                        Messages.format("versionRestartAnswerNo", newVersion, oldVersion)},
                Messages.format("versionRestartAnswerYes", newVersion, oldVersion)
        ) == JOptionPane.YES_OPTION;
    }

    /**
     * Informs the user that a new version has been downloaded, which
     * awaits a restart of the application.
     *
     * @param oldVersion the current version
     * @param newVersion the publicly available version
     */
    public void showRestartNotice(final String oldVersion, final String newVersion)
    {
        if (DxfFrameSwing.options.unattended)
        {
            return;
        }
        JOptionPane.showMessageDialog(frame, new Object[]{
                Messages.format("versionNeedRestartBaseInfo", newVersion, oldVersion),
                Messages.format("versionNeedRestartExtInfo", newVersion, oldVersion)
        });
    }

    /**
     * Reports an error that the needed files have not been found.
     *
     * @param oldVersion the current version
     * @param newVersion the publicly available version
     * @param urlString  the URL which was tried to load data from
     * @param e          the exception which occured
     */
    public void reportNotFound(final String oldVersion, final String newVersion, final String urlString, final Exception e)
    {
        frame.showErrorMessage(Messages.format("versionErrorNotFound", newVersion, oldVersion, urlString, e.getLocalizedMessage()));
    }

    /**
     * Reports an error that there has been an IO error.
     *
     * @param oldVersion the current version
     * @param newVersion the publicly available version
     * @param urlString  the URL which was tried to load data from
     * @param e          the exception which occured
     */
    public void reportIoError(final String oldVersion, final String newVersion, final String urlString, final IOException e)
    {
        frame.showErrorMessage(Messages.format("versionErrorIO", newVersion, oldVersion, urlString, e.getLocalizedMessage()));
    }

    /**
     * Returns the command line args (if not null, they are used to start the
     * application).
     *
     * @return the arguments by which the application could be started
     */
    public String[] getLaunchArgs()
    {
        return frame.getArguments();
    }

    /**
     * Builds a new environment.
     *
     * @param frame the frame of the viewer
     */
    public UpdateEnvironment(final DxfFrameSwing frame)
    {
        this.frame = frame;
    }
}
