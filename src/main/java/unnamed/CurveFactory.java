/*
 * Returns a new Curve; registered under "curve", also the fallback base for names ending "-curve".
 */
package unnamed;

final class CurveFactory implements EntityFactory {

  public AcisEntity create() {
    return new Curve();
  }

}
