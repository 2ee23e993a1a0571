package unnamed;

/**
 * Creates the entity for one ACIS type name; registered in AcisDocument.
 */
interface EntityFactory {
  AcisEntity create();
}
