package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The debug window: the output Debug has printed, a check box for each output level (the bits
 * of {@link #flags}, Debug's mask), a choice of level presets, and buttons to clear the output
 * and to close the window.
 */
public final class DebugFrame extends JFrame {

  /** The levels printed: Debug's mask, as the check boxes set it. */
  long flags;

  private final JTextArea text = new JTextArea(25, 80);
  /** Whether a showing of the output is waiting on the event thread (one serves all that print meanwhile). */
  private final java.util.concurrent.atomic.AtomicBoolean pending = new java.util.concurrent.atomic.AtomicBoolean();
  private final JPanel levels = new JPanel(new FlowLayout(FlowLayout.LEFT));

  public DebugFrame() {
    super("Debug");
    flags = Debug.getMask();
    text.setEditable(false);
    text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
    final JComboBox presets = new JComboBox(new OptionItem[] {
        new OptionItem("Errors", Debug.ERROR), new OptionItem("Warnings", Debug.ERROR | Debug.WARN),
        new OptionItem("Information", Debug.ERROR | Debug.WARN | Debug.INFO | Debug.MESSAGE),
        new OptionItem("All", Debug.ERROR | Debug.WARN | Debug.INFO | Debug.MESSAGE | Debug.TRACE)});
    presets.setSelectedItem(null);
    presets.addActionListener(e -> {
      if (presets.getSelectedItem() != null)
        SwingUtilities.invokeLater(new OptionRunnable(this, (OptionItem) presets.getSelectedItem()));
    });
    final JButton clear = new JButton("Clear"), close = new JButton("Close");
    clear.addActionListener(new ClearActionListener(this));
    close.addActionListener(new CloseActionListener(this));
    final JPanel south = new JPanel(new BorderLayout());
    south.add(levels, BorderLayout.CENTER);
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(presets);
    buttons.add(clear);
    buttons.add(close);
    south.add(buttons, BorderLayout.EAST);
    getContentPane().add(south, BorderLayout.SOUTH);
    addLevelBoxes();
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new FrameCloseAdapter(this));
    rebuild();
    pack();
  }

  private void addLevelBoxes() {
    levels.removeAll();
    final String[] names = {"Trace", "Info", "Warn", "Error", "Message"};
    final long[] masks = {Debug.TRACE, Debug.INFO, Debug.WARN, Debug.ERROR, Debug.MESSAGE};
    for (int i = 0; i < names.length; i++) {
      levels.add(new FlagCheckBox(this, names[i], masks[i], "Print " + names[i].toLowerCase() + " output"));
    }
    levels.revalidate();
  }

  /** Debug prints the levels of {@link #flags}. */
  void applyFlags() {
    Debug.setMask(flags);
  }

  /** Shows the output printed so far. */
  void rebuild() {
    pending.set(false);
    text.setText(Debug.getLog());
  }

  /** Shows the output again later, on the event thread (Debug calls this when it prints). */
  public void logChanged() {
    if (pending.compareAndSet(false, true))
      SwingUtilities.invokeLater(new FrameRunnable(this));
  }

  /** Prints the levels of a preset, and shows them in the check boxes. */
  void applyOption(OptionItem option) {
    flags = option.flags;
    applyFlags();
    addLevelBoxes();
  }

  /** Clears the output. */
  static void clearOutput(DebugFrame frame) {
    Debug.clearLog();
    frame.rebuild();
  }

  /** Closes the window. */
  static void closeWindow(DebugFrame frame) {
    frame.dispose();
  }
}
