package unnamed;

/**
 * The SAT header after the version: record count, body count, history flag, then product, ACIS
 * version and date, then units and resolutions.
 */
final class AcisHeader {
  private final int recordCount;

  AcisHeader(AcisReader input) throws AcisFormatException {
    recordCount = input.readInt();
    final int bodyCount = input.readInt();
    input.readInt(); // history saved
    for (int i = 0; i<3; i++) input.readString();
    for (int i = 0; i<3; i++) input.readDouble();
    if (recordCount<0 || bodyCount<0)
      throw new AcisFormatException("Negative count in the SAT header");
  }

  /** The number of records the header announces (0 when unknown). */
  int getEntityCount() {
    return recordCount;
  }
}
