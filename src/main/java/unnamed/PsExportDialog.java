package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.util.prefs.Preferences;

import javax.print.attribute.standard.MediaSize;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * The modal dialog of the PDF and PostScript export: the output file (in command mode also a
 * command that gets the output on its standard input), the paper, the length unit, the margins,
 * where the view sits in the print area, page rotation and black and white. The fields start
 * from the given options; getOptions() gives them changed after OK, null after Cancel or closing.
 */
final class PsExportDialog extends JDialog implements ActionListener {

  static {
    Messages.addAppResourceBase("de.torrino.dxf.swing.dialogs.DialogsResourceBundle");
  }

  private static final int[] H_ALIGN = { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT };
  private static final int[] V_ALIGN = { SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM };

  private final ExportOptions options;
  private boolean approved;

  private final JRadioButton toFile = new JRadioButton(Messages.getString("psFile"));
  final JRadioButton toCommand = new JRadioButton(Messages.getString("psCommand"));
  private final JTextField fileName;
  final JTextField command;
  private final JButton browse = new JButton("...");
  final JComboBox paper = new JComboBox();
  final JComboBox unit = new JComboBox(Unit.values());
  /** Width, height, left, right, top and bottom margin, in the unit shown. */
  private final JSpinner[] sizes = new JSpinner[6];
  private final JComboBox horizontal = new JComboBox(new String[] {
      Messages.getString("psLeft"), Messages.getString("psCenter"), Messages.getString("psRight") });
  private final JComboBox vertical = new JComboBox(new String[] {
      Messages.getString("psTop"), Messages.getString("psCenter"), Messages.getString("psBottom") });
  private final JCheckBox rotated = new JCheckBox(Messages.getString("psRotated"));
  final JCheckBox monochrome = new JCheckBox(Messages.getString("psMonochrome"));
  final JButton ok = new LocalizedButton("Ok");
  private final JButton cancel = new LocalizedButton("Cancel");
  private Unit shownUnit;

  /**
   * @param frame       the owner, may be null
   * @param options     the choices shown first; changed by OK
   * @param title       the key of the dialog's title
   * @param commandMode whether the output may go to a command
   * @param prefs       the preferences the options come from (AbstractExportAction stores the result)
   * @param helpKey     the help topic of the export (this program has no help viewer)
   */
  PsExportDialog(Frame frame, ExportOptions options, String title, boolean commandMode, Preferences prefs,
                 String helpKey) {
    super(frame, Messages.getString(title), true);
    this.options = options;
    this.shownUnit = options.lengthUnit;
    fileName = new JTextField(options.fileName, 24);
    command = new JTextField(options.command, 24);

    JPanel p = new JPanel(new GridBagLayout());
    ButtonGroup output = new ButtonGroup();
    output.add(toFile);
    output.add(toCommand);
    toFile.setSelected(!commandMode || !options.useCommand);
    toCommand.setSelected(commandMode && options.useCommand);
    JPanel file = new JPanel(new BorderLayout());
    file.add(fileName, BorderLayout.CENTER);
    file.add(browse, BorderLayout.EAST);
    int y = 0;
    if (commandMode) {
      add(p, y++, toFile, file);
      add(p, y++, toCommand, command);
    } else {
      add(p, y++, new JLabel(Messages.getString("psFile")), file);
    }

    for (int i = 0; i < ExportOptions.PAPERS.length; i++)
      paper.addItem(ExportOptions.PAPERS[i].toString());
    paper.addItem(Messages.getString("psCustomPaper"));
    paper.setSelectedItem(options.paper.getName() != null ? options.paper.getName() : paper.getItemAt(paper.getItemCount() - 1));
    add(p, y++, new JLabel(Messages.getString("psPaper")), paper);
    unit.setSelectedItem(shownUnit);
    add(p, y++, new JLabel(Messages.getString("psUnit")), unit);
    Quantity[] values = { options.paper.getWidth(), options.paper.getHeight(), options.paper.getMarginLeft(),
        options.paper.getMarginRight(), options.paper.getMarginTop(), options.paper.getMarginBottom() };
    String[] labels = { "psWidth", "psHeight", "psMarginLeft", "psMarginRight", "psMarginTop", "psMarginBottom" };
    for (int i = 0; i < sizes.length; i++) {
      sizes[i] = new JSpinner(new SpinnerNumberModel(values[i].valueIn(shownUnit), 0.0, 100000.0, 1.0));
      add(p, y++, new JLabel(Messages.getString(labels[i])), sizes[i]);
    }
    horizontal.setSelectedIndex(indexOf(H_ALIGN, options.horizontalAlignment));
    add(p, y++, new JLabel(Messages.getString("psHorizontal")), horizontal);
    vertical.setSelectedIndex(indexOf(V_ALIGN, options.verticalAlignment));
    add(p, y++, new JLabel(Messages.getString("psVertical")), vertical);
    rotated.setSelected(options.rotated);
    add(p, y++, null, rotated);
    monochrome.setSelected(options.monochrome);
    add(p, y++, null, monochrome);
    updateEnabled();

    Box buttons = Box.createHorizontalBox();
    buttons.add(Box.createHorizontalGlue());
    buttons.add(ok);
    buttons.add(cancel);
    buttons.add(Box.createHorizontalGlue());
    getContentPane().add(p, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);

    toFile.addActionListener(this);
    toCommand.addActionListener(this);
    browse.addActionListener(this);
    paper.addActionListener(this);
    unit.addActionListener(this);
    ok.addActionListener(this);
    cancel.addActionListener(this);
    pack();
    setLocationRelativeTo(frame);
  }

