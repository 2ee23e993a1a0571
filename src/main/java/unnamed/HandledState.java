package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The navigator of a view: performing it brings the selected view preset of the host (a
 * {@link FitTarget}) into view through its {@link FitHandler}; a target smaller than
 * <code>threshold</code> pixels is zoomed to that size.
 */
public abstract class HandledState extends AbstractAction {
    /** the smallest size (pixels) a target is shown at */
    public int threshold = 32;
    public Paint fill = new Color(0, 0, 255, 32), normalFill = fill, selectedFill = new Color(255, 0, 0, 64);
    public Stroke stroke = new BasicStroke(1f), normalStroke = stroke, selectedStroke = new BasicStroke(2f);
    private FitHandler handler;

    protected HandledState() {
        super("Navigator");
    }

    public void setHandler(final FitHandler handler) {
        this.handler = handler;
    }

    /** The view was moved by the navigator: fires "dirty" so what shows the targets draws them again. */
    public void setDirty() {
        firePropertyChange("dirty", Boolean.FALSE, Boolean.TRUE);
    }

    public void actionPerformed(final ActionEvent e) {
        final PatternModel presets = handler == null ? null : handler.getHost().getToolModel();
        final Object target = presets == null ? null : presets.getSelected();
        if (target instanceof FitTarget) {
            handler.apply(new FitRequest(target, null));
        }
    }
}
