/*
 * Returns a new Vertex on each call; registered under "vertex".
 */
package unnamed;

final class VertexFactory implements EntityFactory {

  public AcisEntity create() {
    return new Vertex();
  }

}
