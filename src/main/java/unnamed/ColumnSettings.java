package unnamed;

/**
 * The column colors of MTEXT (codes 420-429 and 430-439).
 */
public class ColumnSettings {
    public String[] colorNames;
    public Integer[] colors;
}
