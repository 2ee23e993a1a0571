/*
 * Parses an MTEXT entity from DXF group codes and turns its formatted text into laid-out text
 * parts. The handleReal, handleShort, handleString and handleInt methods store geometry, style and
 * text, and lazily create background and column holders as their codes appear. attach runs after
 * parsing: it derives the x axis from the rotation and trims unused column heights. loadFonts
 * resolves fonts, walks the formatting codes with a stack of TextState objects, feeds segments
 * through builders into a TextLayoutEngine, and shifts the result by the attachment point. emit
 * and describe build on loadFonts and stripFormatting, which read the same escape grammar.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.fonts.BigFontWrapper;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontLoadListener;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.debug.Debug;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Stack;

import unnamed.Vector2D;
import unnamed.TextPart;
import unnamed.BoundingBox;
import unnamed.Direction3D;
import unnamed.Matrix3D;
import unnamed.CodePage;
import unnamed.ColumnInfo;
import unnamed.MTextBackground;
import unnamed.DictionaryEntry;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfPoint2D;
import unnamed.EntityKind;
import unnamed.ExtendedEntityVisitor;
import unnamed.FontResolver;
import unnamed.FractionParseException;
import unnamed.PointSink;
import unnamed.Handle;
import unnamed.InfoEntry;
import unnamed.LayoutBounds;
import unnamed.Messages;
import unnamed.StackedText;
import unnamed.TextColumn;
import unnamed.TextFormat;
import unnamed.TextLayoutEngine;
import unnamed.TextSegmentBuilder;
import unnamed.TextState;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Class to handle ENTITY.MTEXT.
 */
public class DxfMTEXT extends DxfEntity implements FontResolver {

	private Vector3D insertPoint = new Vector3D();	// 10
	/**
	 * Starting height of the base TextState, the base for paragraph formats set with \p, and the
	 * line height passed to layoutAt.
	 */
	private double   initHeight;	// 40
	/**
	 * Wrap width given to TextFormat; for center and right attachments it is also the horizontal
	 * shift applied to every part.
	 */
	private double   refWidth;	// 41
	/**
	 * Read as a 3x3 grid: (attachment - 1) % 3 picks left, center or right and (attachment - 1) /
	 * 3 picks top, middle or bottom; 0 or values above 9 leave the parts unshifted.
	 */
	private short    attachment;	// 71 valATTACH_TOP_LEFT ... valATTACH_BOTTOM_RIGHT
	/**
	 * 1 gives horizontal text, 3 vertical text, and 5 takes the direction from the text style; any
	 * other value is laid out horizontally.
	 */
	private short    drawDirection = 1;	// 72 valDRAW_DIR_LEFT_TO_RIGHT ... valDRAW_DIR_BY_STYLE
	/**
	 * Stays null until the first code 1 or 3 arrives.
	 */
	private String   text;		// 1 and 3, concatenated in order of appearance
	private String   styleName = "STANDARD";	// 7 table ENTRY.STYLE
	/**
	 * Left null when no code 11/21/31 is read, in which case attach builds it from rotationRad;
	 * toFont needs it to be non-null.
	 */
	private Direction3D   xAxisDir = null;	// 11
	/**
	 * Set only by code 50 while no column data has been seen yet.
	 */
	private double   rotationRad;	// 50, stored in radians
	private double   horSize;	// 42 if 0, horizontal size is not defined
	private double   verSize;	// 43 if 0, vertical size is not defined

	public short     spacing = 1;	// 73 valSPACING_LEAST or valSPACING_EXACT
	public double    spacingFactor = 1;		// 44 line space factor

	/**
	 * Non-null only after some background-related group code was read; the holder is created even
	 * for codes whose values are dropped.
	 */
	private MTextBackground background;
	/**
	 * Once this is non-null, later code 50 values are stored as column heights instead of a
	 * rotation, so the order of codes in the stream decides what 50 means.
	 */
	private ColumnInfo columns;

	/**
	 * Lazily creates the holder so that entities without background codes keep the field null.
	 */
	private MTextBackground getBackground() {
		if (background == null) {
			background = new MTextBackground();
		}
		return background;
	}

	/**
	 * Lazily creates the column holder; its existence alone switches the meaning of code 50 in
	 * handleReal.
	 */
	private ColumnInfo getColumns() {
		if (columns == null) {
			columns = new ColumnInfo();
		}
		return columns;
	}

