/*
 * Returns a new Subshell on each call; registered under "subshell".
 */
package unnamed;

final class SubshellFactory implements EntityFactory {

  public AcisEntity create() {
    return new Subshell();
  }

}
