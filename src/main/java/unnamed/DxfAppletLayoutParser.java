/*
 * Builds a Swing user interface from a layout XML document by acting as a SAX content handler,
 * creating components, menus, borders and the status bar as their tags start and attaching them to
 * the applet. Nesting is tracked with currentContainer, which container tags replace when they
 * start and restore to the container's parent when they end, and with the applet's menu stack for
 * menus. The model view tag and the tags that depend on it (model maps, view selectors, projection
 * panels) are only recorded with their container and a copy of their attributes while parsing.
 * Once the document ends, endDocument builds the view from the recorded model view settings,
 * places the recorded components and notifies the view listeners registered while parsing. Errors
 * from tags and from building the view are raised as SAXException and converted to
 * SAXParseException carrying the document position.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;
import de.torrino.util.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the layout XML file.
 */
public final class DxfAppletLayoutParser extends DefaultHandler {
  // The root container
  private final Container rootContainer;
  // The current container among which new components are to be added.
  private Container currentContainer = null;
  // The applet
  final DxfApplet applet;
  // Placeholder for '<modelview>' which must be re-parsed later
  // to allow the correct parsing of "bgcolor" etc. parameters
  // therein + the position of the model view container.
  private ParserBase modelView;
  // Placeholders for '<modelmap>' tag which must be re-parsed later
  private final Collection modelMaps = new LinkedList();
  // Placeholders for '<viewselect>' tag which must be re-parsed later
  private final Collection viewSelects = new LinkedList();
  // Placeholders for '<projectionpanel>' tag which must be re-parsed later
  private final Collection projectionPanels = new LinkedList();
  // Frame which receives the menu bar, may be null
  private final JFrame frame;
  // Where the parser is, for the line of an error
  private Locator locator;
  // The line of the '<modelview>' tag
  private int modelViewLine = -1;


  /**
   * Creates the parser.
   */
  public DxfAppletLayoutParser(final DxfApplet applet,
                               final Container rootContainer, final JFrame frame) {
    super();
    this.applet = applet;
    this.rootContainer = rootContainer;
    this.frame = frame;
    // Every placement in addComponent uses BorderLayout constraints for the root, so the root
    // container's layout is replaced here before any tag is read.
    rootContainer.setLayout(new BorderLayout());
  }


  @Override
  public void setDocumentLocator(final Locator locator) {
    // Kept so that errors raised while handling a tag can report where the parser is; startElement
    // and endDocument build their SAXParseException from it, and the <modelview> line is read from
    // it.
    this.locator = locator;
  }


  /**
   * Splits an argument list written as "(a, b, ...)" into its top-level arguments. Commas inside
   * nested parentheses or inside single quotes do not split, and one pair of quotes around a whole
   * argument is removed. Example: "(red, 'a,b', line(black, 2))" yields the three strings "red",
   * "a,b" and "line(black, 2)". The list "()" yields an empty array, while "( )" yields one empty
   * string.
   */
  private static String[] parseArgs(final String text) throws SAXException {
    final String str = text.trim();
    // After trimming, the text must start with '(' and end with ')'; anything else, such as a
    // border keyword followed by trailing text, is rejected.
    if (str.charAt(0) != '(' || str.charAt(str.length() - 1) != ')')
      throw new SAXException("Not a valid argument list: " + str);

    final String inner = str.substring(1, str.length() - 1);

    Collection args = new LinkedList();
    if (inner.length() > 0) {
      // A comma is appended so the last argument is ended by the same branch as every other one;
      // the error messages strip it again.
      final String s = inner + ',';
      int p = 0;
      int depth = 0;
      boolean inQuote = false;
      for (int i = 0; i < s.length(); i++) {
        final char c = s.charAt(i);
        // Inside quotes every character except the closing quote is ordinary, so parentheses and
        // commas there change neither the depth nor the splitting.
        if (inQuote) {
          if (c == '\'') {
            inQuote = false;
          }
        } else {
          // not in quotes
          switch (c) {
            case'\'':
              inQuote = true;
              break;
            case'(':
              ++depth;
              break;
            // A closing parenthesis with no open one fails at once: for "(a))" the inner text is
            // "a)", whose ')' takes the depth to -1.
            case')':
              --depth;
              if (depth < 0)
                throw new SAXException("Too many closing parenthesis in " + s.substring(0, s.length() - 1));
              break;
            // Only a comma at depth 0 ends an argument; p marks where the current argument began.
            case',':
              if (depth == 0) {
                String v = s.substring(p, i).trim();
                // Quotes are removed only when both the first and the last character are quotes,
                // so "'x" keeps its quote; whitespace outside the quotes has already been trimmed.
                if (v.length() >= 2 && v.charAt(0) == '\'' && v.charAt(v.length() - 1) == '\'') {
                  v = v.substring(1, v.length() - 1);
                }
                args.add(v);
                p = i + 1;
              }
              break;
          }
        }
      }

      // Unclosed parentheses or an unclosed quote are detected only after the whole text is
      // scanned, since either may legally span several commas.
      if (depth != 0)
        throw new SAXException("Unbalanced parenthesis in " + s.substring(0, s.length() - 1));
      if (inQuote)
        throw new SAXException("Unbalanced ' in " + s.substring(0, s.length() - 1));
    }
    // Arguments keep their order of appearance.
    return (String[]) args.toArray(new String[args.size()]);
  }


