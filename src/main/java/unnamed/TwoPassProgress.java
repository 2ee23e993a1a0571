/*
 * Maps the progress of a job that runs in two passes onto one span of the applet's progress
 * reporter. The first pass fills the lower half, and after increment the second pass fills the
 * upper half. The file also holds static plane geometry helpers for lines, segments and
 * rectangles.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.geom.Rectangle2D;

public class TwoPassProgress implements ProgressShower {
  private DxfApplet applet;
  
  /**
   * Passes finished so far: 0 during the first pass, raised by increment.
   */
  private int count;
  
  public final void increment() {
    this.count++;
  }
  
  public final void reportProgress(double fraction) {
    // Halves the pass fraction and shifts it by half the span per finished pass, so with count 1 a
    // fraction of 0.5 reports 0.75.
    DxfApplet.getProgressReporter(this.applet).reportProgress((fraction / 2.0D + (this.count * 0.5D)));
  }
  
  public final void reportProgressRange(double value, double size) {
    // The range is doubled and the value moves one size forward per finished pass, so value 3 of
    // size 10 in the second pass reports 13 within 20.
    DxfApplet.getProgressReporter(this.applet).reportProgressRange((value + (this.count * size)), (size * 2.0D));
  }
  
  public final void reportProgressSteps(long done, long total) {
    // The step count works the same way: 5 of 8 in the second pass reports 13 of 16, and total <<
    // 1 doubles the total.
    DxfApplet.getProgressReporter(this.applet).reportProgressSteps((done + (this.count * total)), (total << 1L));
  }
  
  public TwoPassProgress(DxfApplet applet) {
    this.applet = applet;
    this.count = 0;
  }
  
  /**
   * Lines are point (x1,y1) plus direction (dx1,dy1), and point (x2,y2) plus direction (dx2,dy2). Parallel
   * directions give null. The result's x and y are the parameters along the first and second line,
   * not a point. Point (0,0) with direction (1,0), and point (2,-1) with direction (0,1), give x =
   * 2 and y = 1, meeting at (2,0).
   */
  public static LineIntersection intersectLines(double x1, double y1, double dx1, double dy1, double x2, double y2, double dx2, double dy2) {
    double det;
    if ((det = dx1 * dy2 - dy1 * dx2) == 0.0D)
      return null; 
    LineIntersection lineIntersection;
    (lineIntersection = new LineIntersection()).x = -((x1 - x2) * dy2 - (y1 - y2) * dx2) / det;
    lineIntersection.y = ((x2 - x1) * dy1 - (y2 - y1) * dx1) / det;
    return lineIntersection;
  }
  
  public static double cross(double ax, double ay, double bx, double by, double cx, double cy) {
    // The z component of (b-a)×(c-a) is positive when c lies counter-clockwise of a→b with y up,
    // and zero when the three points are collinear.
    return (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
  }
  
  public static boolean segmentsIntersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
    double dx1 = x2 - x1;
    double dy1 = y2 - y1;
    double dx2 = x4 - x3;
    double dy2 = y4 - y3;
    double det;
    // Parallel or collinear segments give false, even when they overlap.
    if ((det = dx2 * dy1 - dy2 * dx1) == 0.0D)
      return false; 
    // t is the parameter along the second segment and u the one along the first; touching at an
    // end counts as meeting.
    double t = ((x1 - x3) * dy1 - (y1 - y3) * dx1) / det;
    if (!(t >= 0.0D && t <= 1.0D))
      return false; 
    double u = ((y3 - y1) * dx2 - (x3 - x1) * dy2) / det;
    if (!(u >= 0.0D && u <= 1.0D))
      return false; 
    return true;
  }
  
  public static boolean segmentIntersectsRect(double x1, double y1, double x2, double y2, Rectangle2D rect) {
    double rx = rect.getX();
    double ry = rect.getY();
    double rw = rect.getWidth();
    double rh = rect.getHeight();
    double minX;
    double maxX;
    // A negative width or height is turned round so that each min is at most its max.
    if (rw < 0.0D) {
      minX = rx + rw;
      maxX = rx;
    } else {
      minX = rx;
      maxX = rx + rw;
    } 
    double minY;
    double maxY;
    if (rh < 0.0D) {
      minY = ry + rh;
      maxY = ry;
    } else {
      minY = ry;
      maxY = ry + rh;
    } 
    // region codes per end point: 1/2/4 = left of/within/right of the x range, 16/32/64 = below/within/above the y range
    int i = ((x1 < minX) ? 1 : ((x1 >= maxX) ? 4 : 2)) | ((y1 < minY) ? 16 : ((y1 >= maxY) ? 64 : 32));
    int k = ((x2 < minX) ? 1 : ((x2 >= maxX) ? 4 : 2)) | ((y2 < minY) ? 16 : ((y2 >= maxY) ? 64 : 32));
    int j = i | k;
    // 0x55 holds every outside bit, so none set means both ends lie inside; a point on the max
    // edge counts as outside.
    if ((j & 0x55) == 0)
      return true; 
    // Both ends beyond the same side can never meet the rectangle.
    if ((j & 0x3) == 0 || (j & 0x6) == 0 || (j & 0x30) == 0 || (j & 0x60) == 0)
      return false; 
    // 0x22 means within in both axes, so one end is inside.
    if (i == 0x22 || k == 0x22)
      return true; 
    if (j == 0)
      return false; 
    // Tests each edge on a side some end lies beyond: for (-1,0.5)-(2,0.5) against the unit
    // square, the codes are 0x21 and 0x24, and the segment meets the left edge.
    if ((j & 0x1) != 0 && 
      segmentsIntersect(x1, y1, x2, y2, minX, minY, minX, maxY))
      return true; 
    if ((j & 0x4) != 0)
      if (segmentsIntersect(x1, y1, x2, y2, maxX, minY, maxX, maxY))
        return true;  
    if ((j & 0x10) != 0)
      if (segmentsIntersect(x1, y1, x2, y2, minX, minY, maxX, minY))
        return true;  
    if ((j & 0x40) != 0)
      if (segmentsIntersect(x1, y1, x2, y2, minX, maxY, maxX, maxY))
        return true;  
    return false;
  }
  
  public TwoPassProgress() {}
}
