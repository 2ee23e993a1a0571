package unnamed;

/**
 * The columns of MTEXT: their count (code 76) and heights (code 50).
 */
public class ColumnInfo {
    public double[] heights;
    public int columnCount;
}
