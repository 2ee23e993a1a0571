package unnamed;

/**
 * Registered under "intcurve-curve"; each call returns a new IntcurveCurve.
 */
final class IntcurveCurveFactory implements EntityFactory {

  public AcisEntity create() {
    return new IntcurveCurve();
  }

}
