package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Helper runnable to add the progress components
 */
final class ProgressInitTask implements Runnable {

  private ProgressReporter reporter; // The reporter we initiate
  private String path; // The text to show

  /**
   * Constructs the runnable
   */
  ProgressInitTask (ProgressReporter reporter, ProgressPanel owner, String path) {
    this.reporter = reporter;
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
    reporter.label = new JLabel(((pos = Math.max (
      Math.max (path.lastIndexOf ('\\'), path.lastIndexOf ('/')),
      path.lastIndexOf (':')
    )) >= 0 ? path.substring (pos + 1) : path));

    // Range 0 to 1000 matches the scaling in ProgressUpdateTask.
    reporter.progressBar = new JProgressBar (0, 1000);
    reporter.progressBar.setBorder(BorderFactory.createEtchedBorder());
    reporter.progressBar.setStringPainted(true);
    // A single space keeps a percentage from showing before the first update.
    reporter.progressBar.setString(" ");
    // The log keeps the full path, unlike the label.
    reporter.log = new LogPanel (path);

    // Add label and progressbar to panel
    reporter.owner.progressPanel.layout.setConstraints (reporter.label, reporter.owner.progressPanel.labelConstraints);
    reporter.owner.progressPanel.add (reporter.label);
    reporter.owner.progressPanel.layout.setConstraints (reporter.progressBar, reporter.owner.progressPanel.barConstraints);
    reporter.owner.progressPanel.add (reporter.progressBar);

    // The log is added in the list box
    reporter.owner.listBox.add (reporter.log);
    
    // Increase the number of active progress reports
    reporter.owner.activeReports++;

    // Finally, show the progress panel on the diplay (if it isn't already on it)
    reporter.owner.cardLayout.show (reporter.owner.cards, "progress");
  }
}
