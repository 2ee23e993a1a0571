package unnamed;

/**
 * A section of a DXF file. This class itself stands for sections of unknown name, whose groups
 * are skipped.
 */
public class AbstractSection
{
    /**
     * Name of the section (HEADER, TABLES, ...).
     */
    final String name;

    public AbstractSection(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * Reads the section after its "2 name" group, up to and including "0 ENDSEC".
     */
    void read(DxfLexer lexer, DxfDocument doc) throws DxfFileException
    {
        do
        {
            lexer.next();
        }
        while (lexer.getGroupCode() != 0 || !"ENDSEC".equals(lexer.group.getStringValue()));
    }

    /**
     * Called at the end of the file, after all sections are read. A section without objects has
     * nothing to resolve.
     */
    void finish(DxfDocument doc)
    {
    }

    /**
     * Prepares the section for writing: gives its objects handles. A section without objects has
     * nothing to do.
     */
    public void write(DxfDocument doc)
    {
    }

    /**
     * Reads the next group, which must have the code 0.
     */
    static void nextRecord(DxfLexer lexer) throws DxfFileException
    {
        lexer.next();
        if (lexer.getGroupCode() != 0)
            throw new DxfFileException("err!Syntax", lexer.group.getLineNumber());
    }
}