	/**
	 * Handle double group codes.<br>
	 * 50 is a column height if column data is present, otherwise the rotation in degrees.
	 */
	@Override
	public final boolean handleReal(short marker, double val, DxfDocument doc) {

		switch (marker) {
		// setCoordinate gets marker / 10, so codes 10, 20 and 30 map to indices 1, 2 and 3.
		case 10: case 20: case 30: setCoordinate(insertPoint, marker / 10, val); return true;
		case 11: case 21: case 31:
			// The direction is allocated on the first of its three codes, so a lone 21 still
			// creates it with the other components at their defaults.
			if (xAxisDir == null) {
				xAxisDir = new Direction3D();
			}
			setCoordinate(xAxisDir, marker / 10, val);
			return true;
		case 40: initHeight = val; return true;
		case 41: refWidth = val; return true;
		case 42: horSize = val; return true;
		case 43: verSize = val; return true;
		case 44: spacingFactor = val; return true;
		// Codes 45, 48 and 49 only make sure the holder exists; their values are not stored.
		case 45: getBackground(); return true;
		case 48: getColumns(); return true;
		case 49: getColumns(); return true;
		case 50:
			if (columns != null) {
				// The array is sized from columnCount as it stands at the first code 50, and NaN
				// marks each slot that is still free.
				if (columns.heights == null) {
					columns.heights = new double[columns.columnCount];
					Arrays.fill(columns.heights, Double.NaN);
				}
				try {
					// Scans for the first NaN slot. Example: with columnCount 2, the third height
					// runs past the end, the exception is caught, a warning is logged and false is
					// returned.
					int i = 0;
					while (!Double.isNaN(columns.heights[i])) {
						++i;
					}
					columns.heights[i] = val;
				} catch (ArrayIndexOutOfBoundsException ex) {
					Debug.warn("Too many column heights in MTEXT starting at " + getFilePosition());
					return false;
				}
			} else {
				// Converted once here; addAttributes converts back to degrees for display.
				rotationRad = Math.toRadians(val);
			}
			return true;
		default:
			return super.handleReal(marker, val, doc);
		}
	}

	@Override
	public final boolean handleShort(short marker, short val, DxfDocument doc) {
		switch (marker) {
		case  71: attachment = val; return true;
		case  72: drawDirection = val; return true;
		case  73: spacing = val; return true;
		// Codes 75, 78 and 79 only create the column holder; their values are dropped.
		case  75:
			getColumns();
			return true;
		case 76: // column count
			// The count has to arrive before the first code 50, because the heights array is sized
			// from it only once.
			getColumns().columnCount = val;
			return true;
		case 78:
			getColumns();
			return true;
		case  79: getColumns(); return true;
		case  63: getBackground(); return true;
		default:
			return super.handleShort(marker, val, doc);
		}
	}

	@Override
	public final boolean handleString(short marker, String val, DxfDocument doc) {

		switch (marker) {
		case   1:
		case   3:
			// Chunks from codes 1 and 3 are appended in arrival order; the first chunk replaces
			// null instead of being added to it.
			if (text != null) {
				text += val;
			} else {
				text = val;
			}
			return true;
		case   7: styleName = val; return true;
		case 430:
		case 431:
		case 432:
		case 433:
		case 434:
		case 435:
		case 436:
		case 437:
		case 438:
		case 439:
			// getBackground creates the holder if needed, so the direct field access on the next
			// line has a non-null target. Codes 430 to 439 land in slots 0 to 9.
			if (getBackground().colorNames == null) {
				background.colorNames = new String[10];
			}
			background.colorNames[marker - 430] = val;
			return true;
		default:
			return super.handleString(marker, val, doc);
		}
	}

	@Override
	public final boolean handleInt(short marker, int val, DxfDocument doc) {

		switch (marker) {
		case 90: getBackground(); return true;
		case 420:
		case 421:
		case 422:
		case 423:
		case 424:
		case 425:
		case 426:
		case 427:
		case 428:
		case 429:
			// Codes 420 to 429 map to slots 0 to 9 in the same way as the color names.
			if (getBackground().colors == null) {
				background.colors = new Integer[10];
			}
			background.colors[marker - 420] = new Integer(val);
			return true;
		case 441: getBackground(); return true;
		default: return super.handleInt(marker, val, doc);
		}
	}

	@Override
	public final void accept(ExtendedEntityVisitor visitor, DxfDocument doc, Object arg) {
		// Double dispatch: the visitor receives this entity typed as MTEXT.
		visitor.visitMText(this, doc, arg);
	}

	/**
	 * Add the outline of the text parts.
	 */
	@Override
	public final void emit(PointSink g, Transform3D tfmentity, DxfDocument doc) {
		// loadFonts returns null when no font at all can be found, and nothing is emitted in that
		// case.
		TextPart[] b = loadFonts(doc, null);

		if (b != null) {
			// Combines the entity transform with the font-to-DXF matrix, so the box corners in
			// layout space end up in drawing space.
			Transform3D tfmfont = tfmentity.multiply(toFont(b));
			for (int i = 0; i < b.length; ++i) {
				BoundingBox box = b[i].getBounds(0);

				Vector3D l = Vector3D.copyOf(box.min);
				Vector3D u = Vector3D.copyOf(box.max);

				// Guards against a box without a minimum corner, which makes the copy null.
				if (l != null) {
					// Sends four corners in the order min, max, (min x, max y) and (max x, min y);
					// the last two are built with z = 0.
					g.lineTo(tfmfont.transformPoint(l));
					g.lineTo(tfmfont.transformPoint(u));
					g.lineTo(tfmfont.transformPoint(new Vector3D(l.x, u.y, 0)));
					g.lineTo(tfmfont.transformPoint(new Vector3D(u.x, l.y, 0)));
				}
			}
		}
	}

