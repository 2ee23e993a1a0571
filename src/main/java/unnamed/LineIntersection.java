package unnamed;

/**
 * Where two lines meet, as {@link TwoPassProgress#intersectLines} gives it: the parameters along the
 * first and the second line.
 */
public final class LineIntersection {
  public double x;
  public double y;
}
