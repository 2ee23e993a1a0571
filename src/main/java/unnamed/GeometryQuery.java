/*
 * Projects points, evaluates a vector at parameters (u, v) and reports validity.
 */
package unnamed;

import java.awt.geom.Point2D;

public interface GeometryQuery {

  public Point2D projectPoint(DxfPoint2D distribution);

  Vector3D evaluate(double u, double v);
  
  public boolean isValid();

}
