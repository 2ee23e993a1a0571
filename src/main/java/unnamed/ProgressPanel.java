package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingConstants;

/**
 * A panel with a title, a scrollable vertical list and a bottom area
 * which switches between a button row and a progress display.
 */
public final class ProgressPanel extends JPanel {
   JPanel cards;
   CardLayout cardLayout;
   GridPanel progressPanel;

   Box listBox;

   public int activeReports;

   public ProgressPanel(final String title, final Action startAction) {
      super();
      setLayout(new BorderLayout());
      TitleLabel tl = new TitleLabel(title, SwingConstants.CENTER);
      tl.setFont(new Font("SansSerif", Font.BOLD, 14));
      add(tl, BorderLayout.NORTH);
      listBox = Box.createVerticalBox();
      add(new JScrollPane(listBox), BorderLayout.CENTER);
      // Card "buttons" holds the start button, and card "progress" holds the progress display.
      cards = new JPanel(cardLayout = new CardLayout());
      Box box = Box.createHorizontalBox();
      // The glue pushes the button to the right. Without a start action the row stays empty.
      box.add(Box.createHorizontalGlue());
      if (startAction != null) box.add(new JButton(startAction));
      cards.add(box, "buttons");
      progressPanel = new GridPanel();
      cards.add(progressPanel, "progress");
      add(cards, BorderLayout.SOUTH);
   }

   /**
    * Runs the given code in the event dispatch thread, directly if already there.
    */
   static void runOnEventThread(Runnable runnable) {
      // On the event thread the code runs before this returns. Otherwise it is only queued, and
      // the caller must not rely on it having run.
      if (SwingUtilities.isEventDispatchThread()) {
         runnable.run();
         return;
      }
      SwingUtilities.invokeLater(runnable);
   }
}   // end of class...
