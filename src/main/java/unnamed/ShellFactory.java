/*
 * Returns a new Shell on each call; registered under "shell".
 */
package unnamed;

final class ShellFactory implements EntityFactory {

  public AcisEntity create() {
    return new Shell();
  }

}
