package unnamed;

/**
 * The SAT text with a read position; splits it into tokens separated by white space, with
 * <code>#</code> (end of record) always a token of its own.
 */
final class SatTokenizer {
  private final String text;
  private int pos;

  SatTokenizer(String satText) {
    this.text = satText;
  }

  /** The first integer of the text, or null if the text is empty. */
  String readVersion() {
    return readToken();
  }

  /** The next token, or null at the end of the text. */
  String readToken() {
    while (pos<text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    if (pos>=text.length()) return null;
    final int start = pos;
    if (text.charAt(pos++)=='#') return "#";
    while (pos<text.length() && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos)!='#') pos++;
    return text.substring(start, pos);
  }

  String peekToken() {
    final int mark = pos;
    final String result = readToken();
    pos = mark;
    return result;
  }

  /** The next <code>count</code> characters after the one separating them from the length token. */
  String readChars(int count) throws AcisFormatException {
    final int start = pos+1;
    if (count<0 || start+count>text.length())
      throw new AcisFormatException("SAT string exceeds the data");
    pos = start+count;
    return text.substring(start, pos);
  }
}
