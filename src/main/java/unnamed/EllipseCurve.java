package unnamed;

import java.util.List;

/**
 * <code>ellipse-curve</code>: centre, unit normal, major axis (its length the major radius) and the
 * ratio of minor to major radius. Parameter t gives centre + major cos t + ratio (normal x major) sin t.
 */
final class EllipseCurve extends Curve {
  private Vector3D center;
  private Direction3D normal, major;
  private double ratio;

  void readData(AcisReader input) throws AcisFormatException {
    center = ParserBase.readVector(input);
    normal = ParserBase.readDirection(input);
    major = ParserBase.readDirection(input);
    ratio = input.readDouble();
    final double n = Math.sqrt(dot(normal, normal));
    if (n==0 || dot(major, major)==0)
      throw new AcisFormatException("Degenerate ellipse");
    normal = new Direction3D(normal.x/n, normal.y/n, normal.z/n);
  }

  private static double dot(Point3D a, Point3D b) {
    return a.x*b.x+a.y*b.y+a.z*b.z;
  }

  private Direction3D minor() {
    return new Direction3D(ratio*(normal.y*major.z-normal.z*major.y), ratio*(normal.z*major.x-normal.x*major.z),
        ratio*(normal.x*major.y-normal.y*major.x));
  }

  private double parameter(Vector3D p, Direction3D minor) {
    final Vector3D d = new Vector3D(p.x-center.x, p.y-center.y, p.z-center.z);
    final double m = dot(minor, minor);
    return Math.atan2(m==0 ? 0 : dot(d, minor)/m, dot(d, major)/dot(major, major));
  }

  void addInnerPoints(Vector3D from, Vector3D to, boolean forward, AcisOptions options, List<Vector3D> points) {
    final Direction3D minor = minor();
    final double t0 = parameter(from, minor);
    // the way from t0 to t1 along (or against) the curve; the same point means the whole ellipse
    double sweep = parameter(to, minor)-t0;
    if (forward) {
      if (sweep<=1e-12) sweep += 2*Math.PI;
    } else if (sweep>=-1e-12) sweep -= 2*Math.PI;
    final double radius = Math.sqrt(dot(major, major));
    final double tolerance = options.getTolerance();
    // a chord of angle a strays radius (1 - cos a/2) from the circle
    final double step = tolerance>=radius ? Math.PI/2 : Math.min(Math.PI/2, 2*Math.acos(1-tolerance/radius));
    final int count = (int)Math.ceil(Math.abs(sweep)/step);
    for (int i = 1; i<count; i++) {
      final double t = t0+sweep*i/count, c = Math.cos(t), s = Math.sin(t);
      points.add(new Vector3D(center.x+major.x*c+minor.x*s, center.y+major.y*c+minor.y*s,
          center.z+major.z*c+minor.z*s));
    }
  }
}
