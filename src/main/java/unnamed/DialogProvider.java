package unnamed;

/** One of the roles an update prompt plays (see {@link UpdatePrompt}). */
public interface DialogProvider
{
}
