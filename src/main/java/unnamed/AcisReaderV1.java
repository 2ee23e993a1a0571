package unnamed;

/**
 * SAT below version 700: records without numbers, strings as <code>length text</code>.
 */
class AcisReaderV1 extends AcisReader {
  AcisReaderV1(EntityTable table, int version, SatTokenizer tokens) {
    super(table, version, tokens);
  }

  int readEntityIndex(int expected) {
    return expected;
  }

  String readString() throws AcisFormatException {
    return input.readChars(readInt());
  }
}
