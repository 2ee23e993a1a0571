/*
 * Runs a DXF drawing viewer as a Swing applet that either builds its interface inside the page
 * from an XML layout description or opens a separate viewer window. init reads page parameters,
 * registers print, copy, close, image, PDF, PostScript and SVG actions under string keys in a
 * shared action map, builds the interface and queues each listed DXF file for loading on the Swing
 * event thread. Other classes reach the applet's private state (views, layer model, menus, status
 * bar, print hooks, action map) through the public static accessors at the end, and the view
 * fields are assigned only through those setters. Printing, image saving and search all act on the
 * registered view panel, while printing and image writing run on background threads that report
 * through the shared progress display.
 */
package de.torrino.dxf.applet;

import de.torrino.dxf.fonts.DxfFontSettings;
import de.torrino.dxf.swing.DxfFrameSwing;
import de.torrino.dxf.swing.optional.SVGSaveAction;
import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.print.PrintService;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import sun.awt.AppContext;

import unnamed.AppParameters;
import unnamed.AppletLoader;
import unnamed.AppletWindowAction;
import unnamed.BaseException;
import unnamed.CloseFrameAction;
import unnamed.CodePage;
import unnamed.ColorCodec;
import unnamed.BasicColors;
import unnamed.AppletRenderSettings;
import unnamed.ColoredView;
import unnamed.CallAction;
import unnamed.DrawCallback;
import unnamed.DxfAppletLayoutParser;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.AppletStatusBar;
import unnamed.ErrorHandler;
import unnamed.EntityCollectionRenderer;
import unnamed.ToolViewComponent;
import unnamed.ExportContext;
import unnamed.ExtendedRenderView;
import unnamed.FontContext;
import unnamed.ImageWriteCompletionListener;
import unnamed.ImageWriteProgressListener;
import unnamed.ImageWriteTask;
import unnamed.LocalizedButton;
import unnamed.MainFrame;
import unnamed.Layer;
import unnamed.Messages;
import unnamed.Model;
import unnamed.RendererBase;
import unnamed.ModelView;
import unnamed.PaperSizeAction;
import unnamed.TwoPassProgress;
import unnamed.PdfExportAction;
import unnamed.PostscriptExportAction;
import unnamed.PrintAttributes;
import unnamed.PrintCompletionHandler;
import unnamed.ViewPrintable;
import unnamed.PrintTask;
import unnamed.ViewPainter;
import unnamed.AppletProgress;
import unnamed.ProgressShower;
import unnamed.Quantity;
import unnamed.QuantityException;
import unnamed.SaveContext;
import unnamed.SaveImageAction;
import unnamed.SaveViewTask;
import unnamed.SystemProperty;
import unnamed.NavigatorAction;
import unnamed.SimpleLayerModel;
import unnamed.Unit;
import unnamed.ValueSink;
import unnamed.ToolSpatialView;
import unnamed.ViewerFrame;

/**
 * DXF Viewer Applet.
 */
public class DxfApplet extends JApplet implements SaveContext, ExportContext, BasicColors, ErrorHandler {

	/**
	 * Only traces the instance hash; all setup happens in init, which the applet container calls
	 * afterwards.
	 */
	public DxfApplet() {
		Debug.trace("Applet constructor, this=%0", Integer.toHexString(hashCode()));
	}

  /**
   * Resolves the layout description: a page parameter value is resolved against the document base,
   * otherwise dft is looked up as a classpath resource, and null comes back when neither is given
   * or resolution fails.
   */
  protected URL getGuiDescriptionURL(String dft) {
	  String guiDescrLoc = AppParameters.getString(PARAM_GUI_DESCR, null);
	  try {
			if (guiDescrLoc != null) {
			  return new URL(getDocumentBase(), guiDescrLoc);
		  } else if (dft != null) {
			  // Recorded so that an error message below names the location that was actually
			  // tried.
			  guiDescrLoc = dft;
		    // Class.getResource yields null for a missing resource, which callers treat the same
		    // as having no description.
		    return getClass().getResource(dft);
		  }
		} catch (IOException e) {
			// A malformed parameter URL arrives here as an IOException subclass; the error is
			// shown to the user and the method falls through to return null.
			Debug.warn(e);
			showError(Messages.format(ERR_APP_CONFIG_IO, e, guiDescrLoc));
		}
	  return null;
	}

