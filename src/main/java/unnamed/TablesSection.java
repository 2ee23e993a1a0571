package unnamed;

import de.torrino.dxf.file.DxfAPPID;
import de.torrino.dxf.file.DxfBLOCK_RECORD;
import de.torrino.dxf.file.DxfDIMSTYLE;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfSTYLE;
import de.torrino.dxf.file.DxfTable;
import de.torrino.dxf.file.DxfUCS;
import de.torrino.dxf.file.DxfUnknownTable;
import de.torrino.dxf.file.DxfVIEW;
import de.torrino.dxf.file.DxfVPORT;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The TABLES section holding the tables VPORT, LTYPE, LAYER, STYLE, VIEW, UCS,
 * APPID, DIMSTYLE, block records and unknown tables.
 */
public final class TablesSection
      extends AbstractSection
      implements DxfItem
{
    /**
     * The second argument is kept by TableGroup as the handle this table prefers when header
     * handling is on.
     */
    private TableGroup vportTable = new TableGroup("VPORT", 8, true);
    private TableGroup ltypeTable = new TableGroup("LTYPE", 5, true);
    private TableGroup layerTable = new TableGroup("LAYER", 2, true);
    private TableGroup styleTable = new TableGroup("STYLE", 3, true);
    private TableGroup viewTable = new TableGroup("VIEW", 6, true);
    private TableGroup ucsTable = new TableGroup("UCS", 7, true);
    private TableGroup appidTable = new TableGroup("APPID", 9, true);
    private TableGroup dimstyleTable = new TableGroup("DIMSTYLE", 0xa, true);
    private TableGroup blockRecordTable = new TableGroup("BLOCK_RECORD", 1, true);

    /**
     * Reading, writing and finishing only go through this array. Unknown tables are kept apart in
     * unknownTables.
     */
    private TableGroup[] tables = {vportTable, ltypeTable, layerTable, styleTable,
          viewTable, ucsTable, appidTable, dimstyleTable, blockRecordTable};
    /**
     * Created on the first unknown table. It holds one TableGroup per unknown table name.
     */
    private Collection unknownTables;

    /**
     * Creates a TABLES section with the default layer, linetype and style.
     * With header handling more default entries are added.
     *
     * @param context the context for writing
     * @return the TABLES section
     */
    static TablesSection createDefault(DxfDocument context)
    {
        // Table groups claim their preferred handles before any default entry below is given a
        // handle from the context.
        TablesSection tablesSection = new TablesSection();
        for (int i = 0; i < tablesSection.tables.length; i++)
        {
            TableGroup tableGroup = tablesSection.tables[i];
            tableGroup.ensureDefault(context);
        }
        // These three entries get an owner and a handle, and addTable puts them into their table
        // group.
        tablesSection.addDefaultLayer(context);
        tablesSection.addDefaultLinetype(context);
        tablesSection.addDefaultStyle(context);

        // The extra entries are only added when the context handles the header.
        if (context.hasHeaderHandling())
        {
            tablesSection.addTable(new DxfLTYPE("BYBLOCK"), context);
            tablesSection.addTable(new DxfLTYPE("BYLAYER"), context);
            DxfVPORT vportActive = new DxfVPORT("*ACTIVE");
            vportActive.setUpperRight(new DxfPoint2D(1.0, 1.0));
            vportActive.setViewCenter(new DxfPoint2D(50.0, 50.0));
            vportActive.setSnapSpacing(new Vector2D(10.0, 10.0));
            vportActive.setGridSpacing(new Vector2D(10.0, 10.0));
            vportActive.setViewDirection(new Direction3D(0.0, 0.0, 1.0));
            vportActive.setViewTarget(new Vector3D());
            vportActive.setViewHeight(100.0);
            vportActive.setAspectRatio(1.0);
            tablesSection.addTable(vportActive, context);
            tablesSection.addTable(new DxfAPPID("ACAD"), context);

            tablesSection.addTable(new DxfBLOCK_RECORD("*MODEL_SPACE"), context);
            tablesSection.addTable(new DxfBLOCK_RECORD("*PAPER_SPACE"), context);
        }

        return tablesSection;
    }

    /**
     * Creates a new empty TABLES section.
     */
    public TablesSection()
    {
        super("TABLES");
    }

    /**
     * Reads the TABLES section.
     *
     * @param lexer   the lexer for reading
     * @param context the context for reading
     * @throws DxfFileException if the TABLES section cannot be read
     */
    @Override
    public final void read(DxfLexer lexer, DxfDocument context)
          throws DxfFileException
    {
        String text;
        // Each pass reads one "0 TABLE" block. The loop stops at the first group that is not a
        // code 0 group with the text TABLE.
        while (true)
        {
            lexer.next();
            text = lexer.input.getString();
            if (lexer.getGroupCode() != 0 || !"TABLE".equals(text))
                break;
            lexer.next();
            final String tableName = lexer.input.getString();
            // The group right after TABLE must be code 2, which carries the table name.
            if (lexer.getGroupCode() != 2)
                throw new DxfFileException("err!GrpInTables", new Object[]{lexer.input.getLineNumber()});
            // This stays null for a table name with no known group. Its header groups are then
            // read and dropped.
            TableGroup tableGroup = null;
            TableGroup[] groups;
            // The search does not stop at the first match, so a later group with the same name
            // takes precedence.
            for (int i = 0, n = (groups = tables).length; i < n; i++)
            {
                TableGroup tableEntries = groups[i];
                if (tableName.equals(tableEntries.getName()))
                    tableGroup = tableEntries;
            }
            while (true)
            {
                DxfGroup group = lexer.nextGroup();
                // the entry count: the header goes on to the first code 0 group even when it is 0
                // (an empty DIMSTYLE table still has its 71 and 340 groups after it)
                if (lexer.getGroupCode() == 70)
                    continue;
                // The code 0 group starts the first entry. Marking it for reuse lets readTable see
                // it again.
                if (lexer.getGroupCode() == 0)
                {
                    lexer.reuseGroup = true;
                    break;
                }
                if (tableGroup != null)
                {
                    group.applyTo(lexer.getContext(), tableGroup);
                }
            }
            lexer.readTable(this);
        }
        // Only the text is checked here, so the section must close with ENDSEC right after the
        // last table.
        if (!"ENDSEC".equals(text))
        {
            throw new DxfFileException("err!GrpInTables", new Object[]{lexer.input.getLineNumber()});
        }
    }

    /**
     * Adds the default layer 0 to this TABLES section.
     *
     * @param context the context for writing
     */
    final void addDefaultLayer(DxfDocument context)
    {
        DxfLAYER layer = new DxfLAYER("0");
        addTable(layer, context);
        layer.attach(context);
    }

    /**
     * Adds the default linetype CONTINUOUS to this TABLES section.
     *
     * @param context the context for writing
     */
    final void addDefaultLinetype(DxfDocument context)
    {
        DxfLTYPE linetype = new DxfLTYPE("CONTINUOUS");
        linetype.setDescription("Solid line");
        addTable(linetype, context);
        linetype.attach(context);
    }

    /**
     * Adds the default style STANDARD to this TABLES section.
     *
     * @param context the context for writing
     */
    final void addDefaultStyle(DxfDocument context)
    {
        DxfSTYLE style = new DxfSTYLE("STANDARD");
        addTable(style, context);
        style.attach(context);
    }


    /**
     * Adds a table and assigns a handle to it.
     *
     * @param table   the table to add
     * @param context a context for the handle
     */
    private void addTable(DxfTable table, DxfDocument context)
    {
        // This sets the owner, registers the table in its group and gives it a handle.
        table.setTables(this);
        context.assignHandle((DxfBaseObject) table);
    }

    /**
     * Returns a layer by name.
     *
     * @param layerName the name of the layer
     * @param use       set this to <CODE>false</CODE> if you only want to know about the layer
     *                  but do not intend to use it; with <CODE>true</CODE> a missing layer
     *                  is created and the layer is marked as used.
     * @return the layer or <CODE>null</CODE> if <CODE>layerName</CODE>
     *         is <CODE>null</CODE>.
     */
    public final DxfLAYER getLayer(String layerName, boolean use)
    {
        if (layerName != null)
        {
            // The name is upper-cased, so lookups ignore case. A created layer is stored under the
            // upper-case name.
            layerName = layerName.toUpperCase();
            DxfLAYER layer = (DxfLAYER) layerTable.findEntry(layerName);
            // With use false, a missing layer gives null and an existing one is not marked as
            // used.
            if ((layer == null) && use)
            {
                layer = new DxfLAYER(layerName);
                addLayer(layer);
            }
            if (use)
                layer.setUsed(true);
            return layer;
        }
        else
            return null;
    }

    /**
     * Returns a linetype by name.
     *
     * @param ltypeName the name of the linetype
     * @return the linetype, <CODE>CONTINUOUS</CODE> as a fallback,
     *         or <CODE>null</CODE> if <CODE>ltypeName</CODE> is
     *         <CODE>BYLAYER</CODE> or <CODE>BYBLOCK</CODE> or no linetype is found.
     */
    public final DxfLTYPE getLinetype(String ltypeName)
    {
        // The loop runs at most twice. An unknown name retries once with CONTINUOUS. For example
        // "dashed" with no DASHED entry gives CONTINUOUS if that exists, otherwise null.
        while (true)
        {
            String lt = (ltypeName == null) ? "CONTINUOUS" : ltypeName.toUpperCase();
            // BYBLOCK and BYLAYER, in any case, mean "inherit" and never resolve to an entry.
            if (lt.equals("BYBLOCK") || lt.equals("BYLAYER"))
                return null;
            DxfLTYPE ltype = (DxfLTYPE) ltypeTable.findEntry(lt);
            if (ltype != null)
            {
                ltype.setUsed(true);
                return ltype;
            }
            else if (lt.equals("CONTINUOUS"))
                return null;
            else
            {
                ltypeName = "CONTINUOUS";
                continue;
            }
        }
    }

    /**
     * Returns all view definitions.
     *
     * @return all view definitions.
     */
    public final DxfVIEW[] getViews()
    {
        List entries = viewTable.getEntries();
        return (DxfVIEW[]) entries.toArray(new DxfVIEW[entries.size()]);
    }

    /**
     * Returns a text style by name.
     *
     * @param styleName the name of the text style
     * @return the text style, <CODE>STANDARD</CODE> as a fallback,
     *         or <CODE>null</CODE> if no style is found.
     */
    public final DxfSTYLE getStyle(String styleName)
    {
        // This works the same as getLinetype. A null or unknown name falls back to STANDARD once,
        // and gives null if STANDARD is missing too.
        while (true)
        {
            String stylename = (styleName == null) ? "STANDARD" : styleName.toUpperCase();
            DxfSTYLE style = (DxfSTYLE) styleTable.findEntry(stylename);
            if (style != null)
            {
                style.setUsed(true);
                return style;
            }
            else if (stylename.equals("STANDARD"))
                return null;
            else
            {
                styleName = "STANDARD";
                continue;
            }
        }
    }

    /**
     * Returns a dimension style by name.
     *
     * @param dimStyleName the name of the dimension style
     * @return the dimension style, or <CODE>null</CODE> if <CODE>dimStyleName</CODE>
     *         is <CODE>null</CODE> or no such dimension style exists.
     */
    public final DxfDIMSTYLE getDimStyle(String dimStyleName)
    {
        // There is no fallback here. An unknown name gives null.
        if (dimStyleName == null)
            return null;
        dimStyleName = dimStyleName.toUpperCase();
        DxfDIMSTYLE dimStyle = (DxfDIMSTYLE) dimstyleTable.findEntry(dimStyleName);
        if (dimStyle != null)
        {
            dimStyle.setUsed(true);
            return dimStyle;
        }
        else
            return null;
    }

    /**
     * Returns a map with all layers.
     *
     * @return a map with all layers.
     */
    final DxfMap getLayerModel()
    {
        return layerTable.getModel();
    }

    /**
     * Returns a map with all UCS entries.
     *
     * @return a map with all UCS entries.
     */
    final DxfMap getUcsModel()
    {
        return ucsTable.getModel();
    }

    /**
     * Returns a map with all viewport entries.
     *
     * @return a map with all viewport entries.
     */
    final DxfMap getVportModel()
    {
        return vportTable.getModel();
    }

    /**
     * Returns the number of layers stored in this section.
     *
     * @return the number of layers stored in this section.
     */
    final int getLayerCount()
    {
        return layerTable.getCount();
    }

    /**
     * Adds a viewport entry to this TABLES section.
     *
     * @param vportEntry the viewport entry to add
     */
    public final void addVport(DxfVPORT vportEntry)
    {
        vportTable.addEntry(vportEntry);
    }

    /**
     * Adds a linetype to this TABLES section.
     *
     * @param linetype the linetype to add
     */
    public final void addLinetype(DxfLTYPE linetype)
    {
        ltypeTable.addEntry(linetype);
    }

    /**
     * Adds a layer to this TABLES section.
     *
     * @param layer the layer to add
     */
    public final void addLayer(DxfLAYER layer)
    {
        layerTable.addEntry(layer);
    }

    /**
     * Adds a style to this TABLES section.
     *
     * @param style the style to add
     */
    public final void addStyle(DxfSTYLE style)
    {
        styleTable.addEntry(style);
    }

    /**
     * Adds a view to this TABLES section.
     *
     * @param view the view to add
     */
    public final void addView(DxfVIEW view)
    {
        viewTable.addEntry(view);
    }

    /**
     * Adds an UCS definition to this TABLES section.
     *
     * @param ucs the UCS definition to add
     */
    public final void addUcs(DxfUCS ucs)
    {
        ucsTable.addEntry(ucs);
    }

    /**
     * Adds an application ID to this TABLES section.
     *
     * @param appId the application ID to add
     */
    public final void addAppId(DxfAPPID appId)
    {
        appidTable.addEntry(appId);
    }

    /**
     * Adds a dimension style to this TABLES section.
     *
     * @param dimStyle the dimension style to add
     */
    public final void addDimStyle(DxfDIMSTYLE dimStyle)
    {
        dimstyleTable.addEntry(dimStyle);
    }

    /**
     * Adds a block record to this TABLES section.
     *
     * @param blockRecord the block record to add
     */
    public final void addBlockRecord(DxfBLOCK_RECORD blockRecord)
    {
        blockRecordTable.addEntry(blockRecord);
    }

    /**
     * Adds an unknown table.
     *
     * @param unknownTable the unknown table to add
     */
    public final void addUnknownTable(DxfUnknownTable unknownTable)
    {
        // Unknown tables are grouped by their table name. Several tables with the same name share
        // one group.
        final String name = unknownTable.tableName;
        TableGroup unknownEntries = null;
        if (unknownTables != null)
        {
            for (Iterator entryIt = unknownTables.iterator(); entryIt.hasNext(); )
            {
                TableGroup entry = (TableGroup) entryIt.next();
                if (entry.getName().equals(name))
                {
                    unknownEntries = entry;
                    break;
                }
            }
        }
        else
        {
            unknownTables = new LinkedList();
        }
        if (unknownEntries == null)
        {
            unknownEntries = new TableGroup(name);
            unknownTables.add(unknownEntries);
        }
        unknownEntries.addEntry(unknownTable);
    }

    /**
     * Writes this TABLES section and assigns handles to all table groups
     * and their entries.
     *
     * @param context the context for writing
     */
    @Override
    public final void write(DxfDocument context)
    {
        // Groups get their handles before their entries, and only after the section itself is
        // written.
        super.write(context);
        for (int i = 0; i < tables.length; i++)
        {
            TableGroup tableGroup = tables[i];
            tableGroup.assignHandle(context);
            tableGroup.finishEntries(context);
        }
    }

    /**
     * Finishes this section and calls attach on all table groups.
     *
     * @param context the context for writing
     */
    @Override
    final void finish(DxfDocument context)
    {
        super.finish(context);
        for (int i = 0; i < tables.length; i++)
        {
            TableGroup tableGroup = tables[i];
            tableGroup.attach(context);
        }
    }
}
