/*
 * Bundles six provider and reporter interfaces, adding one boolean prompt about current and new
 * version strings.
 */
package unnamed;

public interface UpdatePrompt extends FrameProvider, MessageProvider, ProgressProvider, StatusProvider, ErrorReporter, DialogProvider
{
    boolean promptUser(String currentVersion, String newVersion);
}
