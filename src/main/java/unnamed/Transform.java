package unnamed;

/**
 * <code>transform</code>: a 3x3 matrix (by rows, applied to row vectors), a translation and a scale.
 */
final class Transform extends AcisEntity {
  private final double[] matrix = new double[9];
  private Vector3D translation;
  private double scale;

  void readData(AcisReader input) throws AcisFormatException {
    for (int i = 0; i<9; i++) matrix[i] = input.readDouble();
    translation = ParserBase.readVector(input);
    scale = input.readDouble();
  }

  Vector3D apply(Vector3D p) {
    final double[] m = matrix;
    return new Vector3D(scale*(p.x*m[0]+p.y*m[3]+p.z*m[6])+translation.x,
        scale*(p.x*m[1]+p.y*m[4]+p.z*m[7])+translation.y, scale*(p.x*m[2]+p.y*m[5]+p.z*m[8])+translation.z);
  }
}
