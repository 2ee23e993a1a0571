package unnamed;

/**
 * A count that can be added to.
 */
public final class Counter
{
    public int value;

    public Counter(final int value)
    {
        this.value = value;
    }

    public void add(final int n)
    {
        value += n;
    }
}