	/**
	 * Reads the page parameters and builds either the in-page interface or a separate frame, then
	 * queues the listed DXF files; synchronized together with destroy so the two never interleave
	 * on one applet.
	 */
	public synchronized void init() {
		Debug.trace("init() call starts (1)..., applet=%0, this=%1", hashHex(AppParameters.getCurrentApplet()), hashHex(this));
		// Guards against a second init on the same instance: once this applet is registered as
		// current, later calls return without rebuilding the interface or queueing files again.
		if (AppParameters.getCurrentApplet() == this) {
			Debug.trace("init() returns early");
			return;
		}
    AppParameters.setCurrentApplet(this);
    Debug.setMask(126L);
		Debug.message("Initializing dxfapplet version %0 ...", VERSION);
		Debug.trace("init() call starts (2)..., applet=%0, this=%1", hashHex(AppParameters.getCurrentApplet()), hashHex(this));
		try {
      Debug.trace("AppContext: %0 (isDisposed(): %1)", hashHex(AppContext.getAppContext()), AppContext.getAppContext().isDisposed());
		} catch (SecurityException e) {
		  Debug.trace(e);
		}
    // The property listing is only assembled when message output is enabled, so the string
    // building is skipped otherwise.
    if (Debug.isMessageEnabled()) {
			StringBuilder text = new StringBuilder("System Properties Info:\n");
			for (SystemProperty p : AppParameters.getSystemProperties()) {
				text.append("    ").append(p.key).append("=\"").append(p.value).append("\"\n");
			}
			Debug.message(text);
		}
    String localeName;
    // The locale parameter is taken as a bare language code, e.g. "de" gives new Locale("de") with
    // no country.
    if ((localeName = AppParameters.getString("locale", null)) != null) {
      Locale locale = new Locale(localeName);
      Debug.message("Overriding locale to %0", locale);
      setLocale(locale);
      // Changing the JVM default may be refused by the security manager; the applet and Messages
      // still receive the locale, only the global default stays unchanged.
      try {
      	Locale.setDefault(locale);
      } catch (SecurityException e) {
      	Debug.warn(e);
      }
      Messages.setDefaultLocale(locale);
    }
    String resBase;
    if ((resBase = AppParameters.getString("resourcebase", null)) != null) {
      Messages.addAppResourceBase(resBase);
    }
    // Each action map entry holds an Action array, even for single actions, so lookups such as
    // saveFormat can treat every key alike and take element 0.
    Action copyCall = new CallAction("actionCopyToClipboard", this::copyViewToClipboard);
		Action printAction = new CallAction("miPrint", this::printView);
	  Action closeAction = new CloseFrameAction(this, MI_CLOSE_WINDOW);
    actionMap.put("print", new Action[] { printAction });
    actionMap.put("copy",  new Action[] { copyCall });
	  actionMap.put("close", new Action[] { closeAction });
    SaveImageAction[] imageActions;
    // imgsave keeps the whole set of image save actions; the loop below also files each one under
    // its own key.
    actionMap.put("imgsave", imageActions = SaveImageAction.createAvailable(this, getLocale()));
    for (SaveImageAction action : imageActions) {
			// The key is "save" plus the lower-cased format name, e.g. a PNG action is stored as
			// "savepng", the same key saveFormat builds from its format argument.
			actionMap.put("save" + action.getFormatName().toLowerCase(), new Action[] { action });
    }
    Action exportAction = new PdfExportAction(this, getLocale());
    actionMap.put("savepdf", new Action[] { exportAction } );
    exportAction = new PostscriptExportAction(this, getLocale());
    actionMap.put("saveps", new Action[] { exportAction } );
    exportAction = new SVGSaveAction(this);
    actionMap.put("savesvg", new Action[] { exportAction } );
    // Default is true, so print output goes through TwoPassProgress unless the page turns this off.
    printTwiceWorkaround = AppParameters.getBoolean("print.twice.workaround", true);
    String file;
    AppParameters.getBoolean(PARAM_LOAD_BACKGROUND, false);
		// Read once here and applied only after a view panel exists, i.e. after the layout
		// description has been parsed.
		Color bgColor = AppParameters.getColor("view.bgcolor", null);
    file = AppParameters.getString(PARAM_DXF_FILE, null);
		// In-page mode is the default, so without this parameter the interface goes into the
		// applet's own content pane and frame stays null.
		if (AppParameters.getBoolean(PARAM_APPLET_INPAGE, true)) {
      // run inside the page, no frame
      URL guiDescrURL = getGuiDescriptionURL(DEFAULT_GUI_DESCR);
			frame = null;
      // Created before parsing so that loadFile, which always calls layerControl.setSource, finds
      // a layer model once a file is loaded.
      layerControl = new SimpleLayerModel(null);
			try {
        Debug.trace("Applet GUI descr: %0", guiDescrURL);
        if (guiDescrURL != null) {
          Debug.trace("Handling Applet GUI descr %0 ...", guiDescrURL);
          // Passing null as the frame tells the layout parser there is no separate window to fill.
          parseGuiDescription(guiDescrURL.openStream(), getContentPane(), null);
          Debug.trace("Handled Applet GUI descr %0.", guiDescrURL);
          if (bgColor != null) {
            viewPanel.setBackgroundColor(bgColor);
          }
        }
        if (file != null) {
					// Several files are separated by '|', e.g. "a.dxf|b.dxf" queues a.dxf then
					// b.dxf; each call only posts a loader to the event queue, so loading happens
					// after init returns, in this order.
					for (String dxf : pipePattern.split(file)) {
            Debug.trace("Loading %0 ...", dxf);
            loadDxfFile(dxf);
            Debug.trace("Loaded %0.", dxf);
          }
        }
      } catch (SAXException e) {
				Debug.warn(e);
        showError(Messages.format(ERR_APP_PARSE_READ, e, guiDescrURL));
			} catch (ParserConfigurationException e) {
				Debug.warn(e);
        showError(Messages.format(ERR_APP_CONFIG_PARSER, e, guiDescrURL));
			} catch (IOException e) {
        showError(Messages.format(ERR_APP_CONFIG_IO, e, guiDescrURL));
        Debug.warn(e);
      }
		} else {
			// Called without a default, so in frame mode a missing description parameter selects
			// the standard viewer frame instead of the bundled layout.
			URL guiDescrURL = getGuiDescriptionURL(null);
      if (guiDescrURL == null) {
				// own frame
				frame = new DxfFrameSwing(null, getDocumentBase());
        // The frame defaults to the full screen size unless width or height parameters are given.
        Dimension sz = getToolkit().getScreenSize();
        frame.setSize(AppParameters.getInt(PARAM_FRAME_WIDTH, sz.width),
                      AppParameters.getInt(PARAM_FRAME_HEIGHT, sz.height));
        if (bgColor != null) {
          // Applied through a static setter on the frame class rather than on this frame instance.
          DxfFrameSwing.setBackgroundColor(bgColor);
        }
				frame.setVisible(true);
        if (file != null) {
  				for (String dxf : pipePattern.split(file)) {
  					// The standard frame loads files itself, each with append set to false.
  					frame.loadFile(dxf, false);
  				}
        }
			} else {
        // own frame built from the GUI description
        layerControl = new SimpleLayerModel(null);
        // The frame is made visible before the layout is parsed into its content pane.
        frame = new MainFrame(this);
        Dimension sz = getToolkit().getScreenSize();
        frame.setSize(AppParameters.getInt(PARAM_FRAME_WIDTH, sz.width),
                      AppParameters.getInt(PARAM_FRAME_HEIGHT, sz.height));
        frame.setVisible(true);
        try {
						parseGuiDescription(guiDescrURL.openStream(),
																frame.getContentPane(), frame);

						if (bgColor != null) {
              viewPanel.setBackgroundColor(bgColor);
            }
						if (file != null) {
							for (String dxf : pipePattern.split(file)) {
                loadDxfFile(dxf);
							}
						}
        } catch (SAXException e) {
					Debug.warn(e);
          showError(Messages.format(ERR_APP_PARSE_READ, e, guiDescrURL));
				} catch (ParserConfigurationException e) {
					Debug.warn(e);
          showError(Messages.format(ERR_APP_CONFIG_PARSER, e, guiDescrURL));
				} catch (IOException e) {
					Debug.warn(e);
          showError(Messages.format(ERR_APP_CONFIG_IO, e, guiDescrURL));
				}
			}
      // In either frame mode the page area only shows a button, centred by the surrounding glue
      // boxes, that brings the separate window back through AppletWindowAction.
      LocalizedButton dispBtn = new LocalizedButton(BT_DISPLAY_FRAME);
      Box outerSpanner = Box.createVerticalBox();
      Box innerSpanner = Box.createHorizontalBox();
      outerSpanner.add(Box.createVerticalGlue());
      outerSpanner.add(innerSpanner);
      outerSpanner.add(Box.createVerticalGlue());
      innerSpanner.add(Box.createHorizontalGlue());
      innerSpanner.add(dispBtn);
      innerSpanner.add(Box.createHorizontalGlue());
      getContentPane().add(outerSpanner);
      dispBtn.addActionListener(new AppletWindowAction(this));
			// The close action is only useful with a separate window; in page mode its enabled
			// state is left as created.
			closeAction.setEnabled(frame != null);
    }
    // Debug aid: prints the message tables of the listed locales to standard output.
    String i18nDump = AppParameters.getString("i18n.dump", null);
    if (i18nDump != null) {
			// Tokens are split on any run of characters other than letters and underscore, e.g.
			// "de, en_US" gives "de" and "en_US", then each token is split at underscores.
			for (String t : i18nDump.split("[^a-zA-Z_]+")) {
				String[] nameParts = underscorePattern.split(t);
        // One, two or three parts map to language, language plus country, or language, country and
        // variant; "en_US" becomes new Locale("en", "US"), while four or more parts are only
        // reported.
        switch (nameParts.length) {
          case 1:
            // ISO language
            Messages.dump(System.out, new Locale(nameParts[0]));
            break;
          case 2:
            // ISO language/country
            Messages.dump(System.out, new Locale(nameParts[0], nameParts[1]));
            break;
          case 3:
            // ISO language/country/variant
            Messages.dump(System.out, new Locale(nameParts[0], nameParts[1], nameParts[2]));
            break;
          default:
            System.out.println("Can't determine locale from: " + t);
        }
      }
    }
		Debug.trace("init() returns, applet=%0", Integer.toHexString(hashCode()));
	}