  private static void add(JPanel p, int y, JComponent label, JComponent field) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = y;
    c.insets = new Insets(2, 4, 2, 4);
    c.anchor = GridBagConstraints.WEST;
    if (label != null)
      p.add(label, c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    p.add(field, c);
  }

  private static int indexOf(int[] values, int value) {
    for (int i = 0; i < values.length; i++)
      if (values[i] == value)
        return i;
    return 1;
  }

  /** The output fields follow the output chosen, the size fields a custom paper. */
  private void updateEnabled() {
    fileName.setEnabled(toFile.isSelected());
    browse.setEnabled(toFile.isSelected());
    command.setEnabled(toCommand.isSelected());
    boolean custom = paper.getSelectedIndex() == ExportOptions.PAPERS.length;
    sizes[0].setEnabled(custom);
    sizes[1].setEnabled(custom);
  }

  private double value(int i) {
    return ((Number) sizes[i].getValue()).doubleValue();
  }

  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (src == browse) {
      JFileChooser chooser = new JFileChooser();
      chooser.setSelectedFile(new File(fileName.getText()));
      if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        fileName.setText(chooser.getSelectedFile().getPath());
    } else if (src == paper) {
      MediaSize named = ExportOptions.mediaSize((String) paper.getSelectedItem());
      if (named != null) {
        sizes[0].setValue(shownUnit.convert(named.getX(MediaSize.MM), Unit.MILLIMETER));
        sizes[1].setValue(shownUnit.convert(named.getY(MediaSize.MM), Unit.MILLIMETER));
      }
    } else if (src == unit) {
      Unit u = (Unit) unit.getSelectedItem();
      for (int i = 0; i < sizes.length; i++)
        sizes[i].setValue(u.convert(value(i), shownUnit));
      shownUnit = u;
    } else if (src == ok) {
      for (int i = 0; i < sizes.length; i++) {
        try {
          sizes[i].commitEdit();
        } catch (ParseException ex) {
          // The typed text is not a number: the field keeps the focus until it is mended.
          sizes[i].requestFocusInWindow();
          return;
        }
      }
      options.fileName = fileName.getText();
      options.command = command.getText();
      options.useCommand = toCommand.isSelected();
      options.lengthUnit = shownUnit;
      boolean custom = paper.getSelectedIndex() == ExportOptions.PAPERS.length;
      options.paper = ExportOptions.sheet(custom ? null : (String) paper.getSelectedItem(), shownUnit,
          value(0), value(1), value(2), value(3), value(4), value(5));
      options.horizontalAlignment = H_ALIGN[horizontal.getSelectedIndex()];
      options.verticalAlignment = V_ALIGN[vertical.getSelectedIndex()];
      options.rotated = rotated.isSelected();
      options.monochrome = monochrome.isSelected();
      approved = true;
      dispose();
    } else if (src == cancel) {
      dispose();
    }
    updateEnabled();
  }

  /** The options chosen, or null if the dialog was cancelled or closed. */
  ExportOptions getOptions() {
    return approved ? options : null;
  }
}
