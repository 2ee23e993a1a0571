package unnamed;

/**
 * The colour scheme of a view; views start with {@link #DEFAULT}.
 */
public final class ColorScheme {
    public static final ColorScheme DEFAULT = new ColorScheme();
}
