package unnamed;

/**
 * A record of a type without factory, read as the entity of its known suffix (or as a plain entity).
 */
final class GenericEntity extends AcisEntity {
  private final String typeName;
  private final AcisEntity base;

  GenericEntity(String typeName, AcisEntity base) {
    this.typeName = typeName;
    this.base = base;
  }

  void read(AcisReader input) throws AcisFormatException {
    base.read(input);
  }

  void link(AcisDocument document) {
    base.link(document);
  }

  public String toString() {
    return typeName;
  }
}
