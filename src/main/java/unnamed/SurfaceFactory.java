/*
 * Returns a new Surface; registered under "surface", also the fallback base for names ending
 * "-surface".
 */
package unnamed;

final class SurfaceFactory implements EntityFactory {
  
  public AcisEntity create() {
    return new Surface();
  }
}
