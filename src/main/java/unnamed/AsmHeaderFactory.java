/*
 * Returns a new AsmHeader on each call; registered under "asmheader".
 */
package unnamed;

final class AsmHeaderFactory implements EntityFactory {

  public AcisEntity create() {
    return new AsmHeader();
  }

}
