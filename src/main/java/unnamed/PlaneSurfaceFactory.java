/*
 * Returns a new PlaneSurface on each call; registered under "plane-surface".
 */
package unnamed;

final class PlaneSurfaceFactory implements EntityFactory {

  public AcisEntity create() {
    return new PlaneSurface();
  }

}