  /**
   * Runs the XML layout description through a SAX parser whose handler builds components into the
   * given container; iframe is the hosting frame or null in page mode. Parser and parse errors
   * propagate to init, which reports them.
   */
  private void parseGuiDescription(InputStream is, Container container, JFrame iframe) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
    // do not resolve external entities
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // A new parser factory is created on each call, so the feature settings above apply to this
    // parse only.
    factory.newSAXParser().parse(is, new DxfAppletLayoutParser(this, container, iframe));
  }

	/**
	 * The read color is applied to the progress display when loadFile starts reading; the write
	 * color below is applied when doSave starts writing.
	 */
	public Color getProgressReadColor() {
		return progressReadColor;
	}

	public void setProgressReadColor(Color progressReadColor) {
		this.progressReadColor = progressReadColor;
	}

	public Color getProgressWriteColor() {
		return progressWriteColor;
	}

	public void setProgressWriteColor(Color progressWriteColor) {
		this.progressWriteColor = progressWriteColor;
	}

	/**
	 * Replaces the current drawing rather than appending to it.
	 */
	public void loadDxfFile(String file) {
		loadDxfFile(file, false);
	}

	/**
	 * Posts an AppletLoader to the Swing event queue and returns at once, so callers get no result
	 * or error here; failures surface later on the event thread.
	 */
	public void loadDxfFile(String file, boolean append) {
		SwingUtilities.invokeLater(new AppletLoader(this, file, append));
	}

	/**
	 * Builds the font setup for one document load: the default font locations plus an optional
	 * extra directory, substitute font names and a fallback code page, all read from applet
	 * parameters.
	 */
	private FontContext createFontConfig() {
		// Copied into a new list so that adding the extra directory does not change the shared
		// default settings.
		Collection<String> fontLocations = new LinkedList<String>(DxfFontSettings.defaultSettings.getFontLocations());
		String fontDir;
		// Read with getParameter directly, and the directory is resolved against the document
		// base; a malformed value is logged and the extra directory left out.
		if ((fontDir = getParameter(PARAM_ADDITIONAL_FONTDIR)) != null) {
			try {
				fontLocations.add(new URL(getDocumentBase(), fontDir).toString());
			} catch (MalformedURLException e) {
				Debug.warn(e);
			}
		}
		String ts;
		// Fallback names when the parameters are absent: txt.shx for unknown fonts, arial.ttf for
		// unknown big fonts.
		if ((ts = getParameter(PARAM_DEFAULT_FONT)) == null) {
			ts = "txt.shx";
		}
		String bts;
		if ((bts = getParameter(PARAM_DEFAULT_BIGFONT)) == null) {
			bts = "arial.ttf";
		}
		// Unknown or missing names fall back to CodePage.DEFAULT.
		return new FontContext(FontContext.DEFAULT_UNITS,
													CodePage.forName(getParameter(PARAM_DEFAULT_CODEPAGE), CodePage.DEFAULT),
													fontLocations, DxfFontSettings.defaultSettings.getFontPaths(), null, ts, bts);
	}

	/**
	 * Hides and disposes the separate window, if any, and drops the current-applet registration;
	 * that registration is only cleared when a frame existed and this applet is still the current
	 * one.
	 */
	public synchronized void destroy() {
    Debug.trace("destroy() starts..., applet=%0, this=%1, frame=%2", hashHex(AppParameters.getCurrentApplet()), hashHex(this), hashHex(frame));
		if (frame != null) {
			if (AppParameters.getCurrentApplet() == this) {
				AppParameters.setCurrentApplet(null);
			}
			frame.setVisible(false);
			frame.dispose();
			frame = null;
		}
		try {
			Debug.trace("AppContext: %0 (isDisposed(): %1)", hashHex(AppContext.getAppContext()), AppContext.getAppContext().isDisposed());
		} catch (SecurityException e) {
			Debug.trace(e);
		}
		Debug.trace("destroy() ends, applet=%0", Integer.toHexString(hashCode()));
	}

	/**
	 * Hex hash for trace output, with a fixed marker for null so tracing never dereferences a
	 * missing object.
	 */
	private static String hashHex(Object o) {
		if (o == null) {
			return "<<null>>";
		} else {
			return Integer.toHexString(o.hashCode());
		}
	}

	/**
	 * Parses a width/height pair separated by any run of non-digits, e.g. "640x480" or "640 , 480"
	 * becomes Dimension(640, 480); anything that does not split into exactly two parts, or a
	 * number too large for int, raises a SAXException.
	 */
	private static Dimension parseSize(String sizeDescription) throws SAXException {
		String[] parts = sizePattern.split(sizeDescription.trim());
		if (parts.length != 2) {
			throw new SAXException("Not a valid size argument: " + sizeDescription);
		}
		try {
			int w = Integer.parseInt(parts[0]);
			int h = Integer.parseInt(parts[1]);
			if (w < 0) {
				throw new SAXException("Negative width not allowed for size argument: " + sizeDescription);
			}
			if (h < 0) {
				throw new SAXException("Negative height not allowed for size argument: " + sizeDescription);
			}
			return new Dimension(w, h);
		} catch (NumberFormatException e) {
			throw new SAXException("Not a valid size argument: " + sizeDescription, e);
		}
	}

	/**
	 * Logs the throwable, repaints, then picks the text to show: a BaseException gives its message
	 * localized to the applet's locale, other throwables their plain message, and a null or empty
	 * message falls back to toString().
	 */
	public void showError(Throwable e) {
		Debug.warn(e);
		repaint();
		String msg;
		if (e instanceof BaseException) {
			msg = ((BaseException) e).localizedMessage(getLocale());
		} else {
			msg = e.getMessage();
		}
		if (msg == null || msg.length() == 0) {
			msg = e.toString();
		}
    showError(msg);
	}

  /**
   * ErrorHandler callback; routes errors reported by collaborators into the same dialog path.
   */
  public void onError(Throwable t) {
    showError(t);
  }

  /**
   * The dialog is parented to the separate frame when one exists so it appears over that window,
   * otherwise over the applet; afterwards the progress display switches to the error message.
   */
  public void showError(String msg) {
    JOptionPane.showMessageDialog(frame != null ? frame : this,
																msg,
																Messages.getString("diaError"),
																JOptionPane.ERROR_MESSAGE);
    progressShower.showResourceMessage("msgError");
	}

	/**
	 * printAll and printComponents both route to print so every print entry point produces the
	 * same page.
	 */
	public void printAll(Graphics g) {
		print(g);
	}

	public void printComponents(Graphics g) {
		print(g);
	}

	/**
	 * Draws a print page: white background, a one-pixel black border, an optional title line, then
	 * the drawing in the remaining area with 2-pixel side margins.
	 */
	public void print(Graphics g) {
		// With false the component is printed by Swing as it appears.
		if (AppParameters.getBoolean(PARAM_PRINT_VIEW, true)) {
			Rectangle viewBounds;
			// Without a clip, the applet bounds are used and set as the clip so later drawing
			// stays inside them.
			if ((viewBounds = g.getClipBounds()) == null) {
				viewBounds = getBounds();
        String s;
				// For one JVM vendor string the bounds are shrunk to three quarters, e.g. 800x600
				// becomes 600x450.
				if ((s = System.getProperty("java.vendor")) != null
                && s.startsWith("Netscape")) {
					Debug.warn("Netscape print scaling problem workaround");
					viewBounds.width = 3 * viewBounds.width / 4;
					viewBounds.height = 3 * viewBounds.height / 4;
				}
				g.setClip(viewBounds);
			}
      Debug.message("Print bounds: " + viewBounds);
			// Fill page with white
			g.setColor(Color.white);
			g.fillRect(viewBounds.x, viewBounds.y,
								 viewBounds.width, viewBounds.height);
			g.setColor(Color.black);
			// Width and height minus one keep the border's right and bottom edges inside the
			// filled area.
			g.drawRect(viewBounds.x, viewBounds.y,
								 viewBounds.width - 1, viewBounds.height - 1);
			String printFont;
			// The font is given in Font.decode form, with "sanserif-plain-10" as default; a blank
			// value suppresses the title line entirely.
			if ((printFont = AppParameters.getString(PARAM_PRINT_FONT, "sanserif-plain-10").trim()).length() != 0) {
				g.setFont(Font.decode(printFont));
				FontMetrics metrics = g.getFontMetrics();
				// Title source: the frame's print title in frame mode, otherwise the loaded file
				// name, otherwise an empty string.
				String fullTitle = frame != null ? frame.getPrintTitle() : loadedFileName != null ? loadedFileName : "";
				String title = fullTitle;
				int ellipsisLength = 3;
				// shorten the title in the middle until it fits
				while (ellipsisLength < fullTitle.length()
                 && metrics.getStringBounds(title, g).getWidth() > viewBounds.width - 4) {
					// Each pass keeps the start and end of the full title and drops more from the
					// middle; with a 20-character title, ellipsisLength 3 keeps chars 0-8 and
					// 12-19 (20 chars with "..."), and 4 keeps 0-7 and 12-19 (19 chars). The loop
					// stops once the text fits within the width minus 4 or ellipsisLength reaches
					// the title length.
					String start = fullTitle.substring(0,
																				 fullTitle.length() / 2 - ellipsisLength / 2);
					String end = fullTitle.substring(fullTitle.length() / 2 + (ellipsisLength + 1) / 2);
					title = start + "..." + end;
					ellipsisLength++;
				}
				// The title's baseline sits one ascent plus 2 pixels below the top, so its tallest
				// glyph starts 2 pixels down.
				g.drawString(title, 2, metrics.getMaxAscent() + 2);
				// The drawing area then starts one line height plus 2 below the page top and its
				// height shrinks by that offset plus a 2-pixel bottom gap.
				viewBounds.y = metrics.getHeight() + 2;
				viewBounds.height -= viewBounds.y + 2;
			}
			// 2 pixels of margin on the left and right, matching the title's x offset.
			viewBounds.x += 2;
			viewBounds.width -= 4;
      boolean bw = AppParameters.getBoolean("print.monochrome", false);
      // Page mode draws the registered view itself; frame mode leaves painting to the frame.
      if (frame == null) {
				paintPrintView((Graphics2D) g, viewBounds, bw);
      } else {
        frame.paintPrint((Graphics2D) g, viewBounds, bw);
			}
		} else {
			super.print(g);
		}
	}

  /**
   * Paints the current view panel into the given bounds for printing; it returns silently when no
   * view panel is registered or the view has nothing to draw.
   */
  private void paintPrintView(Graphics2D g2d, Rectangle2D viewBounds, boolean bw) {
    if (viewPanel == null) {
      return;
    }
    DrawCallback callback = viewPanel.startDrawing(viewBounds, bw);
    if (callback == null) {
      return;
    }
    // Stroke width in points, 0.3 unless the page sets print.strokewidth.
    float w = AppParameters.getFloat("print.strokewidth", 0.3F);
    ViewPrintable.draw(g2d, callback, viewBounds, w, null);
  }

  /**
   * Opens the print dialog for the registered view and, if the user confirms, prints on a
   * low-priority background thread. Without a view panel, printing is handed to the frame.
   */
  public void printView() {
    if (viewPanel == null) {
			frame.printView();
    } else {
    	try {
	      PrinterJob printJob = PrinterJob.getPrinterJob();
        boolean bw = AppParameters.getBoolean("print.monochrome", false);
        float w = AppParameters.getFloat("print.strokewidth", 0.3F);
        // With print.twice.workaround on (the default) progress goes through a TwoPassProgress
        // wrapper instead of the shared progress display.
        ProgressShower ps = printTwiceWorkaround
          ? new TwoPassProgress(this)
          : progressShower;
        // Scaled printing needs the length of one model unit; it is parsed with Locale.US, so
        // "2.5mm" uses a decimal point, and an unparsable value falls back to 1 mm.
        boolean toScale = AppParameters.getBoolean(PARAM_PRINT_TO_SCALE, false);
        Quantity unitLength = null;
        if (toScale) {
					String ulSpec = AppParameters.getString(PARAM_MODEL_UNIT_LENGTH, "1mm");
					try {
						unitLength = Quantity.parse(ulSpec, Locale.US);
					} catch (QuantityException e) {
            Debug.warn(e);
            unitLength = new Quantity(1, Unit.MILLIMETER);
					}
        }
				Debug.trace("Model unit: %0", unitLength);
        printJob.setPrintable(new ViewPrintable(viewPanel, unitLength, bw, w, ps));
	      printJob.setJobName("DXF Viewer Applet - " + viewPanel);
	      // The printer chosen in the last confirmed dialog is preselected by matching its name;
	      // if that printer is gone or refuses, the default service stays in place.
	      if (printServiceName != null) {
	      	PrintService[] preferredServices = PrinterJob.lookupPrintServices();
	      	if (preferredServices != null) {

		      	for (PrintService preferredService : preferredServices) {
							if (printServiceName.equals(preferredService.getName())) {
								try {
									printJob.setPrintService(preferredService);
								} catch (PrinterException e) {
									// keep the default print service
								}
								break;
							}
		      	}
	      	}
	      }
        // The attribute set is built once and then reused, so the dialog choices and margins of an
        // earlier print carry over; every print hook is handed this same set.
        if (printAttributes == null) {
          printAttributes = new PrintAttributes();
          for (Object entry : printHooks) {
						PaperSizeAction printHook = (PaperSizeAction) entry;
						printHook.setPrintAttributes(printAttributes);
          }
          String margins;
          if ((margins = AppParameters.getString("print.margin", null)) != null) {
            try {
              // margins are given as top, left, bottom, right or as one value for all
              Quantity top, left, right, bottom;
              String[] marginParts;
              // Four comma-separated values are top, left, bottom, right; any other count uses
              // only the first value for all sides, e.g. "10mm" sets every margin to 10 mm.
              if ((marginParts = commaPattern.split(margins)).length == 4) {
                top    = Quantity.parse(marginParts[0], Locale.US);
                left   = Quantity.parse(marginParts[1], Locale.US);
                bottom = Quantity.parse(marginParts[2], Locale.US);
                right  = Quantity.parse(marginParts[3], Locale.US);
              } else {
                top = left = right = bottom = Quantity.parse(marginParts[0], Locale.US);
              }
              PageFormat pageFormat;
              // The printable area is derived from the default page size in points, e.g. a 595 pt
              // wide page with 10 mm margins gives x = 10 mm and width = 595/72 inch minus 20 mm,
              // about 189.9 mm.
              if ((pageFormat = printJob.defaultPage()) != null) {
                Quantity width = new Quantity(pageFormat.getWidth(), Unit.POINT);
                Quantity height = new Quantity(pageFormat.getHeight(), Unit.POINT);
                printAttributes.add(new MediaPrintableArea((float) left.convertTo(Unit.MILLIMETER),
                                                           (float) top.convertTo(Unit.MILLIMETER),
                                                           (float) width.minus(left).minus(right).convertTo(Unit.MILLIMETER),
                                                           (float) height.minus(top).minus(bottom).convertTo(Unit.MILLIMETER),
                                                           MediaPrintableArea.MM));
              }
            } catch (QuantityException e) {
              Debug.warn(e);
            }
          }
        }
        // The dialog can change printAttributes in place, which is why print hooks update their
        // host state only after it is confirmed.
        if (printJob.printDialog(printAttributes)) {
          progressShower.showResourceMessage("msgPrinting");
          for (Object entry : printHooks) {
						PaperSizeAction printHook = (PaperSizeAction) entry;
						printHook.updateHost();
          }
          // Remembered so the next printView preselects the same printer.
          printServiceName = printJob.getPrintService().getName();
					PrintTask printTask = new PrintTask(this, printJob);
					printTask.addListener(new PrintCompletionHandler(progressShower, this));
          // Printing runs off the event thread at minimum priority; PrintCompletionHandler reports
          // the outcome through the progress display.
          Thread thread = new Thread(printTask);
	        thread.setPriority(Thread.MIN_PRIORITY);
	        thread.start();
        }
			} catch (SecurityException e) {
	    	showError(e);
			}
    }
  }

	public void copyViewToClipboard() {
		viewPanel.copyToClipboard();
	}

  /**
   * Renders the view into an image and writes it to fileName in the given ImageIO format on a
   * background thread; the user is asked before an existing file is overwritten.
   */
  public void doSave(String fileName, String format) throws IOException {
    // The image is rendered before the overwrite question, so the work is done even when the user
    // declines.
    BufferedImage image = (BufferedImage) viewPanel.getViewTransform().createImage(0);
    File imageFile = new File(fileName);
    // The directory is remembered even if the save is cancelled below.
    lastSaveDir = imageFile.getParentFile();
    if (imageFile.exists() && JOptionPane.showConfirmDialog(this,
                                                            Messages.format("msgAskFileOverwrite", fileName),
                                                            Messages.getString("diaOverwrite", null),
                                                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    progressShower.showFormattedMessage("msgSaving", new Object[] { fileName });
    progressShower.setColor(progressWriteColor);
    // The first registered ImageIO writer for the format is used; with none, the method returns
    // without writing and without an error.
    Iterator it = ImageIO.getImageWritersByFormatName(format);
    if (it.hasNext()) {
      ImageWriter imageWriter = (ImageWriter) it.next();
      FileImageOutputStream imageSink = new FileImageOutputStream(imageFile);
      imageWriter.setOutput(imageSink);
      imageWriter.addIIOWriteProgressListener(new ImageWriteProgressListener(progressShower));
      imageWriter.getDefaultWriteParam();
      ImageWriteTask writeTask = new ImageWriteTask(this, imageWriter, image);
      writeTask.addListener(new ImageWriteCompletionListener(progressShower, this, imageWriter, fileName));
      // Writing runs on its own thread; ImageWriteCompletionListener receives the writer and file
      // name for the final report.
      new Thread(writeTask).start();
    }
	}

  public File getLastSaveDir() {
		return lastSaveDir;
	}

	public Frame getDialogParentFrame() {
		return frame;
	}

  public ViewPainter getTemporaryPainter() {
    return viewPanel.getViewTransform();
  }

	/**
	 * Returns null when the security manager denies preference access, so callers must handle a
	 * missing node.
	 */
	public Preferences getPreferences() {
		try {
			return Preferences.userNodeForPackage(getClass());
		} catch (SecurityException e) {
			Debug.message(e);
			return null;
		}
  }

  /**
   * Width over height of the view component, e.g. 800x400 gives 2.0; with no component or a zero
   * or negative size it returns 1.0.
   */
  public double getViewAspectRatio() {
    Component comp = viewPanel.getComponent();
		Dimension dim;
    if (comp == null
				|| (dim = comp.getSize()) == null
				|| dim.width <= 0
				|| dim.height <= 0) return 1.0;
    return dim.width / (double) dim.height;
  }

  public ProgressShower getProgressShower() {
		return progressShower;
	}

  /**
   * Only hides the separate window, so showFrame can bring it back with its state intact; in page
   * mode both do nothing.
   */
  public void closeFrame() {
		if (frame != null) {
			frame.setVisible(false);
		}
	}

  public void showFrame() {
		if (frame != null) {
			frame.setVisible(true);
			frame.toFront();
		}
  }

  /**
   * The navigation methods below act on the view's state history: reset goes back to state 0,
   * forward and backward step through it, and the can methods tell whether a step is possible.
   */
  public void resetView() {
    viewPanel.getDrawing().resetState(0);
	}

	public void goForward() {
    viewPanel.getDrawing().forwardState();
	}

	public void goBackward() {
    viewPanel.getDrawing().backwardState();
	}

  public boolean canGoForward() {
    return viewPanel.getDrawing().canForward();
	}

	public boolean canGoBackward() {
    return viewPanel.getDrawing().canBackward();
	}

  /**
   * The layer model exists in page mode and with a layout-built frame; with the standard viewer
   * frame it is null, so these methods warn and return empty or false.
   */
  public String[] getLayerNames() {
    if (layerControl != null) {
      return layerControl.getLayerNames();
    } else {
      Debug.warn("No access to layers when using standard DXF Viewer frame!");
      return new String[0];
    }
  }

  public boolean isLayerVisible(String name) {
    if (layerControl == null) {
      Debug.warn("No access to layers when using standard DXF Viewer frame!");
      return false;
    }
    return layerControl.isLayerVisible(name);
  }

  public void setLayerVisible(String name, boolean visible) {
    if (layerControl == null) {
      Debug.warn("No access to layers when using standard DXF Viewer frame!");
      return;
    }
    layerControl.setLayerVisible(name, visible);
  }

	/**
	 * Queued on the event thread like file loading, so the save starts after this call returns.
	 */
	public void saveView(String spec) {
		SwingUtilities.invokeLater(new SaveViewTask(this, spec));
	}

	/**
	 * Search works only on views that are an ToolViewComponent with a search action. Otherwise -1 is
	 * returned.
	 */
	public int setSearchText(String searchText) {
		if (!(viewPanel.getDrawing() instanceof ToolViewComponent)) {
			Debug.warn("setSearchText(\"%0\") failed: search only possible for 2D views!", searchText);
			return -1;
		}
		NavigatorAction action = ((ToolViewComponent) viewPanel.getDrawing()).getSearchAction();
		if (action != null) {
			action.setSearchText(searchText);
			return action.findMatches();
		} else {
			Debug.warn("setSearchText(\"%0\") failed: search action not defined!", searchText);
			return -1;
		}
	}

	public String getSearchText() {
		if (!(viewPanel.getDrawing() instanceof ToolViewComponent)) {
			return null;
		}
		NavigatorAction action = ((ToolViewComponent) viewPanel.getDrawing()).getSearchAction();
		return action != null ? action.getSearchText() : null;
	}

	public int setSearchSettings(boolean matchCase, boolean wholeWords, boolean useRegEx) {
		if (!(viewPanel.getDrawing() instanceof ToolViewComponent)) {
			Debug.warn("setSearchSettings() failed: search only possible for 2D views!");
			return -1;
		}
		NavigatorAction action = ((ToolViewComponent) viewPanel.getDrawing()).getSearchAction();
		if (action != null) {
			// These settings are static on NavigatorAction, so they apply to every search action,
			// not just this view's; the count is then recomputed with them.
			NavigatorAction.setMatchCase(matchCase);
			NavigatorAction.setWholeWords(wholeWords);
			NavigatorAction.setRegex(useRegEx);
			return action.countMatches();
		} else {
			Debug.warn("setSearchSettings() failed: search action not defined!");
			return -1;
		}
	}

	public int searchNext() {
		if (!(viewPanel.getDrawing() instanceof ToolViewComponent)) {
			Debug.warn("searchNext() failed: search only possible for 2D views!");
			return -1;
		}
		NavigatorAction action = ((ToolViewComponent) viewPanel.getDrawing()).getSearchAction();
		if (action != null) {
			// Returns the action's current index plus one, or -1 as in the other search methods.
			return action.currentIndex() + 1;
		} else {
			Debug.warn("searchNext() failed: search action not defined!");
			return -1;
		}
	}

	public int getNumberOfSearchMatches() {
		if (!(viewPanel.getDrawing() instanceof ToolViewComponent)) {
			return -1;
		}
		NavigatorAction action = ((ToolViewComponent) viewPanel.getDrawing()).getSearchAction();
		return action != null ? action.countMatches() : -1;
	}

	public int getCurrentMatchIndex() {
		if (!(viewPanel.getDrawing() instanceof ToolViewComponent)) {
			return -1;
		}
		NavigatorAction action = ((ToolViewComponent) viewPanel.getDrawing()).getSearchAction();
		return action != null ? action.currentMatchIndex() : -1;
	}

  /**
   * Standard applet info string built from the name, revision and contact constants.
   */
  public String getAppletInfo() {
    return FULLNAME + " (" + REVISION + ") by " + MAILTO;
	}

  /**
   * Standard applet parameter description: each row holds name, value type and description.
   */
  public String[][] getParameterInfo() {
    return new String[][] {
      { PARAM_DXF_FILE, "URL", "URL of DXF file to display (relative to document base)" },
			{ PARAM_GUI_DESCR, "URL", "URL of GUI description (relative to document base)" },
			{ PARAM_APPLET_INPAGE, "boolean", "Run in page (true) or in a frame (false)" },
    	{ PARAM_FRAME_WIDTH, "int", "width of frame if not running in page" },
			{ PARAM_FRAME_HEIGHT, "int", "height of frame if not running in page" },
    	{ PARAM_DEFAULT_CODEPAGE, "cp name", "name of fallback codepage if none is defined in the dxf file" },
			{ PARAM_ADDITIONAL_FONTDIR, "URL", "URL of directory with additional fonts (relative to docbase)" },
      { PARAM_DEFAULT_FONT, "fontname", "Name of font used as a substitute for unknown fonts" },
      { PARAM_DEFAULT_BIGFONT, "fontname", "Name of font used as a substitute for unknown bigfonts" },
      { "locale", "ISO code", "Interface language overwrite (currently only de or en)" },
      { "resourcebase", "class ref", "Additional resource (in jar)" },
      { "view.bgcolor", "color", "Background colors for views" },
			{ "print.monochrome", "boolean", "Print all lines in black?" },
      { "print.strokewidth", "float", "Stroke width for printing in points (default is 0.3)" },
	    { "debug.show.window", "boolean", "Show debug window?" },
			{ "debug.print.console", "boolean", "Print debug messages to Java console" },
			{ "debug.mask", "TSWEFLA", "Trace messages, Standard messages, Warnings, Errors, Fatal errors, Log messages, Assertions" },
      { "print.twice.workaround", "boolean", "Assume PrinterJob is printing each page twice?" },
		};
	}

	public static final String VERSION = "1.37.06";
	public static final String REVISION = "$Revision: 689 $";
	public static final String FULLNAME = "DXF Viewer Applet Version " + VERSION;
	public static final String MAILTO = "support@vendor.example";

	/**
	 * Page parameter names read through AppParameters or getParameter.
	 */
	public static final String	PARAM_APPLET_INPAGE				= "dxf.applet.inpage";
	public static final String	PARAM_DXF_FILE						= "dxf.file";
	public static final String	PARAM_FRAME_WIDTH					= "dxf.frame.width";
	public static final String	PARAM_FRAME_HEIGHT				= "dxf.frame.height";
	public static final String	PARAM_GUI_DESCR						= "dxf.applet.gui.descr";
	public static final String	PARAM_PRINT_VIEW					= "dxf.applet.print.view";
	public static final String	PARAM_PRINT_FONT					= "dxf.applet.print.font";
  public static final String	PARAM_PRINT_TO_SCALE			= "dxf.applet.print.scaled";
  public static final String  PARAM_MODEL_UNIT_LENGTH = "dxf.model.unit.length";
  public static final String	PARAM_DEFAULT_CODEPAGE		= "dxf.default.codepage";
	public static final String	PARAM_DEFAULT_FONT				= "dxf.default.font";
	public static final String	PARAM_DEFAULT_BIGFONT			= "dxf.default.bigfont";
	public static final String	PARAM_ADDITIONAL_FONTDIR	= "dxf.fontdir";
	public static final String	PARAM_LOAD_BACKGROUND			= "dxf.load.bg";

	/**
	 * Classpath resource used as layout when running in the page without a description parameter.
	 */
	public static final String DEFAULT_GUI_DESCR = "/de/torrino/dxf/applet/resources/DefaultGuiDescription.xml";

  public static final double FLAT_EPSILON = 1e-6;
  /**
   * One typographic point, i.e. 1/72 inch.
   */
  private static final Quantity defaultPointSize = new Quantity(1.0 / 72.0, Unit.INCH);

  static {
    // Registered when the class loads, so messages resolve before any instance runs init.
    Messages.addAppResourceBase("de.torrino.dxf.applet.DxfAppletResourceBundle");
    Messages.addAppResourceBase("de.torrino.dxf.swing.DxfResourceBundle");
    // The copy action's texts
    Messages.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
  }

	public static final String BT_DISPLAY_FRAME             = "btAppDisplayFrame";
  public static final String ERR_APP_PARSE_READ           = "errAppParseRead";
  public static final String ERR_APP_CONFIG_PARSER        = "errAppConfigParser";
  public static final String ERR_APP_CONFIG_IO            = "errAppConfigIO";
  public static final String ERR_RESTRICT_NO_SAVE         = "errRestrictNoSave";
  public static final String ERR_NO_SAVE_FORMAT           = "errNoSaveFormat";
  public static final String MI_CLOSE_WINDOW              = "miCloseWindow";

	/**
	 * Read in init and consulted by printView.
	 */
	private boolean printTwiceWorkaround;
  /**
   * Null in page mode; set to the standard viewer frame or a layout-built frame otherwise.
   */
  private ViewerFrame frame;
	private AppletStatusBar statusBar;
	private Color progressReadColor  = DEFAULT_PROGRESS_READ_COLOR;
	private Color progressWriteColor = DEFAULT_PROGRESS_WRITE_COLOR;

  /**
   * Null only when the standard viewer frame is used.
   */
  private SimpleLayerModel layerControl;
  private final AppletRenderSettings renderSettings = new AppletRenderSettings(Color.black);
  /**
   * The view panel and the three view fields below are set only through the static setters;
   * loadFile gives the drawing to the first of modelView, view3D and view3D2D that is set.
   */
  private ColoredView viewPanel;
  private ModelView modelView;
  private ToolSpatialView view3D;
  private ExtendedRenderView view3D2D;
  /**
   * Name of the printer from the last confirmed print dialog, null before the first print.
   */
  private String printServiceName;
  /**
   * Created on the first printView and reused afterwards.
   */
  private PrintAttributes printAttributes = null;
	private JMenuBar menuBar;

  /**
   * Stack exposed through getMenuStack.
   */
  private final Stack menuStack = new Stack();

	private File lastSaveDir;
	/**
	 * Format string exposed through getTitleFormat and setTitleFormat.
	 */
	private String titleFormat = "DXF Viewer Applet %2: %0";
  private ValueSink uiSection;
  /**
   * Name of the last file loaded by loadFile; cleared while a load is in progress so a failed load
   * leaves it null.
   */
  private String loadedFileName;

	private final Map paperActionGroups = new HashMap();
	/**
	 * Holds PaperSizeAction objects; printView casts each entry to that type.
	 */
	private final List printHooks = new LinkedList();
	private final AppletProgress progressShower = new AppletProgress(this);
	/**
	 * String key to Action array; filled in init and read by saveFormat.
	 */
	private final Map actionMap = new HashMap();
	private final Collection viewListeners = new LinkedList();

	/**
	 * Splits the file parameter at '|'.
	 */
	private static final Pattern pipePattern = Pattern.compile("\\|");
	/**
	 * Splits size strings at runs of non-digits.
	 */
	private static final Pattern sizePattern = Pattern.compile("\\D+");
	private static final Pattern commaPattern = Pattern.compile(",");
	private static final Pattern underscorePattern = Pattern.compile("_");

	/**
	 * Command name to bit mask; combined entries are ORs of single ones, e.g. zoominout 0x3 =
	 * zoomin | zoomout, history = reset | backward | forward, and "all" is the OR of every single
	 * flag listed.
	 */
	private static final Map commandFlags = new HashMap();

	static {
    commandFlags.put("all",        0x00030F01000300FFL);
		commandFlags.put("zoomin",     0x0000000000000001L);
    commandFlags.put("zoomout",    0x0000000000000002L);
    commandFlags.put("zoom",       0x0000000000000004L);
    commandFlags.put("zoominout",  0x0000000000000003L);
    commandFlags.put("zoomall",    0x0000000000000007L);
    commandFlags.put("movez",      0x0000000000000008L);
    commandFlags.put("pan",        0x0000000000000010L);
    commandFlags.put("rotate",     0x0000000000000020L);
    commandFlags.put("rotate3d",   0x0000000000000040L);
		commandFlags.put("picking",    0x0000000000000080L);
    commandFlags.put("perspective",0x0000000000010000L);
		commandFlags.put("projective", 0x0000000000020000L);
		// projective and orthogonal map to the same bit, so both names select one setting.
		commandFlags.put("orthogonal", 0x0000000000020000L);
		commandFlags.put("viewstates", 0x0000000000030000L);
    commandFlags.put("reset",      0x0000000100000000L);
    commandFlags.put("backward",   0x0000010000000000L);
    commandFlags.put("forward",    0x0000020000000000L);
    commandFlags.put("rotateccw",  0x0000040000000000L);
    commandFlags.put("rotatecw",   0x0000080000000000L);
    commandFlags.put("fit",        0x0001000000000000L);
    commandFlags.put("history",    0x0000030100000000L);
    commandFlags.put("rotatestep", 0x00000C0000000000L);
    commandFlags.put("search",     0x0002000000000000L);
	}

  /**
   * The static accessors below give other classes access to this applet's private state; several
   * setters return their argument so they can be used inside expressions.
   */
  public static AppletStatusBar getStatusBar(DxfApplet applet) {
    return applet.statusBar;
  }

  /**
   * Reads a DXF file resolved against the document base, parses it with a fresh font setup and
   * hands the result to the first registered view. Read and parse errors propagate to the caller,
   * and the stream is always closed.
   */
  public static void loadFile(DxfApplet applet, String fileName) throws IOException, DxfFileException {
    DxfDocument doc;
    URL dxfFileURL = new URL(applet.getDocumentBase(), fileName);
		InputStream dxfFileStream = dxfFileURL.openStream();
    applet.progressShower.setColor(applet.progressReadColor);
    FontContext config = applet.createFontConfig();
    try {
      // Cleared first so the name only stays set when DxfDocument parsing succeeds.
      applet.loadedFileName = null;
			doc = new DxfDocument(dxfFileStream, applet.progressShower, fileName, config);
      applet.loadedFileName = fileName;
		} finally {
			try {
				dxfFileStream.close();
			} catch (IOException e) {
				// ignore
			}
		}

    Layer drawing = null;
    // Only the first available view gets the drawing, checked in this order: model view, 3D
    // view, then 3D2D view. The 2D and the 3D2D views draw the flat render tree (a drawing that
    // is not flat from the top), the 3D views the model.
    if (applet.modelView != null) {
      RendererBase flat = new EntityCollectionRenderer(doc, null, applet.renderSettings.useLineTypes, applet.renderSettings.reverseDashes);
      applet.modelView.setDrawing(flat);
      drawing = flat;
    } else if (applet.view3D != null) {
      applet.view3D.setModel(drawing = new Model(doc, null, applet.renderSettings.useLineTypes, applet.renderSettings.reverseDashes));
		} else if (applet.view3D2D != null) {
      RendererBase flat = new EntityCollectionRenderer(doc, null, applet.renderSettings.useLineTypes, applet.renderSettings.reverseDashes);
      applet.view3D2D.setDrawing(flat);
      drawing = flat;
    }
    // With no view registered, drawing stays null and the layer model gets a null source.
    applet.layerControl.setSource(drawing);
  }

  public static String getTitleFormat(DxfApplet applet) {
    return applet.titleFormat;
  }

  /**
   * Returns the text after the last '/', e.g. "dir/plan.dxf" gives "plan.dxf"; with no slash the
   * whole path, with a trailing slash an empty string.
   */
  public static String getFileName(String path) {
    int lastSlash;
    if ((lastSlash = path.lastIndexOf('/')) >= 0) {
      return path.substring(lastSlash + 1);
    }
    return path;
  }

  public static void drawPrintView(DxfApplet applet, Graphics2D g2d, Rectangle2D viewBounds, boolean bw) {
    applet.paintPrintView(g2d, viewBounds, bw);
  }

  public static ViewerFrame getFrame(DxfApplet applet) {
		return applet.frame;
	}

  public static Map getCommandFlags() {
		return commandFlags;
	}

	/**
	 * A null value means no color and yields null; a value ColorCodec cannot decode becomes a
	 * SAXException for the layout parser.
	 */
	public static Color parseColor(String value) throws SAXException {
		if (value == null) {
			return null;
		}
		Color c = ColorCodec.decode(value);
		if (c == null) {
      throw new SAXException("Cannot decode color value: " + value);
		}
		return c;
	}

	public static Map getPaperActionGroups(DxfApplet applet) {
		return applet.paperActionGroups;
	}

  public static Collection getViewListeners(DxfApplet applet) {
		return applet.viewListeners;
	}

  public static List getPrintHooks(DxfApplet applet) {
    return applet.printHooks;
  }

  public static Map getActionMap(DxfApplet applet) {
		return applet.actionMap;
	}

  public static Dimension parseDimension(String sz) throws SAXException {
		return parseSize(sz);
	}

  public static String setTitleFormat(DxfApplet applet, String format) {
    applet.titleFormat = format;
    return format;
  }

  public static ValueSink getUiSection(DxfApplet applet) {
    return applet.uiSection;
  }

  public static ValueSink setUiSection(DxfApplet applet, ValueSink uiSection) {
    return applet.uiSection = uiSection;
  }

  public static JMenuBar getMenuBar(DxfApplet applet) {
    return applet.menuBar;
  }

  public static JMenuBar setMenuBar(DxfApplet applet, JMenuBar menuBar) {
    return applet.menuBar = menuBar;
  }

  public static Stack getMenuStack(DxfApplet applet) {
		return applet.menuStack;
	}

  public static AppletStatusBar setStatusBar(DxfApplet applet, AppletStatusBar statusBar) {
    applet.statusBar = statusBar;
    return statusBar;
  }

  public static SimpleLayerModel getLayerControl(DxfApplet applet) {
    return applet.layerControl;
  }

  public static AppletRenderSettings getRenderSettings(DxfApplet applet) {
    return applet.renderSettings;
  }

  public static ColoredView setViewPanel(DxfApplet applet, ColoredView panel) {
    applet.viewPanel = panel;
    return panel;
  }

  public static ModelView setModelView(DxfApplet applet, ModelView view) {
    applet.modelView = view;
    return view;
  }

  public static ToolSpatialView setView3D(DxfApplet applet, ToolSpatialView view) {
    applet.view3D = view;
    return view;
  }

  public static ColoredView getViewPanel(DxfApplet applet) {
    return applet.viewPanel;
  }

  public static ExtendedRenderView setView3D2D(DxfApplet applet, ExtendedRenderView view) {
    applet.view3D2D = view;
    return view;
  }

  /**
   * Splits at commas outside parentheses and trims each part, e.g. "a, f(b,c), d" gives "a",
   * "f(b,c)", "d"; an empty string gives one empty argument, and after an unmatched ')' the level
   * drops below zero so later commas no longer split.
   */
  public static String[] splitArguments(String argumentList) {
    Collection args = new LinkedList();
    int parLevel = 0;
    StringBuilder buf = new StringBuilder();
    int len = argumentList.length();
    for (int i = 0; i < len; ++i) {
      char c;
			switch (c = argumentList.charAt(i)) {
        case '(':
          ++parLevel;
          buf.append(c);
          break;
        case ')':
          --parLevel;
          buf.append(c);
          break;
				case ',':
          // split only at top level commas
          if (parLevel != 0) {
            buf.append(c);
          } else {
            args.add(buf.toString().trim());
            buf.setLength(0);
          }
          break;
        default:
          buf.append(c);
          break;
			}
    }
    // The text after the last comma is always added, so n top-level commas give n+1 arguments.
    args.add(buf.toString().trim());
    String[] argv = new String[args.size()];
    args.toArray(argv);
    return argv;
  }

  public static AppletProgress getProgressReporter(DxfApplet applet) {
    return applet.progressShower;
  }

  public static Quantity getDefaultPointSize() {
    return defaultPointSize;
  }

  public static PrintAttributes getPrintAttributes(DxfApplet applet) {
    return applet.printAttributes;
  }

  /**
   * Triggers the registered save action for a format, e.g. "PNG" looks up "savepng"; missing or
   * disabled actions are reported instead of run.
   */
  public static void saveFormat(DxfApplet applet, String format) {
    try {
      // Reading user.home is a probe: if the security manager denies it, file saving is treated as
      // not allowed and an error is shown.
      System.getProperty("user.home");
    } catch (SecurityException se) {
      applet.showError(Messages.getString(ERR_RESTRICT_NO_SAVE));
      return;
    }
    String key = "save" + format.toLowerCase();
    Action action[];
    if ((action = (Action[]) applet.actionMap.get(key)) == null || action.length <= 0) {
      applet.showError(Messages.format(ERR_NO_SAVE_FORMAT, format.toUpperCase()));
      Debug.error("No action for saving in format '" + format + "'");
    } else {
      if (action[0].isEnabled()) {
        // Only the first action under the key is fired, with the applet as source and "save" as
        // command.
        action[0].actionPerformed(new ActionEvent(applet,
                                                  4711,
                                                  "save"));
      } else {
        Debug.error("Action '" + key + "'disabled");
      }
    }
  }
}
