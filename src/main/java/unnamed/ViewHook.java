package unnamed;

/**
 * A hook a view runs after it has been drawn.
 */
public interface ViewHook {
    void run();
}
