package unnamed;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 * The paper formats a paper overlay can show: ISO A0 to A4 and B0 to B5, and the North American
 * letter, legal, executive and tabloid.
 */
public enum PaperFormat {
  A0(MediaSizeName.ISO_A0), A1(MediaSizeName.ISO_A1), A2(MediaSizeName.ISO_A2),
  A3(MediaSizeName.ISO_A3), A4(MediaSizeName.ISO_A4),
  B0(MediaSizeName.ISO_B0), B1(MediaSizeName.ISO_B1), B2(MediaSizeName.ISO_B2),
  B3(MediaSizeName.ISO_B3), B4(MediaSizeName.ISO_B4), B5(MediaSizeName.ISO_B5),
  LETTER(MediaSizeName.NA_LETTER), LEGAL(MediaSizeName.NA_LEGAL),
  EXECUTIVE(MediaSizeName.EXECUTIVE), TABLOID(MediaSizeName.TABLOID);

  private final MediaSizeName mediaName;

  PaperFormat(MediaSizeName mediaName) {
    this.mediaName = mediaName;
  }

  /** The format of a name as a GUI description gives it ("A4", "letter"), or null. */
  public static PaperFormat parse(String name) {
    for (PaperFormat f : values())
      if (f.name().equalsIgnoreCase(name.trim()))
        return f;
    return forName(name);
  }

  /** The format of a print media name ("iso-a4", "na-letter"), or null. */
  public static PaperFormat forName(String mediaName) {
    for (PaperFormat f : values())
      if (f.mediaName.toString().equalsIgnoreCase(mediaName.trim()))
        return f;
    return null;
  }

  /** "A4", "Letter": the name the overlay icons are stored under (in lower case). */
  public String getName() {
    return name().length() == 2 ? name() : name().charAt(0) + name().substring(1).toLowerCase();
  }

  public MediaSizeName getMediaSizeName() {
    return mediaName;
  }

  public MediaSize getMediaSize() {
    return MediaSize.getMediaSizeForName(mediaName);
  }

  /** The width in portrait. */
  public Quantity getWidth() {
    return new Quantity(getMediaSize().getX(MediaSize.MM), Unit.MILLIMETER);
  }

  /** The height in portrait. */
  public Quantity getHeight() {
    return new Quantity(getMediaSize().getY(MediaSize.MM), Unit.MILLIMETER);
  }
}