  /**
   * Wraps the number parse so a bad integer in an attribute surfaces as a SAXException, which the
   * handler entry points turn into a positioned parse error.
   */
  private static int parseInt(final String s) throws SAXException {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException ex) {
      throw new SAXException("Not an integer number: " + s, ex);
    }
  }


  /**
   * Sets or clears the bits of one named command flag in old. Names are matched in lower case
   * against the applet's command flag map, whose values are Long masks. An unknown name fails with
   * a message listing every known name, joined with ", ".
   */
  private static long applyState(final String s, long old, final boolean state) throws SAXException {
    final Long mask = (Long) DxfApplet.getCommandFlags().get(s.toLowerCase());
    if (mask == null) {
      StringBuilder sb = new StringBuilder();
      for (Iterator iter = DxfApplet.getCommandFlags().keySet().iterator(); iter.hasNext();) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append((String) iter.next());
      }
      throw new SAXException("Unknown state value '" + s + "'!\nPossible values: " + sb);
    }
    // With state true the mask bits are added, otherwise removed: for old 0b0111 and mask 0b0010,
    // setting gives 0b0111 and clearing gives 0b0101.
    if (state) {
      return old | mask.longValue();
    } else {
      return old & ~mask.longValue();
    }
  }


  /**
   * Turns a text such as "a b -c +d" into a flag mask. Tokens are separated by spaces, '+' or '-',
   * and a sign switches the mode for all following tokens until the next sign, starting in set
   * mode from an empty mask. For that example a and b are set, c is cleared, then d is set;
   * clearing only removes bits set earlier in the same text, because the mask starts at zero.
   */
  private long parseStates(final String text) throws SAXException {
    // The appended space ends the last token, so it is applied inside the loop.
    final String str = text + ' ';
    long flags = 0L;
    int where = 0;
    boolean state = true;

    for (int i = 0; i < str.length(); i++) {
      switch (str.charAt(i)) {
        case' ':
          if (i > where)
            flags = applyState(str.substring(where, i), flags, state);
          where = i + 1;
          break;
        // A sign first applies any token directly before it in the current mode, so "a+b" sets a
        // and then b, while "a-b" sets a and then clears b.
        case'+':
        case'-':
          if (i > where)
            flags = applyState(str.substring(where, i), flags, state);
          where = i + 1;
          // The new mode stays in effect across spaces until another sign appears.
          state = str.charAt(i) == '+';
      }
    }

    return flags;
  }


  /**
   * Builds a paper size action from "paper(format, [scale,] color, mode)". PaperFormat must
   * recognise the format, the scale is optional, and the mode is a string of letters with an
   * optional "[tag]" that groups actions. The new action is registered both as a view listener and
   * as a print hook of the applet, so each call creates and registers a separate action.
   */
  private Action paperAction(final String s) throws SAXException {
    // substring(5) starts at the opening parenthesis, which parseArgs requires.
    final String[] ss = parseArgs(s.substring(5)); // after "paper"
    final String scale;
    final Color c;
    final String m;
    // Only 3 or 4 arguments are accepted; with 3 there is no scale, and the color and mode move
    // down by one position.
    if (ss.length < 3 || ss.length > 4)
      throw new SAXException("Need 3 or 4 arguments for paper action: " + s);
    final PaperFormat format = PaperFormat.parse(ss[0]);
    if (format == null) {
      throw new SAXException("Unknown paper '" + ss[0] + "' format in paper action: " + s);
    }
    if (ss.length == 4) {
      scale = ss[1];
      c = DxfApplet.parseColor(ss[2]);
      m = ss[3].toLowerCase();
    } else {
      // A null scale is passed to the action when the scale argument is left out.
      scale = null;
      c = DxfApplet.parseColor(ss[1]);
      m = ss[2].toLowerCase();
    }
    Quantity unitLength;
    // The model unit length comes from the application parameter, parsed with Locale.US; an
    // unparsable value is logged and replaced by 1 mm rather than failing the layout.
    try {
      unitLength = Quantity.parse(AppParameters.getString(DxfApplet.PARAM_MODEL_UNIT_LENGTH, "1mm"), Locale.US);
    } catch (QuantityException e) {
      Debug.error(e);
      unitLength = new Quantity(1.0, Unit.MILLIMETER);
    }

    // Scan for custom action tag
    int i = m.indexOf('[');
    final String m2;
    final String tag;
    if (i >= 0) {
      // The tag is the text between the first '[' and the first ']'. A missing ']' gives j = -1,
      // and a ']' placed before the '[' also gives j < i; both are rejected.
      int j = m.indexOf(']');
      if (j < i)
        throw new SAXException("Incorrect syntax for paper() plc parameter: " + m);
      tag = m.substring(i + 1, j);
      // The bracketed part is cut out so its letters do not count as mode letters: "pl[grp]m"
      // gives tag "grp" and mode "plm". Because m was lowercased, the tag is lowercase too.
      m2 = m.substring(0, i) + m.substring(j + 1);
    } else {
      tag = null;
      m2 = m;
    }
    // Each of the letters p, l and c sets one constructor flag by mere presence; order and
    // repetition do not matter.
    final PaperSizeAction a = new PaperSizeAction(format, scale, c, unitLength, m2.indexOf('p') >= 0,
        m2.indexOf('l') >= 0, m2.indexOf('c') >= 0);
    a.setShowMargin(m2.indexOf('m') >= 0);
    a.setOrientationPreference(m2.indexOf('a') >= 0);
    // All paper actions with the same tag share one PaperActionGroup, created on first use.
    if (tag != null) {
      PaperActionGroup group = (PaperActionGroup) DxfApplet.getPaperActionGroups(applet).get(tag);
      if (group == null) {
        group = new PaperActionGroup();
        DxfApplet.getPaperActionGroups(applet).put(tag, group);
      }
      group.add(a);
    }
    // Registered here, the action receives the view through the view listeners, which buildViews
    // notifies once the view exists.
    DxfApplet.getViewListeners(applet).add(new PaperActionListener(a));
    DxfApplet.getPrintHooks(applet).add(a);
    return a;
  }


  /**
   * Maps an action name from the layout to one or more Swing actions. A name starting with
   * "paper(" in any case builds a new paper action; any other name is looked up lowercased in the
   * applet's action map, where one name can stand for several actions.
   */
  private Action[] resolveActions(final String s) throws SAXException {
    if (s.toLowerCase().startsWith("paper(")) {
      return new Action[]{paperAction(s)};
    }
    final Action[] actions = (Action[]) DxfApplet.getActionMap(applet).get(s.toLowerCase());
    // The error message lists every known action name, joined with ", ".
    if (actions == null) {
      StringBuilder sb = new StringBuilder();
      for (Iterator iter = DxfApplet.getActionMap(applet).keySet().iterator(); iter.hasNext();) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append((String) iter.next());
      }
      throw new SAXException("Unknown action '" + s + "'!\nKnown actions: " + sb);
    }
    return actions;
  }


  /**
   * Resolves a "${key}" text through Messages; any other text, including null, is returned
   * unchanged, so callers can still test the result for null to detect a missing attribute.
   */
  private static String resolveTag(final String str) {
    if (str == null) {
      return null;
    }
    // Example: "${title}" looks up the key "title", while "x${title}" is returned as is, because
    // the marker must enclose the whole text.
    if (str.startsWith("${") && str.endsWith("}")) {
      try {
        return Messages.getString(str.substring(2, str.length() - 1));
      } catch (MissingResourceException ex) {
        Debug.warn("Cannot resolve tag '" + str + "'");
        // A missing key is only warned about, and the bare key is shown instead, so the layout
        // still loads.
        return str.substring(2, str.length() - 1);
      }
    } else {
      return str;
    }
  }


  /**
   * Builds a border from a description such as "compound(empty(2,2,2,2), line(black))". The
   * keyword is matched case-insensitively, then its argument list is parsed by parseArgs; compound
   * and titled borders take border descriptions as arguments and parse them recursively. A null
   * description yields null, and an unknown keyword or a wrong argument count fails.
   */
  private Border parseBorder(final String borderStr) throws SAXException {
    if (borderStr == null) {
      return null;
    }
    // Only the keyword test uses the lowercased copy; the arguments are taken from the original
    // text, so colors and titles keep their case.
    final String str = borderStr.toLowerCase();
    if (str.startsWith("bevel(")) {
      // Each substring offset equals the keyword's length, so the argument text starts at the
      // opening parenthesis.
      final String[] ss = parseArgs(borderStr.substring(5)); // after "bevel"
      final int type;
      // Zero arguments are rejected before ss[0] is read as the bevel type.
      if (ss.length == 0) {
        throw new SAXException("Not a valid number of color parameters for bevel border: " + borderStr);
      }
      if ("lowered".equalsIgnoreCase(ss[0])) {
        type = BevelBorder.LOWERED;
      } else if ("raised".equalsIgnoreCase(ss[0])) {
        type = BevelBorder.RAISED;
      } else {
        throw new SAXException("Not a valid bevel type: " + ss[0]);
      }
      // After the type, no colors, two colors or four colors may follow, giving 1, 3 or 5
      // arguments.
      switch (ss.length) {
        case 1:
          return BorderFactory.createBevelBorder(type);
        case 3:
          return BorderFactory.createBevelBorder(type, DxfApplet.parseColor(ss[1]),
              DxfApplet.parseColor(ss[2]));
        case 5:
          return BorderFactory.createBevelBorder(type, DxfApplet.parseColor(ss[1]),
              DxfApplet.parseColor(ss[2]), DxfApplet.parseColor(ss[3]),
              DxfApplet.parseColor(ss[4]));
        default:
          throw new SAXException("Not a valid number of color parameters for bevel border: " + borderStr);
      }
    } else if (str.startsWith("compound(")) {
      final String[] ss = parseArgs(borderStr.substring(8)); // after "compound"
      switch (ss.length) {
        case 0:
          return BorderFactory.createCompoundBorder();
        case 2:
          // Each argument is itself a border description; parseArgs kept its nested parentheses
          // intact.
          return BorderFactory.createCompoundBorder(parseBorder(ss[0]), parseBorder(ss[1]));
        default:
          throw new SAXException("Not a valid number of parameters for compound border: " + borderStr);
      }
    } else if (str.startsWith("empty(")) {
      final String[] ss = parseArgs(borderStr.substring(5)); // after "empty"
      switch (ss.length) {
        case 0:
          return BorderFactory.createEmptyBorder();
        // The four integers are passed in the order top, left, bottom, right of
        // BorderFactory.createEmptyBorder.
        case 4:
          return BorderFactory.createEmptyBorder(parseInt(ss[0]), parseInt(ss[1]),
              parseInt(ss[2]), parseInt(ss[3]));
        default:
          throw new SAXException("Not a valid number of parameters for empty border: " + borderStr);
      }
    } else if (str.startsWith("etched(")) {
      final String[] ss = parseArgs(borderStr.substring(6)); // after "etched"
      // The argument count decides the form. With 0 or 2 arguments there is no type, and two
      // arguments are two colors, so "etched(lowered, red)" is read as two colors; with 1 or 3
      // arguments the first one is the type.
      if (ss.length == 0) {
        return BorderFactory.createEtchedBorder();
      } else if (ss.length == 2) {
        return BorderFactory.createEtchedBorder(DxfApplet.parseColor(ss[0]),
            DxfApplet.parseColor(ss[1]));
      } else {
        final int type;
        if ("lowered".equalsIgnoreCase(ss[0])) {
          type = EtchedBorder.LOWERED;
        } else if ("raised".equalsIgnoreCase(ss[0])) {
          type = EtchedBorder.RAISED;
        } else {
          throw new SAXException("Not a valid etched type: " + ss[0]);
        }
        switch (ss.length) {
          case 1:
            return BorderFactory.createEtchedBorder(type);
          case 3:
            return BorderFactory.createEtchedBorder(type, DxfApplet.parseColor(ss[1]),
                DxfApplet.parseColor(ss[2]));
          default:
            throw new SAXException("Not a valid number of parameters for etched border: " + borderStr);
        }
      }
    } else if (str.startsWith("line(")) {
      // One argument is the line color; a second one is the thickness as an integer.
      final String[] ss = parseArgs(borderStr.substring(4)); // after "line"
      switch (ss.length) {
        case 1:
          return BorderFactory.createLineBorder(DxfApplet.parseColor(ss[0]));
        case 2:
          return BorderFactory.createLineBorder(DxfApplet.parseColor(ss[0]), parseInt(ss[1]));
        default:
          throw new SAXException("Not a valid number of parameters for line border: " + borderStr);
      }
    } else if (str.startsWith("loweredbevel(")) {
      // The lowered and raised bevel shorthands accept only an empty argument list.
      final String[] ss = parseArgs(borderStr.substring(12)); // after "loweredbevel"
      switch (ss.length) {
        case 0:
          return BorderFactory.createLoweredBevelBorder();
        default:
          throw new SAXException("Not a valid number of parameters for loweredBevel border: " + borderStr);
      }
    } else if (str.startsWith("matte(")) {
      // Matte needs the four integer insets followed by the color.
      final String[] ss = parseArgs(borderStr.substring(5)); // after "matte"
      switch (ss.length) {
        case 5:
          return BorderFactory.createMatteBorder(parseInt(ss[0]), parseInt(ss[1]),
              parseInt(ss[2]), parseInt(ss[3]), DxfApplet.parseColor(ss[4]));
        default:
          throw new SAXException("Not a valid number of parameters for matte border: " + borderStr);
      }
    } else if (str.startsWith("raisedbevel(")) {
      final String[] ss = parseArgs(borderStr.substring(11)); // after "raisedbevel"
      switch (ss.length) {
        case 0:
          return BorderFactory.createRaisedBevelBorder();
        default:
          throw new SAXException("Not a valid number of parameters for raisedBevel border: " + borderStr);
      }
    } else if (str.startsWith("titled(")) {
      // One argument is just the title. With two or four arguments, the first is the inner border
      // and the second the title; both title forms pass through resolveTag.
      final String[] ss = parseArgs(borderStr.substring(6)); // after "titled"
      switch (ss.length) {
        case 1:
          return BorderFactory.createTitledBorder(resolveTag(ss[0]));
        case 2:
          return BorderFactory.createTitledBorder(parseBorder(ss[0]), resolveTag(ss[1]));
        case 4:
          // The four-argument form adds the justification and the title position, each matched
          // case-insensitively against a fixed set of names.
          final int justification;
          if ("left".equalsIgnoreCase(ss[2])) {
            justification = TitledBorder.LEFT;
          } else if ("right".equalsIgnoreCase(ss[2])) {
            justification = TitledBorder.RIGHT;
          } else if ("center".equalsIgnoreCase(ss[2])) {
            justification = TitledBorder.CENTER;
          } else if ("leading".equalsIgnoreCase(ss[2])) {
            justification = TitledBorder.LEADING;
          } else if ("trailing".equalsIgnoreCase(ss[2])) {
            justification = TitledBorder.TRAILING;
          } else if ("default".equalsIgnoreCase(ss[2])) {
            justification = TitledBorder.DEFAULT_JUSTIFICATION;
          } else {
            throw new SAXException("Not a valid justification type on titled border: " + ss[2]);
          }
          final int position;
          if ("above_top".equalsIgnoreCase(ss[3])) {
            position = TitledBorder.ABOVE_TOP;
          } else if ("top".equalsIgnoreCase(ss[3])) {
            position = TitledBorder.TOP;
          } else if ("below_top".equalsIgnoreCase(ss[3])) {
            position = TitledBorder.BELOW_TOP;
          } else if ("above_bottom".equalsIgnoreCase(ss[3])) {
            position = TitledBorder.ABOVE_BOTTOM;
          } else if ("bottom".equalsIgnoreCase(ss[3])) {
            position = TitledBorder.BOTTOM;
          } else if ("below_bottom".equalsIgnoreCase(ss[3])) {
            position = TitledBorder.BELOW_BOTTOM;
          } else if ("default".equalsIgnoreCase(ss[3])) {
            position = TitledBorder.DEFAULT_POSITION;
          } else {
            throw new SAXException("Not a valid position type on titled border: " + ss[3]);
          }
          return BorderFactory.createTitledBorder(parseBorder(ss[0]), resolveTag(ss[1]),
              justification, position);
        default:
          throw new SAXException("Not a valid number of parameters for titled border: " + borderStr);
      }
    } else {
      throw new SAXException("Unknown border type: " + borderStr);
    }
  }


  /**
   * Places comp into the given container according to its "pos" attribute, then applies the common
   * attributes. The container is a parameter rather than the field so that buildViews can place
   * recorded components into the containers saved when their tags were read.
   */
  private void addComponent(final Container currentContainer,
                            final JComponent comp, final Attributes attributes) throws SAXException {
    String constraints = BorderLayout.CENTER;
    // With no container the component is not placed at all; only its attributes are applied.
    if (currentContainer != null) {
      final String pos = attributes.getValue("pos");
      // A missing pos, or "center", means BorderLayout.CENTER.
      if (pos == null || "center".equalsIgnoreCase(pos)) {
        constraints = BorderLayout.CENTER;
      } else {
        // constraints stays null when the component has already been placed directly, as a split
        // side or a tab, so the generic add below is skipped.
        constraints = null;
        if ("north".equalsIgnoreCase(pos)) {
          constraints = BorderLayout.NORTH;
        } else if ("south".equalsIgnoreCase(pos)) {
          constraints = BorderLayout.SOUTH;
        } else if ("west".equalsIgnoreCase(pos)) {
          constraints = BorderLayout.WEST;
        } else if ("east".equalsIgnoreCase(pos)) {
          constraints = BorderLayout.EAST;
        } else if ("left".equalsIgnoreCase(pos) || "right".equalsIgnoreCase(pos)
            || "top".equalsIgnoreCase(pos) || "bottom".equalsIgnoreCase(pos)) {
          // "left" and "top" fill the first side of a split pane, "right" and "bottom" the second;
          // any other container fails the cast, which is reported as a misplaced pos.
          try {
            final JSplitPane split = (JSplitPane) currentContainer;
            if ("left".equalsIgnoreCase(pos) || "top".equalsIgnoreCase(pos)) {
              split.setLeftComponent(comp);
            } else {
              split.setRightComponent(comp);
            }
          } catch (ClassCastException ex) {
            throw new SAXException("Attribute pos is \"left\", \"right\", \"top\" or \"bottom\" for a component not in <splitpane>!");
          }
        } else if (currentContainer instanceof JTabbedPane) {
          ((JTabbedPane) currentContainer).addTab(resolveTag(pos), comp);
        } else {
          // Reached only for an unrecognised pos outside a tabbed pane. Inside a tabbed pane any
          // such value, resolved through resolveTag, becomes the tab title: pos="Layers" adds a
          // tab titled Layers.
          throw new SAXException("Unexpected value for pos attribute: \"" + pos + '"');
        }
      }
      if (constraints != null) {
        // Compass positions, including the default center, are refused inside a split pane, so
        // each child of <splitpane> must name its side.
        if (currentContainer instanceof JSplitPane)
          throw new SAXException("Attribute pos is not \"left\", \"right\", \"top\" or \"bottom\" for a component inside <splitpane>!");
        currentContainer.add(comp, constraints);
      }
    }
    // Attributes are applied even when the component was not placed.
    applyAttributes(comp, attributes);
  }


  /**
   * Applies the optional border, fg, bg, size, minsize and maxsize attributes; each absent
   * attribute leaves the component's own setting untouched.
   */
  private void applyAttributes(final JComponent comp, final Attributes attributes) throws SAXException {
    final String borderStr = attributes.getValue("border");
    if (borderStr != null) {
      comp.setBorder(parseBorder(borderStr));
    }
    final String foregroundStr = attributes.getValue("fg");
    if (foregroundStr != null) {
      comp.setForeground(DxfApplet.parseColor(foregroundStr));
    }
    final String backgroundStr = attributes.getValue("bg");
    if (backgroundStr != null) {
      comp.setBackground(DxfApplet.parseColor(backgroundStr));
    }
    final String preSizeStr = attributes.getValue("size");
    if (preSizeStr != null) {
      comp.setPreferredSize(DxfApplet.parseDimension(preSizeStr));
    }
    final String minSizeStr = attributes.getValue("minsize");
    if (minSizeStr != null) {
      comp.setMinimumSize(DxfApplet.parseDimension(minSizeStr));
    }
    final String maxSizeStr = attributes.getValue("maxsize");
    if (maxSizeStr != null) {
      comp.setMaximumSize(DxfApplet.parseDimension(maxSizeStr));
    }
  }


  /**
   * Places a component read from a tag into the innermost open container.
   */
  private void addToCurrent(final JComponent comp, final Attributes attributes) throws SAXException {
    addComponent(currentContainer, comp, attributes);
  }


  /**
   * This method is called when an element starts.
   * Reimplemented here to create the correct components.
   * All components are added to <code>currentContainer</code>, which
   * does always point to the lowest container into which something has to be inserted.
   * But all panels which are in fact only containers also have to change the
   * <code>currentContainer</code>.
   * The root tag may also set the main frame title.
   *
   * @param attributes Attributes describing this tag
   */
  @Override
  public final void startElement(final String namespaceURL,
                                 final String localName, final String rawName,
                                 final Attributes attributes) throws SAXException {
    // Every error from handling a tag is reported with the parser's current position; a
    // SAXParseException already carries a position and is passed on unchanged instead of being
    // wrapped again.
    try {
      startTag(rawName, attributes);
    } catch (SAXParseException e) {
      throw e;
    } catch (SAXException e) {
      throw new SAXParseException(e.getMessage(), locator, e);
    }
  }


  /**
   * Dispatches on the tag name. <dxfapplet> opens the document, a <ui> section accepts only <res>
   * tags until it ends, container tags become the new currentContainer, menu tags work on the
   * applet's menu stack, and the model view tags are only recorded for buildViews. Any other tag
   * name fails.
   */
  private void startTag(final String rawName, final Attributes attributes) throws SAXException {
    if ("dxfapplet".equals(rawName)) {
      // "dxfapplet" may only be the first tag
      if (currentContainer == null) {
        // currentContainer is null only before the root tag, so this check makes <dxfapplet> valid
        // only as the first tag; from here on new components go into the root container.
        currentContainer = rootContainer;
        final String frameTitleFormat = resolveTag(attributes.getValue("frametitle"));
        if (frameTitleFormat != null) {
          DxfApplet.setTitleFormat(applet, frameTitleFormat);
        }
        // Layout attributes on the root tag apply only when the root container is a JComponent.
        if (rootContainer instanceof JComponent) {
          applyAttributes((JComponent) rootContainer, attributes);
        }
      } else {
        throw new SAXException("<dxfapplet> is only allowed as root tag!");
      }
    } else {
      if (currentContainer == null)
        throw new SAXException("No <dxfapplet> root tag found!");
      // A non-null ui section means a <ui> section is open; until its end tag only <res> is
      // accepted.
      if (DxfApplet.getUiSection(applet) != null) {
        // A <res> tag needs a value plus either a key for one resource or a mask for several; the
        // key wins when both are given.
        if ("res".equals(rawName)) {
          final String value = attributes.getValue("value");
          if (value == null)
            throw new SAXException("Attribute 'value' is missing in <res> tag!");

          final String key = attributes.getValue("key");
          if (key != null) {
            // A resource that cannot be set is logged, and the tag is skipped rather than failing
            // the layout.
            if (!DxfApplet.getUiSection(applet).set(key, value)) {
              Debug.error("Cannot set ui resource '%0' to value '%1'", key, value);
              return;
            }
          } else {
            final String mask = attributes.getValue("mask");
            if (mask != null) {
              // The count of resources changed by the mask is only logged; zero matches is not an
              // error.
              int c = DxfApplet.getUiSection(applet).setByMask(mask, value);
              Debug.message("%2 values set with mask '%0' and value '%1'", mask, value, new Integer(c));
              return;
            } else {
              throw new SAXException("Attribute 'key' and 'mask' both missing in <res> tag! Need at least one!");
            }
          }
        } else {
          throw new SAXException("Tag not allowed in <ui> section: <" + rawName + ">");
        }
      } else {
        if ("ui".equals(rawName)) {
          // Starting a <ui> section switches startTag into the <res>-only branch above until
          // endElement clears it.
          DxfApplet.setUiSection(applet, new UiSection());
          return;
        } else if ("panel".equals(rawName)) {   // enter a panel: make current into Container
          // The panel is added to the current container first, so its own pos is resolved there,
          // and only then becomes the container for its children.
          final JPanel panel = new JPanel(new BorderLayout());
          addToCurrent(panel, attributes);
          currentContainer = panel;
        } else if ("menubar".equals(rawName)) {  // main menu
          // Only one menu bar is allowed; it is attached to the frame when there is one, else to
          // the applet in its page.
          if (DxfApplet.getMenuBar(applet) != null) {
            throw new SAXException("Not allowed: multiple menubars!");
          }
          // The new menu bar is stored on the applet before it is attached, so later <menu> tags
          // can reach it.
          DxfApplet.setMenuBar(applet, new JMenuBar());
          if (frame != null) {
            frame.setJMenuBar(DxfApplet.getMenuBar(applet));
          } else {
            applet.setJMenuBar(DxfApplet.getMenuBar(applet));
          }
        } else if ("menu".equals(rawName)) {
          final JMenu menu;
          // A menu is either named, with an optional mnemonic taken from the first character of
          // the resolved mnemo attribute, or built by TagMenu from a tag; name takes precedence
          // when both are present.
          final String name = attributes.getValue("name");
          if (name != null) {
            menu = new JMenu(resolveTag(name));
            final String mnemonicStr = resolveTag(attributes.getValue("mnemo"));
            if (mnemonicStr != null && mnemonicStr.length() > 0) {
              menu.setMnemonic(mnemonicStr.charAt(0));
            }
          } else {
            final String tag = attributes.getValue("tag");
            if (tag != null) {
              menu = new TagMenu(tag);
            } else {
              throw new SAXException("No 'tag' nor 'name' attribute for menu!");
            }
          }
          // The menu stack holds the open menus: with no open menu the new one goes
          // into the menu bar, otherwise it becomes a submenu of the innermost one. endElement
          // pops it.
          if (DxfApplet.getMenuStack(applet).isEmpty()) {
            DxfApplet.getMenuBar(applet).add(menu);
          } else {
            ((JMenu) DxfApplet.getMenuStack(applet).peek()).add(menu);
          }
          // Pushed even for top-level menus, so nested <action> and <separator> tags find this
          // menu at the top of the stack.
          DxfApplet.getMenuStack(applet).push(menu);
        } else if ("action".equals(rawName)) {
          final String name = attributes.getValue("name");
          if (name == null) {
            throw new SAXException("No name attribute for action!");
          }
          // The name is resolved before the menu check, so an unknown action is reported even
          // outside a menu.
          final Action[] actions = resolveActions(name);
          if (DxfApplet.getMenuStack(applet).isEmpty())
            throw new SAXException("No menu for action '" + name + "'!");
          // A name that maps to several actions adds all of them, in order, to the innermost open
          // menu.
          for (int i = 0; i < actions.length; i++) {
            ((JMenu) DxfApplet.getMenuStack(applet).peek()).add(actions[i]);
          }
        } else if ("separator".equals(rawName)) {
          if (DxfApplet.getMenuStack(applet).isEmpty())
            throw new SAXException("No menu for separator!");
          ((JMenu) DxfApplet.getMenuStack(applet).peek()).addSeparator();
        } else if ("splitpane".equals(rawName)) {
          // The type attribute defaults to horizontal and is matched by its first three letters in
          // any case, so "Vert" is accepted.
          final String orientation = attributes.getValue("type");
          String typeStr = orientation != null ? orientation.toLowerCase() : null;
          if (typeStr == null) {
            typeStr = "horizontal";
          }
          if (typeStr.startsWith("hor") || typeStr.startsWith("ver")) {
            final JSplitPane split = new JSplitPane(typeStr.startsWith("hor") ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
            // Placed in the parent before becoming current, like a panel; its children must then
            // use the left, right, top or bottom positions.
            addToCurrent(split, attributes);
            currentContainer = split;
            // Check for split divider position
            final String posStr = attributes.getValue("split");
            if (posStr != null) {
              // A value ending in '%' is a share: "30%" sets the resize weight to 0.3 and hands 30
              // to PercentSplitListener. Any other value must be an integer, such as "200", which
              // is handed to PixelSplitListener.
              if (posStr.endsWith("%")) {
                try {
                  final double p = Double.parseDouble(posStr.substring(0, posStr.length() - 1));
                  split.setResizeWeight(p / 100d);
                  split.addComponentListener(new PercentSplitListener(split, p));
                } catch (NumberFormatException ex) {
                  throw new SAXException("Not a valid percentage for attribute split of <splitpane>: \"" + posStr + '"');
                }
              } else {
                try {
                  final int p = Integer.parseInt(posStr);
                  // Unlike the percent form, the pixel form leaves the resize weight at its
                  // default.
                  split.addComponentListener(new PixelSplitListener(split, p));
                } catch (NumberFormatException ex) {
                  throw new SAXException("Not a valid integer value for attribute split of <splitpane>: \"" + posStr + '"');
                }
              }
            }
          } else {
            throw new SAXException("Attribute type of <splitpane> tag may only be \"horizontal\" or \"vertical\", but is \"" + typeStr + '"');
          }
        } else if ("tabbedpane".equals(rawName)) {
          final String orientationStr = attributes.getValue("tabplacement");
          // Tab placement defaults to top and tab layout to wrapping; names are matched
          // case-insensitively, and unknown ones fail.
          int placeTabs = JTabbedPane.TOP;
          if (orientationStr != null) {
            if ("top".equalsIgnoreCase(orientationStr)) {
              placeTabs = JTabbedPane.TOP;
            } else if ("bottom".equalsIgnoreCase(orientationStr)) {
              placeTabs = JTabbedPane.BOTTOM;
            } else if ("left".equalsIgnoreCase(orientationStr)) {
              placeTabs = JTabbedPane.LEFT;
            } else if ("right".equalsIgnoreCase(orientationStr)) {
              placeTabs = JTabbedPane.RIGHT;
            } else {
              throw new SAXException("Attribute tabplacement of <tabbedpane> may only be \"top\", \"bottom\", \"left\", or \"right\", but is \"" + orientationStr + '"');
            }
          }
          final String layoutStr = attributes.getValue("tablayout");
          int layout = JTabbedPane.WRAP_TAB_LAYOUT;
          if (layoutStr != null) {
            if ("wrap".equalsIgnoreCase(layoutStr)) {
              layout = JTabbedPane.WRAP_TAB_LAYOUT;
            } else if ("scroll".equalsIgnoreCase(layoutStr)) {
              layout = JTabbedPane.SCROLL_TAB_LAYOUT;
            } else {
              throw new SAXException("Attribute tablayout of <tabbedpane> may only be \"wrap\" or \"scroll\", but is \"" + layoutStr + '"');
            }
          }
          final JTabbedPane tabbed = new JTabbedPane(placeTabs, layout);
          addToCurrent(tabbed, attributes);
          // Children of the tabbed pane name their tab through pos, as handled in addComponent.
          currentContainer = tabbed;
        } else if ("modelview".equals(rawName)) {
          // The model view is not built here, since its settings are applied in buildViews after
          // the whole document is read; only one such tag is allowed.
          if (modelView != null) {
            throw new SAXException("Cannot handle more than one <modelview> tag!");
          }
          // The tag will be handled later!
          modelView = new ParserBase(currentContainer, new AttributesImpl(attributes));
          // Kept so that errors from buildViews point at the <modelview> tag rather than at the
          // end of the document.
          modelViewLine = locator.getLineNumber();
        } else if ("modelmap".equals(rawName)) {
          // Attributes are copied with AttributesImpl because a SAX parser may reuse the
          // Attributes object after the callback returns. The container recorded is the one open
          // at the tag, where buildViews will place the component; any number of these tags may be
          // recorded.
          modelMaps.add(new ParserBase(currentContainer, new AttributesImpl(attributes)));
        } else if ("viewselect".equals(rawName)) {
          viewSelects.add(new ParserBase(currentContainer, new AttributesImpl(attributes)));
        } else if ("projectionpanel".equals(rawName)) {
          projectionPanels.add(new ParserBase(currentContainer, new AttributesImpl(attributes)));
        } else if ("statusbar".equals(rawName)) {
          // The applet holds one status bar, so a second <statusbar> is rejected.
          if (DxfApplet.getStatusBar(applet) != null) {
            throw new SAXException("Cannot handle more than one <statusbar> tag!");
          }
          // The status bar is created at once, unlike the model view; version and mailto go
          // through resolveTag and fall back to defaults when absent.
          String version = resolveTag(attributes.getValue("version"));
          if (version == null) {
            version = DxfApplet.VERSION;
          }
          String mail = resolveTag(attributes.getValue("mailto"));
          if (mail == null) {
            mail = "support@mail.example";
          }
          final String withMemStr = attributes.getValue("withmem");
          // withmem defaults to true when absent, while withpos below defaults to false.
          final boolean withMem = withMemStr == null || Boolean.valueOf(withMemStr).booleanValue();
          DxfApplet.setStatusBar(applet, new AppletStatusBar(version, mail, withMem));
          // Each color attribute is applied only when parsing yields a non-null color, so absent
          // attributes keep the status bar's defaults.
          Color c = DxfApplet.parseColor(attributes.getValue("msgfg"));
          if (c != null) {
            DxfApplet.getStatusBar(applet).setMessageForeground(c);
          }
          c = DxfApplet.parseColor(attributes.getValue("warnfg"));
          if (c != null) {
            DxfApplet.getStatusBar(applet).setWarningForeground(c);
          }
          c = DxfApplet.parseColor(attributes.getValue("memwarnbg"));
          if (c != null) {
            DxfApplet.getStatusBar(applet).setMemWarningBackground(c);
          }
          c = DxfApplet.parseColor(attributes.getValue("memprewarnbg"));
          if (c != null) {
            DxfApplet.getStatusBar(applet).setMemPreWarningBackground(c);
          }
          c = DxfApplet.parseColor(attributes.getValue("progressreadfg"));
          if (c != null) {
            applet.setProgressReadColor(c);
          }
          c = DxfApplet.parseColor(attributes.getValue("progresswritefg"));
          if (c != null) {
            applet.setProgressWriteColor(c);
          }
          String s = attributes.getValue("withpos");
          // With withpos true, a listener is registered, and buildViews notifies it with the
          // finished view.
          final boolean withPos = s != null && Boolean.valueOf(s).booleanValue();
          if (withPos) {
            DxfApplet.getViewListeners(applet).add(new StatusBarPosListener(this));
          }
          // The status bar is placed like any other component and takes the tag's pos and layout
          // attributes.
          addToCurrent(DxfApplet.getStatusBar(applet), attributes);
        } else if ("layerpanel".equals(rawName)) {
          // Either text attribute being present selects the constructor that takes both texts, so
          // the other one may be passed as null.
          String invertText = resolveTag(attributes.getValue("invert"));
          final String selectAllText = resolveTag(attributes.getValue("selectall"));
          final String showColorStr = attributes.getValue("showcolor");
          final String showColorValueStr = attributes.getValue("showcolorvalue");
          final boolean showColor = showColorStr != null && Boolean.valueOf(showColorStr).booleanValue();
          final boolean showColorValue = showColorValueStr != null && Boolean.valueOf(showColorValueStr).booleanValue();
          // The checkbox option is always off for layer panels built from the layout.
          final boolean showCheckbox = false;
          final LayerListPanel layerPanel;
          if (invertText == null && selectAllText == null) {
            layerPanel = new LayerListPanel(DxfApplet.getLayerControl(applet), showCheckbox,
                showColor, showColorValue);
          } else {
            layerPanel = new LayerListPanel(DxfApplet.getLayerControl(applet), showCheckbox,
                invertText, selectAllText, showColor, showColorValue);
          }
          addToCurrent(layerPanel, attributes);
        } else if ("label".equals(rawName)) {
          // A label needs a text, resolved through resolveTag; align defaults to left.
          final String text = resolveTag(attributes.getValue("text"));
          if (text == null) {
            throw new SAXException("<label> has no attribute text!");
          }
          final String alignStr = attributes.getValue("align");
          int align = JLabel.LEFT;
          if (alignStr != null) {
            if ("left".equalsIgnoreCase(alignStr)) {
              align = JLabel.LEFT;
            } else if ("center".equalsIgnoreCase(alignStr)) {
              align = JLabel.CENTER;
            } else if ("right".equalsIgnoreCase(alignStr)) {
              align = JLabel.RIGHT;
            } else {
              throw new SAXException("Unknown <label> align: " + alignStr);
            }
          }

          addToCurrent(new JLabel(text, align), attributes);
        } else {
          throw new SAXException("Not a valid tag: <" + rawName + ">");
        }
      }
    }
  }


  /**
   * Called at the end of an element.
   * It sets the <code>currentContainer</code> to the parent of
   * the current one (if the current one was a container).
   */
  @Override
  public final void endElement(final String namespaceURL, final String localName, final String rawName) {
    // Only the three container tags change currentContainer, so their end restores the parent they
    // were added to. Ending <ui> clears the ui section, which ends the <res>-only mode in
    // startElement.
    if ("panel".equals(rawName) || "splitpane".equals(rawName) || "tabbedpane".equals(rawName)) {
      // special containers: reset the container tag
      currentContainer = currentContainer.getParent();
    } else if ("menu".equals(rawName)) {
      // Pops the menu pushed by the matching <menu> start, so actions after it go to the enclosing
      // menu again.
      DxfApplet.getMenuStack(applet).pop();
    } else if ("ui".equals(rawName)) {
      DxfApplet.setUiSection(applet, null);
    } else if ("dxfapplet".equals(rawName)) {
      // Returns the parser to its state before the root tag.
      currentContainer = null;
    }
  }


  // Lookup a parameter for the model view
  private static String lookupSetting(final String key, final Attributes attributes) {
    // An application parameter named "modelview.setting." plus the key overrides the <modelview>
    // attribute of that name; the attribute is used only when the parameter is absent, and null
    // means neither is set. Example: with the parameter modelview.setting.bgcolor set, the tag's
    // bgcolor is ignored.
    String settingValue = AppParameters.getString("modelview.setting." + key, null);
    if (settingValue == null) {
      settingValue = attributes.getValue(key);
    }
    return settingValue;
  }


  /**
   * Reports the end of the document.
   * We now construct the correct model (view panel) now, depending on the data
   * from the &lt;modelview&gt; tag.
   */
  @Override
  public final void endDocument() throws SAXException {
    try {
      // Builds and places the model view only after all tags are known, so the recorded components
      // can refer to it.
      buildViews();
    } catch (SAXParseException e) {
      throw e;
    } catch (SAXException e) {
      // The views are built from the <modelview> tag, so its line is reported.
      throw new SAXParseException(e.getMessage(), null, locator.getSystemId(), modelViewLine, -1, e);
    }
  }


  /**
   * Builds the model view from the recorded <modelview> tag. It first copies the settings into the
   * applet's shared render settings, then creates the view class chosen by the type attribute,
   * places the view, the view-dependent recorded components and the model maps, styles the search
   * panel, and finally hands the view to every registered view listener. A missing <modelview>
   * tag, a missing or unknown type, or any malformed setting fails the whole layout.
   */
  private void buildViews() throws SAXException {
    if (modelView == null) {
      throw new SAXException("<modelview> tag missing in description file!");
    }

    // Now we have to generate the correct drawing panel.
    // Take and replace all parameters.
    final Attributes modelAttributes = modelView.attributes;

    final String viewType = modelAttributes.getValue("type");
    if (viewType == null) {
      // Before failing for a missing type, the received attributes are printed to standard error
      // to show what the tag actually held.
      System.err.println("modelAttributes (" + modelAttributes.getLength() + ")");
      for (int i = 0; i < modelAttributes.getLength(); i++) {
        System.err.println(modelAttributes.getQName(i) + "=\"" + modelAttributes.getValue(i) + '"');
      }
      throw new SAXException("<modelview> tag lacks type attribute!");
    }
    String settingValue;
    // All settings are written into the shared render settings before the model is built; the picking
    // flag is read back afterwards to enable search and to choose how the view is placed.
    if ((settingValue = lookupSetting("bgcolor", modelAttributes)) != null) {
      DxfApplet.getRenderSettings(applet).setBackgroundColor(DxfApplet.parseColor(settingValue));
    }
    if ((settingValue = lookupSetting("coordsys", modelAttributes)) != null) {
      DxfApplet.getRenderSettings(applet).setDisplayCoordsSystem(Boolean.valueOf(settingValue).booleanValue());
    }
    // Each of the four corner names maps to a fixed position code passed on to the render
    // settings; any other value fails.
    if ((settingValue = lookupSetting("coordsyspos", modelAttributes)) != null) {
      final int pos;
      if ("nw".equalsIgnoreCase(settingValue)) {
        pos = 6;
      } else if ("ne".equalsIgnoreCase(settingValue)) {
        pos = 10;
      } else if ("se".equalsIgnoreCase(settingValue)) {
        pos = 9;
      } else if ("sw".equalsIgnoreCase(settingValue)) {
        pos = 5;
      } else {
        throw new SAXException("Unknown setting for Attribute coordsyspos: " + settingValue);
      }
      DxfApplet.getRenderSettings(applet).setCoordinatesSystemPosition(pos);
    }
    // The reduce mode names dynamic, static and off map to ReduceMode values in any case.
    if ((settingValue = lookupSetting("reducemode", modelAttributes)) != null) {
      final ReduceMode mode;
      if ("dynamic".equalsIgnoreCase(settingValue)) {
        mode = ReduceMode.DYNAMICALLY_REDUCED;
      } else if ("static".equalsIgnoreCase(settingValue)) {
        mode = ReduceMode.STATICALLY_REDUCED;
      } else if ("off".equalsIgnoreCase(settingValue)) {
        mode = ReduceMode.NO_REDUCE;
      } else {
        throw new SAXException("Unknown setting for Attribute reducemode: " + settingValue);
      }
      DxfApplet.getRenderSettings(applet).setReducedDrawMode(mode);
    }
    // Numeric settings fail with the setting's name when they do not parse; staticreduce and
    // dynamicreduce need integers, and the skip sizes need doubles.
    if ((settingValue = lookupSetting("staticreduce", modelAttributes)) != null) {
      try {
        DxfApplet.getRenderSettings(applet).setMaxStaticReducedLines(Integer.parseInt(settingValue));
      } catch (NumberFormatException e) {
        throw new SAXException("Not an integer value for staticreduce attribute: " + settingValue, e);
      }
    }
    if ((settingValue = lookupSetting("dynamicreduce", modelAttributes)) != null) {
      try {
        DxfApplet.getRenderSettings(applet).setMaxDynamicReducedObjects(Integer.parseInt(settingValue));
      } catch (NumberFormatException e) {
        throw new SAXException("Not an integer value for dynamicreduce attribute: " + settingValue, e);
      }
    }
    if ((settingValue = lookupSetting("antialias", modelAttributes)) != null) {
      DxfApplet.getRenderSettings(applet).setDrawHighQualityAntialiased(Boolean.valueOf(settingValue).booleanValue());
    }
    if ((settingValue = lookupSetting("skipsize", modelAttributes)) != null) {
      try {
        DxfApplet.getRenderSettings(applet).setSkipDrawSize(Double.parseDouble(settingValue));
      } catch (NumberFormatException e) {
        throw new SAXException("Not a double value for skipsize attribute: " + settingValue, e);
      }
    }
    if ((settingValue = lookupSetting("skiptextsize", modelAttributes)) != null) {
      try {
        DxfApplet.getRenderSettings(applet).setSkipTextHeight(Double.parseDouble(settingValue));
      } catch (NumberFormatException e) {
        throw new SAXException("Not a double value for skiptextsize attribute: " + settingValue, e);
      }
    }
    if ((settingValue = lookupSetting("useltypes", modelAttributes)) != null) {
      DxfApplet.getRenderSettings(applet).setUsingLinestyles(Boolean.valueOf(settingValue).booleanValue());
    }
    if ((settingValue = lookupSetting("allowpicking", modelAttributes)) != null) {
      DxfApplet.getRenderSettings(applet).setPickingEnabled(Boolean.valueOf(settingValue).booleanValue());
    }
    if ((settingValue = lookupSetting("invertwheel", modelAttributes)) != null) {
      DxfApplet.getRenderSettings(applet).setInvertWheel(Boolean.valueOf(settingValue).booleanValue());
    }
    // A negative animation time is clamped to 0 rather than rejected.
    if ((settingValue = lookupSetting("animation", modelAttributes)) != null) {
      try {
        long animation = Long.parseLong(settingValue);
        if (animation < 0) {
          animation = 0;
        }
        DxfApplet.getRenderSettings(applet).setMaxAnimationTime(animation);
      } catch (NumberFormatException e) {
        throw new SAXException("Not a long value for animation attribute: " + settingValue, e);
      }
    }
    // Default include flags for the tool views. A states setting replaces them completely, since
    // parseStates starts from an empty mask, so it must list every wanted flag.
    long includeStates = 0x00030F01000300FFL;
    if ((settingValue = lookupSetting("states", modelAttributes)) != null) {
      includeStates = parseStates(settingValue);
    }
    // See if scrolling is allowed/required
    boolean wantScroll = true;
    if ((settingValue = lookupSetting("scrollbars", modelAttributes)) != null) {
      // wantScroll is used only by the 2D, 2D+ and 3D2D+ views; the other types ignore it.
      wantScroll = Boolean.valueOf(settingValue).booleanValue();
    }
    // Both lists stay null when not set, and only the tool views receive them.
    final Collection preActions = parseActionList(lookupSetting("preactions", modelAttributes));
    final Collection postActions = parseActionList(lookupSetting("postactions", modelAttributes));
    // The type is matched case-sensitively: 2D, 2D+, 3D, 3D+, 3D2D and 3D2D+ are accepted, and
    // each branch stores its view as the applet's view panel. The plain 2D and 3D2D forms ignore
    // states, initial and the action lists.
    if ("2D".equals(viewType)) {
      DxfApplet.setViewPanel(applet, (ColoredView) DxfApplet.setModelView(applet, new ViewPane(DxfApplet.getLayerControl(applet), DxfApplet
          .getRenderSettings(applet), wantScroll)));
    } else if ("2D+".equals(viewType)) {
      // Each tool view has its own default exclude mask, which an initial setting replaces
      // entirely.
      long excludeStates = 0x0000000000000001l;
      if ((settingValue = lookupSetting("initial", modelAttributes)) != null) {
        excludeStates = parseStates(settingValue);
      }
      final ToolViewPane model = new ToolViewPane(DxfApplet.getLayerControl(applet), DxfApplet
          .getRenderSettings(applet), wantScroll, includeStates, excludeStates);
      model.setPreActions(preActions);
      model.setPostActions(postActions);
      // Must be consistent with search (there is none without the search state)
      if (model.getView().getSearchAction() != null)
        model.getView().getSearchAction().setEnabled(DxfApplet.getRenderSettings(applet).isPickingEnabled());
      DxfApplet.setViewPanel(applet, (ColoredView) DxfApplet.setModelView(applet, model));
    } else if ("3D".equals(viewType) || "3D+".equals(viewType)) {
      long excludeStates = 0x0000000000000040l;
      if ((settingValue = lookupSetting("initial", modelAttributes)) != null) {
        excludeStates = parseStates(settingValue);
      }
      // The 3D tool view receives null where the 2D tool views receive wantScroll.
      final ToolSpatialView model = new ToolSpatialView(DxfApplet.getLayerControl(applet), DxfApplet
          .getRenderSettings(applet), null, includeStates, excludeStates);
      model.setPreActions(preActions);
      model.setPostActions(postActions);
      // Must be consistent with search
      model.getView().getDistanceManipulator().setEnabled(DxfApplet.getRenderSettings(applet).isPickingEnabled());
      DxfApplet.setViewPanel(applet, (ColoredView) DxfApplet.setView3D(applet, model));
      // View-select and projection panels are placed only for 3D and 3D+ views, at the container
      // and position recorded when their tags were read.
      // Now insert viewSelect panels: the view's presets
      for (Iterator iter = viewSelects.iterator(); iter.hasNext();) {
        // Every recorded <viewselect> gets its own PatternPanel, placed with the container and
        // attributes saved at its tag. For view types other than 3D and 3D+, these records are
        // left unused.
        ParserBase spec = (ParserBase) iter.next();
        addComponent(spec.container, new PatternPanel(DxfApplet.getRenderSettings(applet), model.getView().getToolModel()), spec.attributes);
      }
      // Now insert projection panels
      for (Iterator iter = projectionPanels.iterator(); iter.hasNext();) {
        ParserBase spec = (ParserBase) iter.next();
        ProjectionPanel pp = new ProjectionPanel();
        // The projection panel is tied to the view's drawing, which must therefore be a
        // ProjectionManipulator.
        pp.setProjection((ProjectionManipulator) DxfApplet.getViewPanel(applet).getDrawing());
        addComponent(spec.container, pp, spec.attributes);
      }
    } else if ("3D2D".equals(viewType)) {
      DxfApplet.setViewPanel(applet, (ColoredView) DxfApplet.setView3D2D(applet, new ExtendedRenderView(DxfApplet.getLayerControl(applet), DxfApplet
          .getRenderSettings(applet))));
    } else if ("3D2D+".equals(viewType)) {
      long excludeStates = 0x0000000000000001l;
      if ((settingValue = lookupSetting("initial", modelAttributes)) != null) {
        excludeStates = parseStates(settingValue);
      }
      final ToolRenderView model = new ToolRenderView(DxfApplet.getLayerControl(applet), DxfApplet
          .getRenderSettings(applet), wantScroll, includeStates, excludeStates);
      model.setPreActions(preActions);
      model.setPostActions(postActions);
      // Must be consistent with search (there is none without the search state)
      if (((ModelWithSearch) model.getDrawing()).getSearchAction() != null)
        ((ModelWithSearch) model.getDrawing()).getSearchAction().setEnabled(DxfApplet.getRenderSettings(applet).isPickingEnabled());
      DxfApplet.setViewPanel(applet, (ColoredView) DxfApplet.setView3D2D(applet, model));
    } else {
      throw new SAXException("<modelview> has type attribute with unknown value \"" + viewType + "\"!");
    }
    // With picking enabled the view is wrapped in a CombinedViewPanel (with the pick results), which
    // then takes the model view's recorded place instead of the bare view component.
    if (DxfApplet.getRenderSettings(applet).isPickingEnabled()) {
      final CombinedViewPanel vsa = new CombinedViewPanel(true);
      vsa.showView(DxfApplet.getViewPanel(applet));
      // The <modelview> tag's own pos, border and size attributes place whichever component is
      // shown; they are read directly from the tag, not through lookupSetting.
      addComponent(modelView.container, vsa, modelAttributes);
    } else {
      addComponent(modelView.container, (JComponent) DxfApplet.getViewPanel(applet).getOwnerComponent(), modelAttributes);
    }
    // Now insert modelmaps
    for (final Iterator iter = modelMaps.iterator(); iter.hasNext();) {
      // Model maps are placed after the view, so each PreviewPanel can use the view's drawing as
      // its controller.
      final ParserBase spec = (ParserBase) iter.next();
      try {
        // Model maps need a 2D view's controller; a ClassCastException here is reported as a
        // 2D-only tag.
        final PreviewPanel mmp = new PreviewPanel((ModelViewController) DxfApplet.getViewPanel(applet).getDrawing(), DxfApplet.getLayerControl(applet));
        final Attributes attributes = spec.attributes;
        String s;
        // dampcolor sets the preview's background, bgcolor its fill, bordercolor its outline and
        // monocolor its highlight color.
        if ((s = attributes.getValue("dampcolor")) != null) {
          mmp.setBackgroundColor(DxfApplet.parseColor(s));
        }
        if ((s = attributes.getValue("bgcolor")) != null) {
          mmp.setFillColor(DxfApplet.parseColor(s));
        }
        if ((s = attributes.getValue("bordercolor")) != null) {
          mmp.setOutlineColor(DxfApplet.parseColor(s));
        }
        if ((s = attributes.getValue("monocolor")) != null) {
          mmp.setHighlightColor(DxfApplet.parseColor(s));
        }
        addComponent(spec.container, mmp, attributes);
      } catch (ClassCastException e) {
        throw new SAXException("<modelmap> only allowed for 2D model views!", e);
      }
    }
    // Search styling applies only when the drawing offers search and has a search panel; otherwise
    // all search settings are ignored without error.
    if (DxfApplet.getViewPanel(applet).getDrawing() instanceof ModelWithSearch) {
      final ModelWithSearch model = (ModelWithSearch) DxfApplet.getViewPanel(applet).getDrawing();
      final SearchPanel spanel = model.getSearchPanel();
      if (spanel != null) {
        if ((settingValue = lookupSetting("searchbgcolor", modelAttributes)) != null) {
          spanel.setSearchBackground(DxfApplet.parseColor(settingValue));
        }
        if ((settingValue = lookupSetting("searchfgcolor", modelAttributes)) != null) {
          spanel.setSearchForeground(DxfApplet.parseColor(settingValue));
        }
        if ((settingValue = lookupSetting("searchhitbgcolor", modelAttributes)) != null) {
          spanel.setHitBackground(DxfApplet.parseColor(settingValue));
        }
        if ((settingValue = lookupSetting("searchhitfgcolor", modelAttributes)) != null) {
          spanel.setHitForeground(DxfApplet.parseColor(settingValue));
        }
        if ((settingValue = lookupSetting("searchinfobgcolor", modelAttributes)) != null) {
          spanel.setInfoBackground(DxfApplet.parseColor(settingValue));
        }
        // searchinfofgcolor sets both the info text and the info border color; because the
        // specific border and text settings are applied afterwards, they override it.
        if ((settingValue = lookupSetting("searchinfofgcolor", modelAttributes)) != null) {
          spanel.setInfoText(DxfApplet.parseColor(settingValue));
          spanel.setInfoBorder(DxfApplet.parseColor(settingValue));
        }
        if ((settingValue = lookupSetting("searchinfobordercolor", modelAttributes)) != null) {
          spanel.setInfoBorder(DxfApplet.parseColor(settingValue));
        }
        if ((settingValue = lookupSetting("searchinfotextcolor", modelAttributes)) != null) {
          spanel.setInfoText(DxfApplet.parseColor(settingValue));
        }
        // A false searchdisplayinfo passes null as the info text color, and since it is applied
        // after the color settings, it takes precedence over them.
        if ((settingValue = lookupSetting("searchdisplayinfo", modelAttributes)) != null) {
          if (!Boolean.valueOf(settingValue).booleanValue()) {
            spanel.setInfoText(null);
          }
        }
        // The search direction, whole-word and case options are set on NavigatorAction as a class,
        // not on this panel.
        if ((settingValue = lookupSetting("searchbackword", modelAttributes)) != null) {
          NavigatorAction.setBackwardSearch(Boolean.valueOf(settingValue).booleanValue());
        }
        if ((settingValue = lookupSetting("searchmatchwords", modelAttributes)) != null) {
          NavigatorAction.setWholeWords(Boolean.valueOf(settingValue).booleanValue());
        }
        if ((settingValue = lookupSetting("searchcasesensitive", modelAttributes)) != null) {
          NavigatorAction.setMatchCase(Boolean.valueOf(settingValue).booleanValue());
        }
        if ((settingValue = lookupSetting("searchminsize", modelAttributes)) != null) {
          try {
            spanel.setMinSize(Double.parseDouble(settingValue));
          } catch (NumberFormatException e) {
            throw new SAXException("Not a double value for searchminsize attribute: " + settingValue, e);
          }
        }
      }
    }
    // Listeners registered while parsing, such as the paper actions and the status bar position
    // listener, receive the finished view only here.
    if (DxfApplet.getViewPanel(applet) != null) {
      for (final Iterator iter = DxfApplet.getViewListeners(applet).iterator(); iter.hasNext();) {
        ((ModelViewListener) iter.next()).handle(DxfApplet.getViewPanel(applet));
      }
    }
  }


  /**
   * Splits a setting with DxfApplet.splitArguments and resolves each item to its actions. An
   * absent setting gives null rather than an empty list.
   */
  private Collection parseActionList(final String str) throws SAXException {
    if (str == null) {
      return null;
    }
    final String[] ss = DxfApplet.splitArguments(str);
    final List result = new ArrayList(ss.length);
    for (int i = 0; i < ss.length; i++) {
      final String s = ss[i];
      // An empty item keeps its place as a null entry in the list.
      if (s.length() == 0) {
        result.add(null);
      } else {
        // The name "close", matched exactly, is dropped when the applet has no frame; other names,
        // and "close" with a frame, are resolved as in the layout.
        if (DxfApplet.getFrame(applet) != null || !"close".equals(s)) {
          // One name can contribute several actions, all appended in order.
          result.addAll(AppParameters.toList(resolveActions(s)));
        }
      }
    }
    return result;
  }
}
