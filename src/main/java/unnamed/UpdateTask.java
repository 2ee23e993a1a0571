package unnamed;

/**
 * Object which can be used to run updates connected to the current view.
 */
public class UpdateTask implements Runnable {
    /** Task being run on update. */
    public final ViewComboModel task;


    /**
     * Called once per update; hands the stored model to the static refresh.
     */
    public void run() {
        ViewComboModel.rebuild(task);
    }


    /**
     * Creates a new update task.
     *
     *@param cache  the object to refresh on each update
     */
    public UpdateTask(ViewComboModel cache) {
        this.task = cache;
    }
}