	/**
	 * Add the attributes shown in the information panel.
	 */
	@Override
	public final void addAttributes(DxfDocument doc, Collection infoList) {
		// Common entity attributes go in first, so the MTEXT entries follow them in the panel.
		super.addAttributes(doc, infoList);

		infoList.add(InfoEntry.create("infMTEXTtext", text, 1, 3));

		// The extended text is listed in addition to the raw group 1/3 text; it is null when no
		// matching dictionary record exists.
		String moreText = readExtendedText(doc);
		if (moreText != null) {
			infoList.add(InfoEntry.create("infMTEXTextText", moreText));
		}

		infoList.add(InfoEntry.create("infMTEXTstyle", styleName, 7, doc.getTextStyle(styleName)));
		infoList.add(InfoEntry.create("infMTEXTinsertPoint", insertPoint, 10));
		infoList.add(InfoEntry.create("infMTEXTxAxisDir", xAxisDir, 11));
		infoList.add(InfoEntry.create("infMTEXTinitHeight", initHeight, 40));
		infoList.add(InfoEntry.create("infMTEXTrefWidth", refWidth, 41));

		String attach;
		// Maps the stored code to a message key; codes outside 1 to 9 show as unknown instead of
		// failing.
		switch (attachment) {
		case 1: attach = "valATTACH_TOP_LEFT"; break;
		case 2: attach = "valATTACH_TOP_CENTER"; break;
		case 3: attach = "valATTACH_TOP_RIGHT"; break;
		case 4: attach = "valATTACH_MIDDLE_LEFT"; break;
		case 5: attach = "valATTACH_MIDDLE_CENTER"; break;
		case 6: attach = "valATTACH_MIDDLE_RIGHT"; break;
		case 7: attach = "valATTACH_BOTTOM_LEFT"; break;
		case 8: attach = "valATTACH_BOTTOM_CENTER"; break;
		case 9: attach = "valATTACH_BOTTOM_RIGHT"; break;
		default: attach = "valUNKNOWN";
		}
		infoList.add(InfoEntry.create("infMTEXTattach", Messages.getString(attach), 71));

		String drawDir;
		switch (drawDirection) {
		case 1: drawDir = "valDRAW_DIR_LEFT_TO_RIGHT"; break;
		case 3: drawDir = "valDRAW_DIR_TOP_TO_BOTTOM"; break;
		case 5: drawDir = "valDRAW_DIR_BY_STYLE"; break;
		default: drawDir = "valUNKNOWN";
		}
		infoList.add(InfoEntry.create("infMTEXTdrawDir", Messages.getString(drawDir), 72));

		// Zero means the size is not defined, so no entry is added.
		if (horSize != 0) {
			infoList.add(InfoEntry.create("infMTEXThorSize", horSize, 42));
		}
		if (verSize != 0) {
			infoList.add(InfoEntry.create("infMTEXTverSize", verSize, 43));
		}
		// Stored in radians and shown in degrees.
		infoList.add(InfoEntry.create("infMTEXTrotation", Math.toDegrees(rotationRad), 50));
		String spac;
		switch (spacing) {
		case 1: spac = "valSPACING_LEAST"; break;
		case 2: spac = "valSPACING_EXACT"; break;
		default: spac = "valUNKNOWN";
		}
		infoList.add(InfoEntry.create("infMTEXTspacing", Messages.getString(spac), 73));
		infoList.add(InfoEntry.create("infMTEXTspacingFactor", spacingFactor, 44));
	}

