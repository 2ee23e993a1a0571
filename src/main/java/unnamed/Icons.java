/*
 * Holds shared icons as interface constants, which Java makes public static final and sets once,
 * in textual order, when the interface is first initialized; AngleSpinnerPanel, for example, reads
 * rotateAnyIcon for its label. Each icon is an ImageIcon over a resource that
 * AppParameters.getResource resolves from a classpath path. The rotate-any and C-size paper icons
 * come from the two static factory methods, which therefore run during that initialization before
 * the three paper orientation icons are loaded. Each factory builds a whole array of icons and
 * hands back one element of it.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Common icons for the application.
 */
public interface Icons {

  /** Icon to denote rotating around all axes */
  Icon rotateAnyIcon =
    createRotateAnyIcon();
  /** Icon for c-size paper */
  Icon paperCIcon =
    createPaperCIcon();
  /** Icon for portrait orientation */
  Icon paperPortraitIcon = new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/paper_p.png"));
  /** Icon for landscape orientation */
  Icon paperLandscapeIcon = new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/paper_l.png"));
  /** Icon for landscape plus orientation */
  Icon paperPlusLandscapeIcon = new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/paper_pl.png"));

/**************************************
 *                                    *
 *         Creation of icons          *
 *                                    *
 **************************************/

  /** Icon to denote rotating around all axes */
  static Icon createRotateAnyIcon() {
    // Every element is constructed here, so all ten listed resources are loaded even though the
    // method hands back only one of them; reordering or shortening this array changes which icon
    // the fixed index below selects.
    Icon[] parts = new Icon[] {
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/ZoomIn16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/ZoomOut16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Pan16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Zoom16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Distance16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Rotate16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/RotateCCW16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/RotateCW16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/RotateAnyB16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/RotateAnyA16.png"))
    };
    // Index 9 is the last of the ten entries, the RotateAnyA16 resource, so appending entries
    // leaves this result unchanged while inserting or removing earlier ones shifts it.
    return parts[9];
  }

  /** Icon for paper with C size */
  static Icon createPaperCIcon() {
    // As in the rotate-any factory, all twenty-two icons are built and loaded on each call, which
    // happens once during interface initialization.
    Icon[] parts = new Icon[] {
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Hand16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/PerspectiveA16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Parallel16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/resetZ16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/resetX16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/resetY16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/FitToSize16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Forward16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Backward16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/reset16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Info16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Statistics16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Open16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Add16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Print16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Close16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Save16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Up16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Down16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Binoculars16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/Copy16.png")),
      new ImageIcon(AppParameters.getResource("/de/torrino/gimmicks/resources/paper_c.png"))
    };
    // Index 21 is the last of the twenty-two entries, the paper_c resource; the index has to
    // follow any change in the array's length or order.
    return parts[21];
  }
}
