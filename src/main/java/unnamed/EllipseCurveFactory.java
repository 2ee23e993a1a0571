/*
 * Returns a new EllipseCurve on each call; registered under "ellipse-curve".
 */
package unnamed;

final class EllipseCurveFactory implements EntityFactory {

  public AcisEntity create() {
    return new EllipseCurve();
  }

}