	/**
	 * Load and execute all fonts for this object.
	 * @param doc The document to load them for.
	 * @param fontloadlistener font load listener (currently unused)
	 * @return the array of boundary parts, may be <i>null</i> (if no fonts are found for doc)
	 */
	public final TextPart[] loadFonts(DxfDocument doc, DxfFontLoadListener fontloadlistener) {
		// An unknown style name logs a warning and falls back to STANDARD.
		DxfSTYLE currentstyle = doc.getTextStyle(styleName);
		if (currentstyle == null) {
			doc.warn("warnUnknownStyle", styleName);
			currentstyle = doc.getTextStyle("STANDARD");
		}

		// defaultFont must never be null: without the text font (txt.shx) the default font is used
		DxfFont defaultFont = DxfFontFinder.findTextFont(doc.getSettings());
		if (defaultFont == null) {
			defaultFont = DxfFontFinder.findDefaultFont(doc.getSettings());
		}
		// Without any font nothing is laid out, so callers such as emit have to accept null.
		if (defaultFont == null) {
			return null;
		}

		// Style-driven direction (5) asks the resolved style; unknown codes behave as horizontal.
		boolean vertical;
		switch (drawDirection) {
		case 1: vertical = false; break;
		case 3: vertical = true; break;
		case 5: vertical = currentstyle.isVertical(); break;
		default: vertical = false;
		}

		// The style font is looked up with defaultFont as its fallback.
		DxfFont scaleFont = DxfFontFinder.findFontAsync(doc.getSettings(), currentstyle.getFontName(),
				doc.getFileName(), doc.getCodePage(), defaultFont,
				null);
		// a style font already known to be missing comes back as null from the font cache
		if (scaleFont == null) scaleFont = defaultFont;

		// When the style names a big font, it is combined with the style font into one wrapper
		// used as the main font.
		if (currentstyle.bigFontName != null) {
			DxfFont fallbackFont = DxfFontFinder.findDefaultFont(doc.getSettings());
			DxfFont bigFont = DxfFontFinder.findFont(doc.getSettings(), currentstyle.bigFontName,
					doc.getFileName(), doc.getCodePage(), fallbackFont);
			// The wrapper is built only when the big font was found and is a different object from
			// the style font.
			if ((bigFont != scaleFont) && (bigFont != null)) {
				scaleFont = new BigFontWrapper(scaleFont, bigFont);
			}
		}

		DxfFont mainFont = scaleFont;

		// The base state is pushed first; '{' pushes a copy as a save point and '}' pops it back,
		// so changes inside braces are undone when they close.
		Stack<TextState> stateStack = new Stack<TextState>();

		TextState currentState = new TextState(mainFont, initHeight, getColorIndex());
		currentState.vertical = vertical;
		stateStack.push(currentState);

		TextFormat format = new TextFormat(refWidth);
		// Left maps to alignment 1, center to 0 and right to 2; an attachment outside 1 to 9 keeps
		// the default of TextFormat.
		switch (attachment) {
		case 1: case 4: case 7: // left
			format.setAlignment(1);
			break;
		case 2: case 5: case 8: // center
			format.setAlignment(0);
			break;
		case 3: case 6: case 9: // right
			format.setAlignment(2);
			break;
		}

		// The engine gets !vertical, so vertical text is laid out along the other axis.
		TextLayoutEngine layouter = new TextLayoutEngine(!vertical, false, currentState);
		TextSegmentBuilder builder = new TextSegmentBuilder(format, currentState, this);

		layouter.addBuilder(builder);

		StringBuilder sb = new StringBuilder();
		// Text stored in the extension dictionary takes precedence over the group 1/3 text.
		String fullText = readExtendedText(doc);
		if (fullText == null) {
			fullText = text;
		}
		StringCharacterIterator iterator = new StringCharacterIterator(fullText);
		char c;
		boolean escapeMode = false;
		// Each character is handled in one of three modes: the character after a backslash, a %
		// sequence, or plain text.
		for (c = iterator.first(); c != CharacterIterator.DONE; c = iterator.next()) {
			if (escapeMode) {
				escapeMode = false;
				String tmp;
				DxfFont font;
				switch (c) {
				case 'A': // alignment
					// Reads the digits after \A. An empty token makes Integer.parseInt throw
					// NumberFormatException, which this method does not catch.
					tmp = readToken(iterator, "012456789");
					int align = Integer.parseInt(tmp);
					if (align != currentState.alignment) {
						// Every state change first flushes the pending characters in sb with the
						// old state; flushing only on a real change keeps runs with equal
						// formatting in one segment.
						builder.flush(currentState, sb);
						currentState.alignment = align;
					}
					break;
				case 'C':
					// text color
					tmp = readToken(iterator, "0123456789");
					final short newColor = Short.parseShort(tmp);
					// Color values of 256 and above are read but ignored.
					if (newColor < 256 && newColor != currentState.color) {
						builder.flush(currentState, sb);
						currentState.color = newColor;
					}
					break;
				case 'f': case 'F':
					tmp = readToSemicolon(iterator);
					if (tmp.length() == 0) {
						// empty font name: keep the style font
						font = scaleFont;
					} else {
						// A font that cannot be found falls back to the text font or the default
						// font.
						font = DxfFontFinder.findFontAsync(doc.getSettings(), tmp,
								doc.getFileName(), doc.getCodePage(),
								defaultFont,
								null);
						if (font == null) {
							font = defaultFont;
						}
					}
					if (!font.equals(currentState.font)) {
						builder.flush(currentState, sb);
						currentState.font = font;
					}
					break;
				case 'H':
					tmp = readToSemicolon(iterator);
					double newh;
					boolean heightFactor = false;
					// A trailing x or X makes the value relative. Example: \H2x; at height 2.5
					// gives 5.0, while \H0.5; sets 0.5 directly.
					char l = tmp.length() > 0 ? tmp.charAt(tmp.length() - 1): '\0';
					if (l == 'x' || l == 'X') {
						heightFactor = true;
						tmp = tmp.substring(0, tmp.length() - 1);
					}
					newh = parseLength(tmp);
					if (heightFactor) {
						newh *= currentState.height;
					}
					if (newh != currentState.height) {
						builder.flush(currentState, sb);
						currentState.height = newh;
					}
					break;
				case 'L':
					// Bit 1 of flags tracks underline and bit 2 overline, so the flush happens
					// only when the switch changes the state.
					if ((currentState.flags & 1) == 0) {
						builder.flush(currentState, sb);
						currentState.setUnderline(true);
					}
					break;
				case 'O':
					if ((currentState.flags & 2) == 0) {
						builder.flush(currentState, sb);
						currentState.setOverline(true);
					}
					break;
				case 'l':
					if ((currentState.flags & 1) != 0) {
						builder.flush(currentState, sb);
						currentState.setUnderline(false);
					}
					break;
				case 'o':
					if ((currentState.flags & 2) != 0) {
						builder.flush(currentState, sb);
						currentState.setOverline(false);
					}
					break;
				case 'p':
					// paragraph properties
					tmp = readToSemicolon(iterator);
					// The new format is derived from the previous one, and the current builder
					// switches to it for the rest of its paragraph.
					format = new TextFormat(tmp, format, initHeight);
					builder.format = format;
					break;
				case 'P':
					// new paragraph
					builder.flush(currentState, sb);
					builder = new TextSegmentBuilder(format, currentState, this);
					layouter.addBuilder(builder);
					break;
				case 'Q':
					// Slanting; Changes the obliquing angle of text
					tmp = readToSemicolon(iterator);
					double angOblique = parseLength(tmp);
					if (angOblique != currentState.oblique) {
						builder.flush(currentState, sb);
						currentState.setOblique(angOblique);
					}
					break;
				case 'T':
					// Tracking, changes the horizontal spacing of characters
					tmp = readToSemicolon(iterator);
					double track = parseLength(tmp);
					if (track != currentState.tracking) {
						builder.flush(currentState, sb);
						currentState.setTracking(track);
					}
					break;
				case 'S': // stack
					// Flushing first puts the stacked piece after the text that came before it; if
					// the fraction cannot be parsed, the raw token is kept as plain text.
					builder.flush(currentState, sb);
					tmp = readToSemicolon(iterator);
					try {
						builder.addStacked(currentState, new StackedText(tmp, currentState));
					} catch (FractionParseException e) {
						Debug.error(e);
						sb.append(tmp);
					}
					break;
				case 'W': // width factor
					tmp = readToSemicolon(iterator);
					double widthFactor;
					boolean widthRelative = false;
					// Only a lowercase x marks a relative width here. Example: \W2x; at width
					// factor 3 gives 6, which lies outside 0.2 to 5.0 and is ignored with a
					// warning.
					if (tmp.endsWith("x")) {
						tmp = tmp.substring(0, tmp.length() -1);
						widthRelative = true;
					}
					widthFactor = parseLength(tmp);
					if (widthRelative) {
						widthFactor *= currentState.widthFactor;
					}
					if (widthFactor != currentState.widthFactor) {
						if (widthFactor >= 0.2 && widthFactor <= 5.0) {
							builder.flush(currentState, sb);
							currentState.setWidthFactor(widthFactor);
						} else {
							Debug.warn("Ignoring aspect ratio of " + widthFactor);
						}
					}
					break;
				case 'U':
				case 'u': // Unicode
					// readHexChar consumes the four hex digits after the selector, with an
					// optional '+' before them.
					sb.append(readHexChar(iterator));
					break;
				// \~ becomes a no-break space.
				case '~': sb.append('\u00a0'); break;
				// Escaped braces, backslash and caret are kept as literal characters.
				case '{': case '}': case '\\': case '^': sb.append(c); break;
				default:
					Debug.trace("Unknown escape selector for MTEXT escape: \\" + c);
				}
			} else if (c == '%') { // % Escape
				final char next = iterator.next();
				// After %% the next character picks a symbol, a toggle or a numeric code.
				if (next == '%') { // %% escape
					final char secondNext = iterator.next();
					switch (secondNext) {
					case '%': // %%% -> %
						sb.append('%');
						break;
					case 'd': case 'D': // %%d: Degree sign
						sb.append('\u00b0');
						break;
					case 'c': case 'C': // %%c: Diameter symbol
						sb.append('\u00f8');
						break;
					case 'p': case 'P': // %%p: Plus/Minus symbol
						sb.append('\u00b1');
						break;
					case 'o': case 'O':
						// %%o and %%u toggle overline and underline and flush first, like the
						// backslash switches.
						builder.flush(currentState, sb);
						currentState.setOverline(!currentState.isOverline());
						break;
					case 'u': case 'U':
						builder.flush(currentState, sb);
						currentState.setUnderline(!currentState.isUnderline());
						break;
					default: // %%nnn
						// Reads up to three digits in total. Example: %%1234 gives code 123, and
						// the '4' is read again as ordinary text. The code is narrowed to a byte,
						// so 176 is passed as -80 to the code page mapper.
						if (secondNext >= '0' && secondNext <= '9') {
							int countdown = 3;
							char code = (char)(secondNext - '0');
							char thirdNext = iterator.next();
							while ((thirdNext >= '0' && thirdNext <= '9') && --countdown > 0) {
								code = (char)((code *10) + (thirdNext - '0'));
								thirdNext = iterator.next();
							}
							sb.append(Unicode.decode((byte)code, doc.getHeaderCodePage().getMapper()));
						}
						// Steps back one character so the for loop's next() rereads the character
						// that ended the sequence; after %%x the x is kept as text.
						iterator.previous();
						break;
					}
				} else { // no %% at all
					// A single % is kept, and stepping back lets the following character be
					// handled normally.
					sb.append('%');
					iterator.previous();
				}
			} else {
				switch (c) {
				case '\\': // Next char must be converted
					escapeMode = true;
					break;
				// A newline ends the current segment and drops the column context, so the next tab
				// starts a new column group.
				case '\n': // handle newline
					builder.flush(currentState, sb);
					builder.columnGroup = null;
					builder.column = null;
					break;
				case '\r':
					break;
				// A tab opens a new column; the column group is created once and reused by further
				// tabs until the next newline.
				case '\t':
					// start a new column
					{
						final TextState ts = currentState;
						final TextSegmentBuilder tsb = builder;

						builder.flush(ts, sb);
						builder.column = new TextColumn(tsb.format, ts);
						if (builder.columnGroup == null) {
							builder.columnGroup = builder.createColumnGroup(ts);
							builder.addGroup(builder.columnGroup);
						}
						builder.columnGroup.add(builder.column);
					}
					break;
				case '{': // push new settings
					// A copy is pushed and currentState stays the live object, so '}' restores the
					// saved copy.
					stateStack.push(new TextState(currentState));
					break;
				case '}':
					// pop old settings
					if (!stateStack.isEmpty()) {
						builder.flush(currentState, sb);
						currentState = stateStack.pop();
						break;
					} // else fall through!
				default:
					sb.append(c);
				}
			}
		}

		// Emits the characters that remain after the last state change.
		builder.flush(currentState, sb);

		DxfPoint2D insPoint = new DxfPoint2D(0, 0);
		// Layout happens at the origin; placing the text in the drawing is left to toFont.
		layouter.layoutAt(insPoint, initHeight);

		LayoutBounds b = layouter.getBox(0);
		Collection<TextPart> parts = new LinkedList<TextPart>();
		layouter.collectParts(parts);

		if (b.isValid()) {
			if (attachment > 0 && attachment <= 9) {
				double dx, dy;
				// Example: attachment 6 gives horAlign 5 % 3 = 2, so dx = -refWidth, and verAlign
				// 5 / 3 = 1, so dy is minus the box middle.
				int horAlign = (attachment - 1) % 3;
				dx = 0;
				switch (horAlign) {
				case 0:
					break;
				case 1:
					dx = -refWidth / 2;
					break;
				case 2:
					dx = -refWidth;
					break;
				}
				int verAlign = (attachment - 1) / 3;
				dy = 0;
				switch (verAlign) {
				case 0:
					dy = -b.getTop().y;
					break;
				case 1:
					dy = -b.getMiddle().y;
					break;
				case 2:
					dy = -b.getBottom().y;
					break;
				}
				for (TextPart p : parts) {
					p.translate(dx, dy);
				}
			}
		}

		// The array can be empty when the text produced no parts.
		return parts.toArray(new TextPart[parts.size()]);
	}


