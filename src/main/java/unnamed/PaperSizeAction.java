/*
 * Draws the outline of one paper format as an overlay painter, centred on a view host's drawing
 * panel. It can draw portrait, landscape or both, with an optional translucent fill, a centre
 * cross and the printable-area margin. The constructor builds the action's resource keys and icon
 * from the orientation flags, then listens to the ACTIVATION property so that each toggle applies
 * the print media and repaints. setHost moves the painter from the old panel to the new one.
 * setPrintAttributes and setShowMargin store state that paint reads on every repaint. While the
 * action is selected, the paper's media size name is added to the stored print attributes, and
 * with orientation preference and exactly one orientation, the matching orientation is added too.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Toggle action displaying the outline of a standard paper size.
 */
public final class PaperSizeAction extends ToggleAction implements Painter {

    static {
        // Runs once when the class loads, so the bundle is registered with Messages before any
        // action of this class is built.
        Messages.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
    }


    /**
     * Opacity from 0 to 1 for the fill inside an outline when paperColor is fully opaque. A value
     * of 0 or less turns the fill off. The default 0.33 gives alpha (int)(0.33*255) = 84.
     */
    private final static double innerAlpha = AppParameters.getDouble("paper.inner.alpha", 0.33);

    /**
     * One-pixel dashed stroke, 3 on and 2 off, used only for the printable-area rectangles.
     */
    private final static Stroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2.0f, new float[]{3, 2}, 0.0f);


    /**
     * Icons keyed by lower-case paper name, one map per orientation variant; they are filled by
     * the static block below and read by createIcon.
     */
    private static final Map portraitIcons = new HashMap();
    private static final Map landscapeIcons = new HashMap();
    private static final Map portraitLandscapeIcons = new HashMap();

    static {
        // Loads three images per name: _p for portrait, _l for landscape and _pl for both. Paper
        // names not listed here get an icon drawn by createIcon.
        loadPaperIcons("a0");
        loadPaperIcons("a1");
        loadPaperIcons("a2");
        loadPaperIcons("a3");
        loadPaperIcons("a4");
        loadPaperIcons("b0");
        loadPaperIcons("b1");
        loadPaperIcons("b2");
        loadPaperIcons("b3");
        loadPaperIcons("b4");
        loadPaperIcons("b5");
        loadPaperIcons("letter");
        loadPaperIcons("legal");
        loadPaperIcons("executive");
        loadPaperIcons("tabloid");
    }

    private static void loadPaperIcons(String name) {
        final String base = "/de/torrino/gimmicks/resources/paper_" + name;
        portraitIcons.put(name, new ImageIcon(AppParameters.getResource(base+"_p.png")));
        landscapeIcons.put(name, new ImageIcon(AppParameters.getResource(base+"_l.png")));
        portraitLandscapeIcons.put(name, new ImageIcon(AppParameters.getResource(base+"_pl.png")));
    }

    /**
     * Builds the key stem shared by name and tooltip. With no flag set it is the plain stem;
     * otherwise an underscore follows, then one letter per set flag in P, L, C order, so portrait
     * plus cross gives actionPaperSize_PC.
     */
    private static String paperActionName(boolean doPortrait, boolean doLandscape, boolean doCross) {
        if (!doPortrait && !doLandscape && !doCross) {
            return "actionPaperSize";
        }
        final StringBuilder buffer = new StringBuilder("actionPaperSize");
        buffer.append('_');
        if (doPortrait)
            buffer.append('P');
        if (doLandscape)
            buffer.append('L');
        if (doCross)
            buffer.append('C');
        return buffer.toString();
    }

    /**
     * Chooses the toolbar icon: the cross icon when only the cross is drawn, none when neither
     * orientation is set, a preloaded image for listed paper names, and otherwise a 16x16 image
     * drawn from a generic paper icon with the label centred on it.
     */
    private static Icon createIcon(String paperName, String label, boolean doPortrait, boolean doLandscape, boolean doCross) {
        if (doCross && !doPortrait && !doLandscape) {
            return Icons.paperCIcon;
        }
        if (!doPortrait && !doLandscape) {
            return null;
        }
        // Both orientations use the combined map; otherwise portrait takes precedence over
        // landscape. Lookup is by lower-cased name, so the case of the format name does not
        // matter.
        final Icon icon = doPortrait && doLandscape
                ? (Icon) portraitLandscapeIcons.get(paperName.toLowerCase())
                : (Icon) (doPortrait
                ? portraitIcons.get(paperName.toLowerCase())
                : landscapeIcons.get(paperName.toLowerCase()));
        if (icon != null) {
            return icon;
        }
        // no predefined icon for this paper: draw the label onto the generic paper icon
        final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graphics = (Graphics2D) image.getGraphics();
        final Icon baseIcon = doPortrait && doLandscape
                ? Icons.paperPlusLandscapeIcon
                : (doPortrait ? Icons.paperPortraitIcon : Icons.paperLandscapeIcon);
        graphics.drawImage(((ImageIcon) baseIcon).getImage(), 0, 0, ((ImageIcon) baseIcon).getImageObserver());
        if (label != null) {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setColor(Color.black);
            graphics.setFont(new Font("sansserif", Font.BOLD, 8));
            final FontMetrics fontMetrics = graphics.getFontMetrics();
            final Rectangle2D bounds = fontMetrics.getStringBounds(label, graphics);
            // Centres the text on pixel (8, 8) by subtracting the centre of its bounds, whose y is
            // negative above the baseline; a bounds centre of (5, -3) draws the text at (3, 11).
            graphics.drawString(label, (float) (8.0 - bounds.getCenterX()), (float) (8.0 - bounds.getCenterY()));
        }
        graphics.dispose();
        return new ImageIcon(image);
    }


    private final PaperFormat paperFormat;
    private final boolean portrait;
    private final boolean landscape;
    private final boolean drawCross;
    private final Color paperColor;
    /**
     * Model length unit of the drawing; paper sizes are converted into it before being scaled by
     * the host's pixels per unit.
     */
    private Quantity unitLength;
    /**
     * View the outline is painted into; while it is null, painting and updateHost do nothing.
     */
    ViewHost host;
    private PrintAttributes printAttributes;
    /**
     * Read only by setPrintAttributes and isUsable, which then request the orientation of a
     * single-orientation overlay.
     */
    private boolean orientationPreference;
    private boolean showMargin;

    public PaperSizeAction(PaperFormat paperFormat, String label, Color paperColor, Quantity unitLength, boolean doPortrait, boolean doLandscape, boolean doCross) {
        // The key stem is computed twice because the call to super must come first; the keys are
        // the stem plus -NAME[ACTION] and -TTT[ACTION].
        super(
                paperActionName(doPortrait, doLandscape, doCross) + "-NAME[ACTION]",
                paperActionName(doPortrait, doLandscape, doCross) + "-TTT[ACTION]",
                createIcon(paperFormat.getName(), label, doPortrait, doLandscape, doCross));
        this.paperFormat = paperFormat;
        this.paperColor = paperColor;
        this.unitLength = unitLength;
        this.portrait = doPortrait;
        this.landscape = doLandscape;
        this.drawCross = doCross;
        initialize();
        // Each change of ACTIVATION calls applyMedia and then updateHost, keeping print media and
        // view in step with the toggle.
        addPropertyListener("ACTIVATION", new PaperSizeChangeListener(this));
    }

    /**
     * Called after every state change; it switches snapping off in the current view host, if
     * there is one, and draws the view again with its overlays.
     */
    public final void updateHost() {
        if (host != null) {
            host.setSnapping(false);
            host.getDrawingPanel().repaint();
        }
    }

    public final void setHost(ViewHost host) {
        // The old panel is detached and repainted before the field changes, because updateHost
        // works on this.host; this way the stale outline disappears from the old view.
        if (this.host != null) {
            this.host.getDrawingPanel().removePainter(this, false);
            updateHost();
        }
        this.host = host;
        if (this.host != null) {
            host.getDrawingPanel().addPainter(this, false);
            updateHost();
        }
    }

    public final void setOrientationPreference(boolean orientationPreference) {
        this.orientationPreference = orientationPreference;
    }

    public final void setShowMargin(final boolean showMargin) {
        this.showMargin = showMargin;
        updateHost();
    }

    public final void setPrintAttributes(final PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
        // The orientation is added only when the preference is on, attributes exist, the overlay
        // is selected and exactly one of portrait and landscape is set (XOR).
        if (orientationPreference && printAttributes != null && isSelected() && portrait ^ landscape) {
            printAttributes.add(portrait
                    ? OrientationRequested.PORTRAIT
                    : OrientationRequested.LANDSCAPE);
        }
        // Runs after the field is assigned, because applyMedia reads printAttributes.
        applyMedia();
        updateHost();
    }

    /**
     * A chosen overlay's paper becomes the media of the print attributes it was handed.
     */
    final void applyMedia() {
        if (printAttributes != null && isSelected()) {
            printAttributes.add(paperFormat.getMediaSizeName());
        }
    }

    @Override
    public final boolean isUsable() {
        // Unlike setPrintAttributes, this does not require the action to be selected, so each
        // usability check can add the orientation to the attributes.
        if (orientationPreference && printAttributes != null && portrait ^ landscape) {
            printAttributes.add(portrait
                    ? OrientationRequested.PORTRAIT
                    : OrientationRequested.LANDSCAPE);
        }
        return super.isUsable();
    }

    /**
     * Paints nothing when bForceLeaf is true, when there is no host, when the action is disabled
     * or unselected, or when the host's distance is not positive.
     */
    public final void paint(java.awt.Graphics graphics, java.awt.Dimension dimension, boolean bForceLeaf) {
        if (!bForceLeaf && host != null && isEnabled() && isSelected()) {
            final double distance;
            if ((distance = host.getDistance()) > 0) {
                // The host's distance is the model length of one pixel: val pixels make one model
                // unit.
                final double val = 1 / distance;
                // A fully opaque paperColor gives a fill in the same hue with alpha innerAlpha*255
                // clamped to 0..255, or no fill if innerAlpha is 0 or less. A colour that already
                // has alpha is used as is for the fill.
                final Color innerColor = paperColor.getAlpha() == 255
                        ? (innerAlpha > 0
                        ? new Color(paperColor.getRed(),
                                paperColor.getGreen(),
                                paperColor.getBlue(), Math.min(Math.max(0, (int) (innerAlpha * 255)), 255))
                        : null)
                        : paperColor;
                // Draws on a copy, so the translation, stroke and hints do not reach the caller's
                // Graphics; the copy is disposed at the end.
                final Graphics2D g2 = (Graphics2D) graphics.create();
                // Paper width and height in pixels.
                final double w = paperFormat.getWidth().convertTo(unitLength) * val;
                final double h = paperFormat.getHeight().convertTo(unitLength) * val;
                // Each cross arm is a sixteenth of the shorter paper side long and a quarter of
                // that in half-width; a 160 by 240 pixel paper gives f = 10 and fc = 2.5.
                final float f = (float) Math.min(w, h) / 16;
                final float fc = f / 4;
                g2.setColor(paperColor);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                // Moves the origin to the panel centre, so the cross and the rectangles below are
                // centred on (0, 0).
                g2.translate(0.5 * dimension.width, 0.5 * dimension.height);
                if (drawCross) {
                    // Twelve-corner outline of two crossing bars, each 2*fc wide and 2*f long.
                    final GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                    path.moveTo(fc, fc);
                    path.lineTo(fc, f);
                    path.lineTo(-fc, f);
                    path.lineTo(-fc, fc);
                    path.lineTo(-f, fc);
                    path.lineTo(-f, -fc);
                    path.lineTo(-fc, -fc);
                    path.lineTo(-fc, -f);
                    path.lineTo(fc, -f);
                    path.lineTo(fc, -fc);
                    path.lineTo(f, -fc);
                    path.lineTo(f, fc);
                    path.closePath();
                    g2.fill(path);
                }
                g2.setStroke(new BasicStroke(2));
                if (portrait) {
                    // A w by h rectangle centred on the origin; the landscape rectangle below
                    // swaps the two sides.
                    final Rectangle2D.Double rect = new Rectangle2D.Double(w * -0.5, h * -0.5, w, h);
                    // The fill comes first and the outline is then drawn in paperColor, so the
                    // border lies on top of the fill.
                    if (innerColor != null) {
                        g2.setColor(innerColor);
                        g2.fill(rect);
                        g2.setColor(paperColor);
                    }
                    g2.draw(rect);
                }
                if (landscape) {
                    final Rectangle2D.Double rect = new Rectangle2D.Double(h * -0.5, w * -0.5, h, w);
                    if (innerColor != null) {
                        g2.setColor(innerColor);
                        g2.fill(rect);
                        g2.setColor(paperColor);
                    }
                    g2.draw(rect);
                }
                if (showMargin && printAttributes != null) {
                    Debug.trace("Showing margin...");
                    MediaSize mediaSize = (MediaSize) printAttributes.get(MediaSize.class);
                    MediaPrintableArea mediaPrintableArea = (MediaPrintableArea) printAttributes.get(MediaPrintableArea.class);
                    // Without an explicit media size, the size is derived from the media size name
                    // via PaperFormat, if that name is known there (a tray or other media name gives
                    // none).
                    if (mediaSize == null) {
                        final Media n = (Media) printAttributes.get(Media.class);
                        Debug.trace("MediaSizeName=%0", n);
                        final PaperFormat v;
                        if (n instanceof MediaSizeName && (v = PaperFormat.forName(n.toString())) != null) {
                            mediaSize = v.getMediaSize();
                        }
                    }
                    Debug.trace("mediaSize=%0\nmediaPrintableArea=%1\nmediaSizeName=%2", mediaSize, mediaPrintableArea, printAttributes.get(Media.class));
                    Debug.trace("printProperties=%0", printAttributes);
                    if (mediaSize != null && mediaPrintableArea != null) {
                        final double pw = paperFormat.getWidth().convertTo(Unit.MILLIMETER);
                        final double ph = paperFormat.getHeight().convertTo(Unit.MILLIMETER);
                        // In millimetres, matching pw and ph.
                        final float[] sz = mediaSize.getSize(MediaSize.MM);
                        Debug.trace("pw=" + pw + "\nph=" + ph + "\ns0=" + sz[0] + "\ns1=" + sz[1]);
                        // The margin is drawn only if the media size is within 1% of this paper on
                        // each side; 211 mm against 210 mm differs by about 0.48% and passes.
                        if (Math.abs(sz[0] - pw) / pw < 0.01 && Math.abs(sz[1] - ph) / ph < 0.01) {
                            g2.setStroke(dashedStroke);
                            // Turns printable-area millimetres into pixels by dividing pixels per
                            // model unit by unitLength's factor for millimetres.
                            final double factor = val / unitLength.getFactor(Unit.MILLIMETER);
                            if (portrait) {
                                // The printable area's x and y are offsets from the paper's
                                // top-left corner; subtracting half the paper size moves them into
                                // the centred coordinates.
                                final Rectangle2D.Double rect = new Rectangle2D.Double(
                                        factor * mediaPrintableArea.getX(MediaPrintableArea.MM) - w * 0.5,
                                        factor * mediaPrintableArea.getY(MediaPrintableArea.MM) - h * 0.5,
                                        factor * mediaPrintableArea.getWidth(MediaPrintableArea.MM),
                                        factor * mediaPrintableArea.getHeight(MediaPrintableArea.MM));
                                g2.draw(rect);
                            }
                            if (landscape) {
                                // For landscape the sheet is turned a quarter: the gap below the
                                // printable area, sz[1] - y - height, becomes the left offset, and
                                // x becomes the top offset. On a 297 mm sheet with y 10 and height
                                // 277, the left offset is 10 mm.
                                final double y = sz[1] - mediaPrintableArea.getY(MediaPrintableArea.MM) - mediaPrintableArea.getHeight(MediaPrintableArea.MM);
                                final Rectangle2D.Double rect = new Rectangle2D.Double(
                                        factor * y - h * 0.5,
                                        factor * mediaPrintableArea.getX(MediaPrintableArea.MM) - w * 0.5,
                                        factor * mediaPrintableArea.getHeight(MediaPrintableArea.MM),
                                        factor * mediaPrintableArea.getWidth(MediaPrintableArea.MM));
                                g2.draw(rect);
                            }
                        }
                    }
                }
                g2.dispose();
            }
        }
    }

    public final boolean isFilled() {
        return false;
    }
}
