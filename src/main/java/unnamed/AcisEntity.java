package unnamed;

/**
 * One SAT record. This class reads records of types that are not drawn; the subclasses read their
 * fields in readData.
 */
class AcisEntity {

  /** Reads one record up to and including its <code>#</code>. */
  void read(AcisReader input) throws AcisFormatException {
    input.readEntityHeader();
    readData(input);
    input.skipRecord();
  }

  /** Reads the fields after the record's header; the rest of the record is skipped. */
  void readData(AcisReader input) throws AcisFormatException {
  }

  /** Called when the entity is added to the document. */
  void link(AcisDocument document) {
  }
}