	/**
	 * An empty string gives 0, so \Q; or \T; reset to 0; other non-numeric text throws
	 * NumberFormatException.
	 */
	public static double parseLength(String x) {
		if (x.length() == 0) {
			return 0;
		} else {
			return Double.parseDouble(x);
		}
	}


	/**
	 * @param doc load extended text information from here
	 * @return extended text or <tt>null</tt>
	 */
	private String readExtendedText(DxfDocument doc) {
		// Follows the extension dictionary to an entry named ACAD_MTEXT_2008_RT and joins all
		// group 1 strings of the xrecord it points to. A handle resolving to another type is
		// caught and logged, which yields null. An xrecord without code 1 groups returns an empty
		// string, not null.
		try {
			Handle dictHandle = xDictionaryHandle;
			if (dictHandle == null) {
				return null;
			}
			DxfDICTIONARY dict;
			dict = (DxfDICTIONARY)doc.findByHandle(dictHandle);
			if (dict != null) {
				for (DictionaryEntry de : dict.getEntries()) {
					if ("ACAD_MTEXT_2008_RT".equals(de.name)) {
						// get handle and search for text
						Handle recordHandle;
						recordHandle = de.handle;
						if (recordHandle != null) {
							try {
								DxfXRECORD xrecord;
								xrecord = (DxfXRECORD)doc.findByHandle(recordHandle);
								if (xrecord != null) {
									StringBuilder sb = new StringBuilder();
									for (DxfGroup g : xrecord.getValues()) {
										if (g.getGroupCode() == 1) {
											sb.append(g.getStringValue());
										}
									}
									return sb.toString();
								}
							} catch (ClassCastException x) {
								Debug.error(x);
							}
						}
					} else {
						Debug.trace("Check dictionary entry (need possible code modification): %0", de.name);
					}
				}
			}
		} catch (ClassCastException x) {
			Debug.error(x);
		}
		return null;
	}

