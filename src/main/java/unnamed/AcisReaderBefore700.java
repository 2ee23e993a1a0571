package unnamed;

/**
 * SAT below version 700: records without numbers, strings as <code>length text</code>.
 */
class AcisReaderBefore700 extends AcisReader {
  AcisReaderBefore700(EntityTable table, int version, SatTokenizer tokens) {
    super(table, version, tokens);
  }

  int readEntityIndex(int expected) {
    return expected;
  }

  String readString() throws AcisFormatException {
    return input.readChars(readInt());
  }
}
