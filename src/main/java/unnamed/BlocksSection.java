/*
 * Keeps block definitions keyed by their upper-cased name, in insertion order. read parses BLOCK
 * records and their entities up to ENDBLK, repeating until ENDSEC, and attaches each entity and
 * block to the document. write assigns handles to every stored block and its content.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BLOCKS section: block definitions by name (names compare ignoring case).
 */
public final class BlocksSection extends AbstractSection
{
    private final Map<String, DxfBLOCK> blocks = new LinkedHashMap<String, DxfBLOCK>();

    public BlocksSection()
    {
        super("BLOCKS");
    }

    /**
     * Creates a section with the blocks of model space and paper space (from R13 on).
     */
    static BlocksSection createDefault(DxfDocument doc)
    {
        BlocksSection section = new BlocksSection();
        // Without header handling the default section is empty.
        if (doc.hasHeaderHandling())
        {
            for (String name : new String[]{"*MODEL_SPACE", "*PAPER_SPACE"})
            {
                DxfBLOCK block = new DxfBLOCK(name);
                doc.assignHandle(block);
                section.addBlock(block);
            }
        }
        return section;
    }

    @Override
    void read(DxfLexer lexer, DxfDocument doc) throws DxfFileException
    {
        while (true)
        {
            // Each outer pass must start at BLOCK or end at ENDSEC. Anything else is a syntax
            // error carrying the group's line number.
            nextRecord(lexer);
            String name = lexer.group.getStringValue();
            if ("ENDSEC".equals(name))
                return;
            if (!"BLOCK".equals(name))
                throw new DxfFileException("err!Syntax", lexer.group.getLineNumber());
            DxfBLOCK block = (DxfBLOCK) lexer.readObject();
            while (true)
            {
                nextRecord(lexer);
                // ENDSEC before ENDBLK means the block was never closed, so this is a syntax
                // error.
                if ("ENDSEC".equals(lexer.group.getStringValue()))
                    throw new DxfFileException("err!Syntax", lexer.group.getLineNumber());
                DxfEntity entity = lexer.readEntity();
                // The ENDBLK terminator closes the block and is not added to it.
                if (entity.isTerminator() && "ENDBLK".equals(entity.getDxfName()))
                    break;
                // Entities whose attach returns false are dropped.
                if (entity.attach(doc))
                    block.add(entity);
            }
            if (block.attach(doc))
                addBlock(block);
        }
    }

    public void addBlock(DxfBLOCK block)
    {
        // Names compare ignoring case. For example, "Door" then "DOOR" leaves the second block at
        // the first one's position in the order.
        blocks.put(block.getBlockName().toUpperCase(), block);
    }

    /**
     * @return the block, or null if there is none of that name
     */
    public DxfBLOCK getBlock(String name)
    {
        // A null name returns null instead of failing on toUpperCase.
        return name != null ? blocks.get(name.toUpperCase()) : null;
    }

    @Override
    public void write(DxfDocument doc)
    {
        for (DxfBLOCK block : blocks.values())
        {
            doc.assignHandle(block);
            block.assignHandles(doc);
        }
    }
}