	/**
	 * Reads an optional '+' and then four characters as hex. Example: \U+00B0 gives 0xB0. If the
	 * text ends early, CharacterIterator.DONE is appended, parsing fails and '?' is returned.
	 */
	static char readHexChar(StringCharacterIterator iterator) {
		StringBuilder sb = new StringBuilder(4);
		char nextChar = iterator.next();
		if (nextChar == '+') {
			sb.append(iterator.next());
		} else {
			sb.append(nextChar);
		}
		sb.append(iterator.next());
		sb.append(iterator.next());
		sb.append(iterator.next());
		try {
			return (char)Integer.parseInt(sb.toString(), 16);
		} catch (NumberFormatException ex) {
			Debug.error(ex);
			return '?';
		}
	}

	static String readToSemicolon(StringCharacterIterator iterator) {
        return readToken(iterator, null);
	}

    /**
     * Parse for a token.
     *
     * @param iterator the iterator
     * @param tokenchars The characters permitted in the token. '\\' and ';' are always stopchars.
     *                   If <tt>null</tt> is given, it implies "all characters allowed".
     * @return the string. Note that it *can* have zero length. */
    private static String readToken(StringCharacterIterator iterator, String tokenchars) {
        // Starts at the character after the current one. A ';' is consumed, while a backslash or a
        // disallowed character is left for the caller's loop. Example: \C12x reads "12" and leaves
        // x as text.
        StringBuilder sb = new StringBuilder();
        char next = iterator.next();
        while (next != CharacterIterator.DONE) {
        	if (next == ';') {
        		break;
        	}

            if (next == '\\') {
            	// This also stops parsing: the next escape can follow
            	// directly when ';' has been omitted.
                iterator.previous();
                break;
            }

            if (tokenchars == null) {
                sb.append(next);
            } else {
            	if (tokenchars.indexOf(next) < 0) {
            		iterator.previous();
            		break;
            	}
            	sb.append(next);
            }
            next = iterator.next();
        }
        return sb.toString();
    }


