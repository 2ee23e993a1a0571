package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Helper runnable to add the progress components
 */
final class ProgressInitTask implements Runnable {

  private ProgressReporter dialog; // The dialog we initiate
  private String path; // The text to show

  /**
   * Constructs the runnable
   */
  ProgressInitTask (ProgressReporter dialog, ProgressPanel owner, String path) {
    this.dialog = dialog;
    this.path = path;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    // Label shows the text after the last '\\', '/' or ':', e.g. "C:\dwg\plan.dxf" gives
    // "plan.dxf"; with no separator, the whole path.
    int pos;

    // init UI, label shows the part after the last separator
    dialog.label = new JLabel(((pos = Math.max (
      Math.max (path.lastIndexOf ('\\'), path.lastIndexOf ('/')),
      path.lastIndexOf (':')
    )) >= 0 ? path.substring (pos + 1) : path));

    // Range 0 to 1000 matches the scaling in ProgressUpdateTask.
    dialog.progressBar = new JProgressBar (0, 1000);
    dialog.progressBar.setBorder(BorderFactory.createEtchedBorder());
    dialog.progressBar.setStringPainted(true);
    // A single space keeps a percentage from showing before the first update.
    dialog.progressBar.setString(" ");
    // The log keeps the full path, unlike the label.
    dialog.log = new LogPanel (path);

    // Add label and progressbar to panel
    dialog.owner.progressPanel.layout.setConstraints (dialog.label, dialog.owner.progressPanel.labelConstraints);
    dialog.owner.progressPanel.add (dialog.label);
    dialog.owner.progressPanel.layout.setConstraints (dialog.progressBar, dialog.owner.progressPanel.barConstraints);
    dialog.owner.progressPanel.add (dialog.progressBar);

    // The log is added in the list box
    dialog.owner.listBox.add (dialog.log);
    
    // Increase the number of active progress reports
    dialog.owner.activeReports++;

    // Finally, show the progress panel on the diplay (if it isn't already on it)
    dialog.owner.cardLayout.show (dialog.owner.cards, "progress");
  }
}
