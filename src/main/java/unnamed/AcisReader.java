package unnamed;

/**
 * Reads the fields of SAT records; the subclasses give the record forms of the SAT versions.
 * Pointers (<code>$n</code>) are resolved through the entity table, at once or when entity n is read.
 */
abstract class AcisReader {
  final EntityTable table;
  final SatTokenizer input;

  /** The version picks the subclass; the forms need it no further. */
  AcisReader(EntityTable table, int version, SatTokenizer tokens) {
    this.table = table;
    this.input = tokens;
  }

  /** The number in front of a record, or <code>expected</code> if the form has none. */
  abstract int readEntityIndex(int expected) throws AcisFormatException;

  /** A string field. */
  abstract String readString() throws AcisFormatException;

  /** The type name of the next record, or null at the end of the text. */
  String readTypeName() throws AcisFormatException {
    return input.readToken();
  }

  /** The fields every record starts with: the attribute pointer. */
  void readEntityHeader() throws AcisFormatException {
    readPointer(null);
  }

  /** The next field of the current record. */
  String readToken() throws AcisFormatException {
    final String token = input.readToken();
    if (token==null || token.equals("#"))
      throw new AcisFormatException(token==null ? "SAT data ends within a record" : "SAT record too short");
    return token;
  }

  double readDouble() throws AcisFormatException {
    final String token = readToken();
    try {
      return Double.parseDouble(token);
    } catch (NumberFormatException e) {
      throw new AcisFormatException("Number expected: "+token, e);
    }
  }

  int readInt() throws AcisFormatException {
    final String token = readToken();
    try {
      return Integer.parseInt(token);
    } catch (NumberFormatException e) {
      throw new AcisFormatException("Integer expected: "+token, e);
    }
  }

  /** Reads <code>$n</code>; the callback, if any, gets entity n (null for a negative n). */
  void readPointer(EntityCallback callback) throws AcisFormatException {
    final String token = readToken();
    if (!token.startsWith("$"))
      throw new AcisFormatException("Pointer expected: "+token);
    try {
      final int index = Integer.parseInt(token.substring(1));
      if (callback!=null) table.getEntityLater(index, callback);
    } catch (NumberFormatException e) {
      throw new AcisFormatException("Pointer expected: "+token, e);
    }
  }

  boolean nextIsPointer() {
    final String token = input.peekToken();
    return token!=null && token.startsWith("$");
  }

  /** Skips the rest of the current record including its <code>#</code>. */
  void skipRecord() throws AcisFormatException {
    String token;
    while (!"#".equals(token = input.readToken())) {
      if (token==null)
        throw new AcisFormatException("SAT data ends within a record");
      skipString(token);
    }
  }

  /** Skips the characters of a string whose length token was just read, where the form marks them. */
  void skipString(String token) throws AcisFormatException {
  }
}