	/**
	 * Return transformation matrix from font space to DXF space.
	 * @param b corresponding TextPart
	 * @return Transformation matrix from font space to DXF space.
	 */
	public final Transform3D toFont(TextPart[] b) {
	    // Must run after attach has filled xAxisDir. The matrix maps font x and y onto the text's
	    // x axis and its perpendicular, z onto the extrusion, and the origin onto insertPoint.
	    Direction3D xAxis = xAxisDir;
	    // The y axis is extrusion cross x. Normalizing changes xAxisDir and extrusion in place.
	    // The matrix columns are the three axes, with the insert point last. This relies on
	    // attach having set xAxisDir.
	    Direction3D yAxis = upwardDir.cross(xAxis);
		Vector3D location = insertPoint;
		xAxis.normalize();
		yAxis.normalize();
		upwardDir.normalize();
		return new Matrix3D(
				xAxis.x, yAxis.x, upwardDir.x, location.x,
				xAxis.y, yAxis.y, upwardDir.y, location.y,
				xAxis.z, yAxis.z, upwardDir.z, location.z
		);
	}

	@Override
	public final EntityKind getKind() {
		return ExtendedEntityVisitor.mtext;
	}

	/**
	 * Derive the x axis direction from the rotation if missing and trim unused column heights.
	 */
	@Override
	public final boolean attach(DxfDocument doc) {
		// Entities read without header handling log a warning, but attach still continues.
		if (!doc.hasHeaderHandling()) {
			doc.warnFutureEntity(this);
		}
		if (xAxisDir == null) {
			// Example: rotation 0 gives the direction (1, 0, 0).
			xAxisDir = new Direction3D(Math.cos(rotationRad), Math.sin(rotationRad), 0);
		}
		// Cuts the heights at the first NaN slot. Example: columnCount 3 with only two heights
		// read leaves an array of length 2.
		if (columns != null && columns.heights != null) {
			for (int i = 0; i < columns.heights.length; ++i) {
				if (Double.isNaN(columns.heights[i])) {
					double[] newHeights = new double[i];
					System.arraycopy(columns.heights, 0, newHeights, 0, i);
					columns.heights = newHeights;
					break;
				}
			}
		}
		return super.attach(doc);
	}

	/**
	 * Return the type name.
	 */
	@Override
	public final String getDxfName() {
		return "MTEXT";
	}

	/**
	 * Return clean text of MTEXT without any formatting characters.
	 * @param codePage the code page used to decode character codes
	 * @return clean text of MTEXT
	 */
	public final String describe(CodePage codePage) {
		// Uses only the group 1/3 text, not the extended dictionary text that loadFonts prefers.
		return stripFormatting(codePage, text);
	}

