package unnamed;

/**
 * SAT from version 700: optional <code>-n</code> record numbers, strings as <code>@length text</code>,
 * and a history number (plus a further pointer) after the attribute pointer of each record.
 */
class AcisReaderFrom700 extends AcisReader {
  AcisReaderFrom700(EntityTable table, int version, SatTokenizer tokens) {
    super(table, version, tokens);
  }

  int readEntityIndex(int expected) throws AcisFormatException {
    final String token = input.peekToken();
    if (token==null || !token.matches("-\\d{1,9}")) return expected;
    return -readInt();
  }

  String readString() throws AcisFormatException {
    final String token = readToken();
    if (!token.matches("@\\d{1,9}"))
      throw new AcisFormatException("String expected: "+token);
    return input.readChars(Integer.parseInt(token.substring(1)));
  }

  void readEntityHeader() throws AcisFormatException {
    readPointer(null);
    readInt();
    if (nextIsPointer()) readPointer(null);
  }

  void skipString(String token) throws AcisFormatException {
    if (token.matches("@\\d{1,9}")) input.readChars(Integer.parseInt(token.substring(1)));
  }
}
