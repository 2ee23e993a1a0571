package unnamed;

/**
 * The background fill colors of MTEXT (codes 420-429 and 430-439).
 */
public class MTextBackground {
    public String[] colorNames;
    public Integer[] colors;
}