	static String stripFormatting(CodePage codePage, String text2) {
		StringBuilder sb = new StringBuilder();
	    StringCharacterIterator iterator = new StringCharacterIterator(text2);
	    char c;
	    boolean escaped = false;
	    boolean caret = false;
	    for (c = iterator.first(); c != CharacterIterator.DONE; c = iterator.next()) {
	    	if (escaped) {
	    		escaped = false;
	    		switch (c) {
	    		case 'A': readToken(iterator, "012456789"); break;
	    		case 'C': readToken(iterator, "0123456789"); break;
	    		case 'F': case 'f': readToSemicolon(iterator); break;
	    		case 'l': case 'L': case 'o': case 'O': break;
	    		case 'P': // new paragraph
	    			sb.append(' ');
	    			break;
	    		case 'p': readToSemicolon(iterator); break;	// ignore paragraph settings
	    		case 'S': // stack text
	    			{
		    			final String στοιβανός = readToSemicolon(iterator);
		    			try {
							// The first two pieces of the split are joined with no separator; if
							// the token cannot be split, it is appended raw.
							final String[] split = StackedText.split(στοιβανός);
			    			sb.append(split[0]);
			    			sb.append(split[1]);
						} catch (FractionParseException x) {
							sb.append(στοιβανός);
						}
	    			}
	    			break;
	    		case 'H':
	    			readToSemicolon(iterator);
	    			break;
	    		case 'Q': readToSemicolon(iterator); break; // oblique
	    		case 'T': readToSemicolon(iterator); break; // tracking
	    		case 'U': case 'u': // Unicode
	    			sb.append(readHexChar(iterator));
	    			break;
	    		case 'W':
	    			readToSemicolon(iterator);
	    			break;
	    		case '~': sb.append('\u00a0'); break;
	    		case '{': case '}': case '\\': case '^': sb.append(c); break;
	    		default:
	    			Debug.trace("Unknown escape selector for MTEXT escape: \\" + c);
	    		}
	    	} else if (c == '%') { // % Escape
				final char next = iterator.next();
				if (next == '%') { // %% escape
					final char secondNext = iterator.next();
					switch (secondNext) {
					case '%': // %%% -> %
						sb.append('%');
						break;
					case 'd': case 'D': // %%d: Degree sign
						sb.append('\u00b0');
						break;
					case 'c': case 'C': // %%c: Diameter symbol
						sb.append('\u00f8');
						break;
					case 'p': case 'P': // %%p: Plus/Minus symbol
						sb.append('\u00b1');
						break;
					// The overline and underline toggles carry no text, so they are dropped.
					case 'o': case 'O':
					case 'u': case 'U':
						break;
					default: // %%nnn
						if (secondNext >= '0' && secondNext <= '9') {
							int countdown = 3;
							char code = (char)(secondNext - '0');
							char thirdNext = iterator.next();
							while ((thirdNext >= '0' && thirdNext <= '9') && --countdown > 0) {
								code = (char)((code *10) + (thirdNext - '0'));
								thirdNext = iterator.next();
							}
							sb.append(Unicode.decode((byte)code, codePage.getMapper()));
						}
						iterator.previous();
						break;
					}
				} else { // no %% at all
					sb.append('%');
					iterator.previous();
				}
	    	} else if (caret) {
	    		caret = false;
	    		switch (c) {
	    		case 'I': sb.append(' '); break;
	    		case 'J': sb.append(' '); break;
	    		default:
	    			Debug.trace("Unexpected sequence '^" + "%0' in MTEXT", Character.toString(c));
	    			// Unknown caret sequences keep both characters in the output.
	    			sb.append('^').append(c);
	    		}
	    	} else {
	    		switch (c) {
	    		case '\\': // Next char must be converted
	    			escaped = true;
	    			break;
	    		case '^': // Escape Control codes
	    			caret = true;
	    			break;
	    		case '{': case '}': // ignore
	    			break;
	    		default:
	    			sb.append(c);
	    		}
	    	}
	    }

	    return sb.toString();
	}

	/**
	 * Get ascent of state. Vertical text has ascent on right side.
	 * @param state object to get ascent from
	 * @return a point with a valid ascent
	 */
	public static Vector2D getAscent(TextState state) {
		// For vertical text the metric goes on the x axis, otherwise on the y axis; getDescent,
		// getLeading and getBaseline follow the same rule.
		DxfFont font = state.font;
		if (state.vertical) {
			return new Vector2D(font.ascent(state.height), 0);
		} else {
			return new Vector2D(0, font.ascent(state.height));
		}
	}

	/**
	 * Get descent of state. Vertical text has descent on left side.
	 * @param state object to get descent from
	 * @return a point with a valid descent
	 */
	public static Vector2D getDescent(TextState state) {
		DxfFont font = state.font;
		if (state.vertical) {
			return new Vector2D(font.descent(state.height), 0);
		} else {
			return new Vector2D(0, font.descent(state.height));
		}
	}

	/**
	 * Get leading of state. Vertical text has leading on left side.
	 * @param state object to get leading from
	 * @return a point with a valid leading
	 */
	public static Vector2D getLeading(TextState state) {
		DxfFont font = state.font;
		if (state.vertical) {
			return new Vector2D(font.leading(state.height), 0);
		} else {
			return new Vector2D(0, font.leading(state.height));
		}
	}

	/**
	 * Get baseline of state. Vertical text has descent on right side.
	 * @param state object to get baseline from
	 * @return a point with a valid baseline
	 */
	public static Vector2D getBaseline(TextState state) {
		DxfFont font = state.font;
		if (state.vertical) {
			return new Vector2D(font.baseline(state.height), 0);
		} else {
			return new Vector2D(0, font.baseline(state.height));
		}
	}

}
