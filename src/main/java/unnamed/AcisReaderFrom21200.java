package unnamed;

/**
 * SAT of the ASM versions, whose data may end with <code>End-of-ASM-data</code>.
 */
final class AcisReaderFrom21200 extends AcisReaderFrom700 {
  AcisReaderFrom21200(EntityTable table, int version, SatTokenizer tokens) {
    super(table, version, tokens);
  }

  String readTypeName() throws AcisFormatException {
    final String name = super.readTypeName();
    return "End-of-ASM-data".equals(name) ? null : name;
  }
}
