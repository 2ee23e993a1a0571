package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A change of a view shown in a few steps on the event thread. Each step gets the fraction done
 * before it and the fraction done after it; the last step has <code>current == 1</code>.
 */
public abstract class Animator implements ActionListener {
    private static final int STEPS = 10, DELAY = 25;

    /** the view animated */
    protected final ViewHost view;
    private final Timer timer = new Timer(DELAY, this);
    private int step;

    protected Animator(final ViewHost view) {
        this.view = view;
    }

    /**
     * Shows one step.
     * @param max      the fraction of the change shown so far
     * @param current  the fraction to show now (1 on the last step)
     */
    protected abstract void onStep(double max, double current);

    /** Starts the animation. */
    public void start() {
        step = 0;
        timer.start();
    }

    public void actionPerformed(final ActionEvent e) {
        if (++step >= STEPS) timer.stop();
        onStep((step - 1) / (double) STEPS, step / (double) STEPS);
    }
}
