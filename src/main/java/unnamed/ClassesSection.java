package unnamed;

/**
 * The CLASSES section. Its CLASS records only describe application classes and are skipped.
 */
public final class ClassesSection extends AbstractSection
{
    public ClassesSection()
    {
        super("CLASSES");
    }
}
