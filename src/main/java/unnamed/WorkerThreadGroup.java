package unnamed;

/**
 * A named thread group for worker threads.
 */
final class WorkerThreadGroup extends ThreadGroup
{
    /**
     * Creates a new group.
     *
     * @param name the name of the thread group
     */
    WorkerThreadGroup(final String name)
    {
        super(name);
    }
}
