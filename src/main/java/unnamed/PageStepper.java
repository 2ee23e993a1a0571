package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.geom.Rectangle2D;

/**
 * Maps progress of two passes onto one range. Pass 0 fills the first half and pass 1 (after
 * increment) the second. Values from later passes exceed the total.
 */
public class PageStepper implements ProgressShower {
  private DxfApplet applet;
  
  private int count;
  
  public final void increment() {
    this.count++;
  }
  
  public final void reportProgress(double paramDouble) {
    // With count 1, 0.4 is reported as 0.2 + 0.5 = 0.7.
    DxfApplet.getProgressReporter(this.applet).reportProgress((paramDouble / 2.0D + (this.count * 0.5D)));
  }
  
  public final void reportProgressRange(double paramDouble1, double paramDouble2) {
    // With count 1, (3, 10) is reported as (13, 20): the offset by one pass and a doubled total.
    DxfApplet.getProgressReporter(this.applet).reportProgressRange((paramDouble1 + (this.count * paramDouble2)), (paramDouble2 * 2.0D));
  }
  
  public final void reportProgressSteps(long paramLong1, long paramLong2) {
    // The shift doubles the total, which overflows past Long.MAX_VALUE / 2.
    DxfApplet.getProgressReporter(this.applet).reportProgressSteps((paramLong1 + (this.count * paramLong2)), (paramLong2 << 1L));
  }
  
  public PageStepper(DxfApplet paramDxfApplet) {
    this.applet = paramDxfApplet;
    this.count = 0;
  }
  
  /**
   * Lines are point (1,2) plus direction (3,4), and point (5,6) plus direction (7,8). Parallel
   * directions give null. The result's x and y are the parameters along the first and second line,
   * not a point. Point (0,0) with direction (1,0), and point (2,-1) with direction (0,1), give x =
   * 2 and y = 1, meeting at (2,0).
   */
  public static LineIntersection intersectLines(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5, double paramDouble6, double paramDouble7, double paramDouble8) {
    double d;
    if ((d = paramDouble3 * paramDouble8 - paramDouble4 * paramDouble7) == 0.0D)
      return null; 
    LineIntersection lineIntersection;
    (lineIntersection = new LineIntersection()).x = -((paramDouble1 - paramDouble5) * paramDouble8 - (paramDouble2 - paramDouble6) * paramDouble7) / d;
    lineIntersection.y = ((paramDouble5 - paramDouble1) * paramDouble4 - (paramDouble6 - paramDouble2) * paramDouble3) / d;
    return lineIntersection;
  }
  
  /**
   * Cross product of (b - a) and (c - a). With a = (0,0), b = (1,0) and c = (0,1) it gives 1. It
   * is 0 when the three points are collinear.
   */
  public static double cross(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5, double paramDouble6) {
    return (paramDouble3 - paramDouble1) * (paramDouble6 - paramDouble2) - (paramDouble4 - paramDouble2) * (paramDouble5 - paramDouble1);
  }
  
  /**
   * Parallel or collinear segments return false even when they overlap. Touching at an endpoint
   * counts, since 0 and 1 are inclusive.
   */
  public static boolean segmentsIntersect(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, double paramDouble5, double paramDouble6, double paramDouble7, double paramDouble8) {
    double d1 = paramDouble3 - paramDouble1;
    double d2 = paramDouble4 - paramDouble2;
    double d3 = paramDouble7 - paramDouble5;
    double d4 = paramDouble8 - paramDouble6;
    double d5;
    if ((d5 = d3 * d2 - d4 * d1) == 0.0D)
      return false; 
    double d7 = ((paramDouble1 - paramDouble5) * d2 - (paramDouble2 - paramDouble6) * d1) / d5;
    if (!(d7 >= 0.0D && d7 <= 1.0D))
      return false; 
    double d6 = ((paramDouble6 - paramDouble2) * d3 - (paramDouble5 - paramDouble1) * d4) / d5;
    if (!(d6 >= 0.0D && d6 <= 1.0D))
      return false; 
    return true;
  }
  
  /**
   * Negative widths or heights are normalized first. The max edges count as outside.
   */
  public static boolean segmentIntersectsRect(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, Rectangle2D paramRectangle2D) {
    double d1 = paramRectangle2D.getX();
    double d2 = paramRectangle2D.getY();
    double d3 = paramRectangle2D.getWidth();
    double d4 = paramRectangle2D.getHeight();
    double d5;
    double d6;
    if (d3 < 0.0D) {
      d5 = d1 + d3;
      d6 = d1;
    } else {
      d5 = d1;
      d6 = d1 + d3;
    } 
    double d7;
    double d8;
    if (d4 < 0.0D) {
      d7 = d2 + d4;
      d8 = d2;
    } else {
      d7 = d2;
      d8 = d2 + d4;
    } 
    // region codes per end point: 1/2/4 = left of/within/right of the x range, 16/32/64 = below/within/above the y range
    int i = ((paramDouble1 < d5) ? 1 : ((paramDouble1 >= d6) ? 4 : 2)) | ((paramDouble2 < d7) ? 16 : ((paramDouble2 >= d8) ? 64 : 32));
    int k = ((paramDouble3 < d5) ? 1 : ((paramDouble3 >= d6) ? 4 : 2)) | ((paramDouble4 < d7) ? 16 : ((paramDouble4 >= d8) ? 64 : 32));
    int j = i | k;
    // 0x55 holds the four outside bits. If neither end is outside, the segment lies within.
    if ((j & 0x55) == 0)
      return true; 
    // Both ends outside the same side means no intersection.
    if ((j & 0x3) == 0 || (j & 0x6) == 0 || (j & 0x30) == 0 || (j & 0x60) == 0)
      return false; 
    // One end inside is enough.
    if (i == 0x22 || k == 0x22)
      return true; 
    if (j == 0)
      return false; 
    // Otherwise, test only the edges that some end lies beyond.
    if ((j & 0x1) != 0 && 
      segmentsIntersect(paramDouble1, paramDouble2, paramDouble3, paramDouble4, d5, d7, d5, d8))
      return true; 
    if ((j & 0x4) != 0)
      if (segmentsIntersect(paramDouble1, paramDouble2, paramDouble3, paramDouble4, d6, d7, d6, d8))
        return true;  
    if ((j & 0x10) != 0)
      if (segmentsIntersect(paramDouble1, paramDouble2, paramDouble3, paramDouble4, d5, d7, d6, d7))
        return true;  
    if ((j & 0x40) != 0)
      if (segmentsIntersect(paramDouble1, paramDouble2, paramDouble3, paramDouble4, d5, d8, d6, d8))
        return true;  
    return false;
  }
  
  public PageStepper() {}
}
