package unnamed;

/**
 * Object which can be used to run updates connected to the current view.
 */
public class UpdateTask implements Runnable {
    /** Model refreshed on update. */
    public final ViewComboModel model;


    /**
     * Called once per update; hands the stored model to the static refresh.
     */
    public void run() {
        ViewComboModel.rebuild(model);
    }


    /**
     * Creates a new update task.
     *
     *@param model  the object to refresh on each update
     */
    public UpdateTask(ViewComboModel model) {
        this.model = model;
    }
}
