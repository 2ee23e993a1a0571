/*
 * Stores coordinates, thickness and elevation, and the constructor sets both thickness and z to
 * its argument. getPoint returns x and y with z forced to 0, getRotation returns z, getHeight
 * returns thickness, and getScale returns elevation.
 */
package unnamed;

public final class Point3Data implements Transformable {
  public double x;
  public double y;
  public double z;
  public double thickness;
  public double elevation;

  public Point3Data(double d) {
    thickness = d;
    z = d;
  }

  public final Vector3D getPoint() {
    return new Vector3D(x, y, 0);
  }

  public final double getRotation() {
    return z;
  }

  public final double getHeight() {
    return thickness;
  }
  
  public final double getScale() {
    return elevation;
  }
}
