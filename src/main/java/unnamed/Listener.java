package unnamed;

/**
 * Something that follows a view controller (see {@link ViewOwner#addListener(Listener)}); the
 * controller keeps it as long as it lives.
 */
public interface Listener {
}
