package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfBLOCK_RECORD;
import de.torrino.dxf.file.DxfDIMSTYLE;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLAYOUT;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfObject;
import de.torrino.dxf.file.DxfSTYLE;
import de.torrino.dxf.file.DxfTable;
import de.torrino.dxf.file.DxfVIEW;
import de.torrino.util.debug.Debug;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a DXF file.
 */
public final class DxfDocument extends DxfFileBase
{
    /**
     * Registers the reader's message bundle once, at class load, before any document reports
     * messages.
     */
    static
    {
        Messages.addAppResourceBase("de.torrino.dxf.file.DxfReaderResourceBundle");
    }

    /**
     * Lexer while parsing the file
     */
    private DxfLexer lexer;

    /**
     * The header section
     */
    private HeaderSection header;

    /**
     * The tables section
     */
    private TablesSection tables;

    /**
     * The blocks section
     */
    private BlocksSection blocks;

    /**
     * The entities section
     */
    private EntitiesSection entitySection;

    /**
     * The thumbnail image section
     */
    private ThumbnailImageSection thumbnail;

    /**
     * The classes section
     */
    private ClassesSection classesSection;

    /**
     * The objects section
     */
    private ObjectsSection objects;

    /**
     * List of sections in the right order
     */
    private List sections = new LinkedList();

    /**
     * The file name
     */
    private String fileName;

    /**
     * The font context of this document
     */
    private FontContext settings;

    /**
     * Mapping of handles to objects
     */
    private Map handleMap = new HashMap();
    private Collection warnings;
    private final Set unknownEntityTypes = new HashSet();
    private Set futureEntities;

    /**
     * Creates an empty document.
     * @param warnings
     *          not used
     * @param cp
     *          the code page of the header
     * @param add
     *          not used
     * @param settings
     *          not used
     * @param context
     *          the font context
     */
    protected DxfDocument(boolean warnings, CodePage cp, boolean add, Settings settings, FontContext context)
    {
        // The settings argument is not used; this constructor always uses DefaultSettings.
        super(new DefaultSettings());
        this.settings = context;
        // The empty document is an R11_R12 document with sections in the order header, tables,
        // blocks, entities. addBlock relies on this order when it inserts a blocks section.
        header = HeaderSection.create(AcadVersion.R11_R12, cp);
        addSection(header);
        try
        {
            // $HANDLING is set explicitly, and isHandlingEnabled reads this variable before
            // falling back to the version.
            header.setVariable("$HANDLING", new ShortGroupCode((short)70, (short)0));
        }
        catch (DxfFileException e)
        {
            // ignored
        }
        tables = TablesSection.createDefault(this);
        addSection(tables);
        blocks = BlocksSection.createDefault(this);
        addSection(blocks);
        entitySection = new EntitiesSection();
        addSection(entitySection);
    }

    /**
     * Reads a DXF file and returns a DxfDocument instance.
     *
     * @param file_name
     *          the path to the DXF file that should be parsed completely.
     * @throws DxfFileException
     *          if the parsing has failed
     */
    public DxfDocument(String file_name, Settings settings, FontContext context) throws DxfFileException
    {
        super(settings == null ? new DefaultSettings() : settings);
        fileName = file_name;
        this.settings = context;
        lexer = new DxfLexer(file_name, this, this);
        // The lexer opened here on the file is closed even when reading fails. The stream
        // constructor leaves closing to the caller.
        try
        {
            readSections();
        }
        finally
        {
            lexer.close();
        }
    }

    /**
     * Reads DXF data from the specified InputStream and returns
     * a DxfDocument instance.
     *
     * @param is
     *          the InputStream to read the data from.
     *          <strong>Note</strong>: The InputStream will not automatically being
     *          closed by this DxfDocument!
     * @param settings
     *          Additional settings for the document
     * @param file_name
     *          the file name it came from
     * @param context
     *          the font context
     * @throws DxfFileException
     *          if the parsing has failed
     */
    public DxfDocument(InputStream is, Settings settings, String file_name, FontContext context) throws DxfFileException
    {
        super(settings == null ? new DefaultSettings() : settings);
        fileName = file_name;
        this.settings = context;
        lexer = new DxfLexer(is, this, this);
        readSections();
    }

    /**
     * Reads DXF data from the specified InputStream and returns
     * a DxfDocument instance.
     *
     * @param is
     *          the InputStream to read the data from.
     *          <strong>Note</strong>: The InputStream will not automatically being
     *          closed by this DxfDocument!
     * @param settings
     *          Additional settings for the document
     * @param file_name
     *          not used
     * @throws DxfFileException
     *          if the parsing has failed
     */
    private DxfDocument(InputStream is, Settings settings, String file_name) throws DxfFileException
    {
        // file_name is dropped and null passed on, while settings still go through.
        this(is, settings, null, FontContext.DEFAULT);
    }

    /**
     * Reads DXF data from the specified InputStream and returns
     * a DxfDocument instance.
     *
     * @param is
     *          the InputStream to read the data from.
     *          <strong>Note</strong>: The InputStream will not automatically being
     *          closed by this DxfDocument!
     * @param settings
     *          not used
     * @throws DxfFileException
     *          if the parsing has failed
     */
    private DxfDocument(InputStream is, Settings settings) throws DxfFileException
    {
        // Passes null settings, so the public constructor substitutes DefaultSettings.
        this(is, null, null);
    }

    /**
     * Reads DXF data from the specified InputStream and returns
     * a DxfDocument instance.
     *
     * @param is
     *          the InputStream to read the data from.
     *          <strong>Note</strong>: The InputStream will not automatically being
     *          closed by this DxfDocument!
     * @throws DxfFileException
     *          if the parsing has failed
     */
    public DxfDocument(InputStream is) throws DxfFileException
    {
        this(is, (Settings)null);
    }

    /**
     * Adds an initialized section to this document.
     *
     * @param section
     *          the section to be added to this document.
     */
    private void addSection(AbstractSection section)
    {
        sections.add(section);
    }

    /**
     * Reads the sections of the DXF file and adds them to this document.
     */
    private void readSections() throws DxfFileException
    {
        lf_main:
        while (true)
        {
            lexer.next();
            if (lexer.getGroupCode() != 0)
            {
                throw new DxfFileException("err!Syntax", lexer.group.getLineNumber());
            }
            DxfDocument document = this;
            String name;
            if ("SECTION".equals(name = lexer.group.getStringValue()))
            {
                lexer.next();
                if (lexer.getGroupCode() != 2)
                {
                    throw new DxfFileException("err!FpFormat", lexer.group.getLineNumber());
                }
                name = lexer.group.getStringValue();
                if ("HEADER".equals(name))
                {
                    progress("msgReading", new Object[]
                    { "HEADER" });
                    // If a section name appears twice, the field keeps the later section, but both
                    // stay in the sections list.
                    header = new HeaderSection();
                    header.read(lexer, document);
                    addSection(header);
                }
                else
                {
                    if ("TABLES".equals(name))
                    {
                        progress("msgReading", new Object[]
                        { "TABLES" });
                        tables = new TablesSection();
                        tables.read(lexer, document);
                        addSection(tables);
                    }
                    else if ("BLOCKS".equals(name))
                    {
                        progress("msgReading", new Object[]
                        { "BLOCKS" });
                        blocks = new BlocksSection();
                        blocks.read(lexer, document);
                        addSection(blocks);
                    }
                    else if ("ENTITIES".equals(name))
                    {
                        progress("msgReading", new Object[]
                        { "ENTITIES" });
                        entitySection = new EntitiesSection();
                        entitySection.read(lexer, document);
                        addSection(entitySection);
                    }
                    else if ("CLASSES".equals(name))
                    {
                        progress("msgReading", new Object[]
                        { "CLASSES" });
                        classesSection = new ClassesSection();
                        classesSection.read(lexer, document);
                        addSection(classesSection);
                    }
                    else if ("OBJECTS".equals(name))
                    {
                        progress("msgReading", new Object[]
                        { "OBJECTS" });
                        objects = new ObjectsSection();
                        objects.read(lexer, document);
                        addSection(objects);
                    }
                    else if ("THUMBNAILIMAGE".equals(name))
                    {
                        progress("msgReading", new Object[]
                        { "THUMBNAILIMAGE" });
                        thumbnail = new ThumbnailImageSection();
                        thumbnail.read(lexer, document);
                        addSection(thumbnail);
                    }
                    else
                    {
                        // Sections with an unrecognized name are still read and kept, so the
                        // sections list keeps the order of the file.
                        AbstractSection section = new AbstractSection(name);
                        section.read(lexer, document);
                        addSection(section);
                    }
                }
                continue;
            }
            else if ("EOF".equals(name))
            {
                message("msgEOF");
                document = this;
                DxfLAYER default_layer;
                // At EOF, layer "0", line type CONTINUOUS and text style STANDARD are added if the
                // file lacks them. A tables section is created first when the file had none.
                if ((default_layer = document.findLayer("0", false)) == null)
                {
                    if (document.tables == null)
                    {
                        document.tables = new TablesSection();
                        addSection(document.tables);
                    }
                    document.tables.addDefaultLayer(document);
                }
                DxfLTYPE default_linetype;
                if ((default_linetype = document.getLineType("CONTINUOUS")) == null)
                {
                    if (document.tables == null)
                    {
                        document.tables = new TablesSection();
                        addSection(document.tables);
                    }
                    document.tables.addDefaultLinetype(document);
                }
                DxfSTYLE default_style;
                if ((default_style = document.getTextStyle("STANDARD")) == null)
                {
                    if (document.tables == null)
                    {
                        document.tables = new TablesSection();
                        addSection(document.tables);
                    }
                    document.tables.addDefaultStyle(document);
                }

                // The header checks and the finish() calls run only after the default table
                // entries exist, so every section can find them while finishing. finish() runs in
                // section order.
                HeaderSection temp_header;
                if ((temp_header = document.header) == null)
                {
                    // A document read without a HEADER section gets an empty header object after a
                    // warning.
                    document.warn("warnNoHeader");
                    document.header = new HeaderSection();
                }
                else
                {
                    if ((temp_header = document.header).findStringValue("$ACADVER") == null)
                    {
                        document.warn("warnNoAcadver");
                    }
                }
                // let every section finish its reading
                for (Iterator iterator = document.sections.iterator(); iterator.hasNext();)
                {
                    ((AbstractSection) iterator.next()).finish(document);
                }
                break lf_main;
            }
        }
    }

    /**
     * Returns the layer with the specified name or null if none could be retrieved.
     *
     * @param name
     *          Name of the layer to look for.
     * @param keep_orig
     *          passed on to the tables section
     * @return Returns the layer with the specified name or null if none could be retrieved.
     */
    public final DxfLAYER findLayer(String name, boolean keep_orig)
    {
        if (tables != null)
        {
            return tables.getLayer(name, keep_orig);
        }
        return null;
    }

    /**
     * Returns the layer with the specified name or null if none could be retrieved.
     * @param name Name of the layer to look for.
     * @return Returns the layer with the specified name or null if none could be retrieved.
     */
    public final DxfLAYER getLayer(String name)
    {
        return findLayer(name, true);
    }

    /**
     * Returns the default layer ("0").
     * @return Returns the default layer or null if none could be retrieved.
     */
    public final DxfLAYER getDefaultLayer()
    {
        return getLayer("0");
    }

    /**
     * Returns the line type with the specified name or null if none could be retrieved.
     * @param name Name of the line type to look for.
     * @return Returns the line type with the specified name or null if none could be retrieved.
     */
    public final DxfLTYPE getLineType(String name)
    {
        if (tables != null)
        {
            return tables.getLinetype(name);
        }
        return null;
    }

    /**
     * Returns an array of all views inside the file.
     */
    public final DxfVIEW[] getViews()
    {
        // Without a tables section, this returns null rather than an empty array.
        if (tables != null)
        {
            return tables.getViews();
        }
        return null;
    }

    /**
     * Returns the block with the specified name or null if none could be retrieved.
     * @param name Name of the block to look for.
     * @return Returns the block with the specified name or null if none could be retrieved.
     */
    public final DxfBLOCK getBlock(String name)
    {
        if (blocks != null)
        {
            return blocks.getBlock(name);
        }
        return null;
    }

    /**
     * Returns the text style with the specified name or null if none could be retrieved.
     * @param name Name of the text style to look for.
     * @return Returns the text style with the specified name or null if none could be retrieved.
     */
    public final DxfSTYLE getTextStyle(String name)
    {
        if (tables != null)
        {
            return tables.getStyle(name);
        }
        return null;
    }

    /**
     * Returns the dim style with the specified name or null if none could be retrieved.
     * @param name Name of the dim style to look for.
     * @return Returns the dim style with the specified name or null if none could be retrieved.
     */
    public final DxfDIMSTYLE getDimStyle(String name)
    {
        if (tables != null)
        {
            return tables.getDimStyle(name);
        }
        return null;
    }

    /**
     * Returns the UCS table.
     * @return Returns the UCS table.
     */
    public final DxfMap getUcsTable()
    {
        if (tables != null)
        {
            return tables.getUcsModel();
        }
        return null;
    }

    /**
     * Returns the VPORT table.
     * @return Returns the VPORT table.
     */
    public final DxfMap getViewportTable()
    {
        if (tables != null)
        {
            return tables.getVportModel();
        }
        return null;
    }

    /**
     * Returns the count provided by the tables section.
     * @return Returns the count provided by the tables section, 0 if there is none.
     */
    public final int getTableCount()
    {
        if (tables != null)
        {
            return tables.getLayerCount();
        }
        return 0;
    }

    /**
     * Returns the code page stored in the header section.
     * @return the code page stored in the header section - or
     * if not recognized, the default code page of the font context.
     */
    public final CodePage getHeaderCodePage()
    {
        CodePage cp = header != null ?
                header.getCodePage() : CodePage.UNDEFINED;
        // Both code page getters fall back to the font context, so settings must be non-null when
        // the header gives no usable code page.
        if (cp == CodePage.UNDEFINED)
        {
            cp = settings.getDefaultCodePage();
        }
        return cp;
    }

    /**
     * Returns the code page named by the $DWGCODEPAGE header variable.
     * @return the code page named in the header - or
     * if not recognized, the default code page of the font context.
     */
    public final CodePage getCodePage()
    {
        String cp_name;
        HeaderSection header;
        // Unlike getHeaderCodePage, this parses the name held in $DWGCODEPAGE. A name that is
        // missing or unrecognized yields UNDEFINED and then the fallback.
        CodePage cp = this.header != null ?
                CodePage.forName((cp_name = (header = this.header).getString("$DWGCODEPAGE")), CodePage.UNDEFINED)
                : CodePage.UNDEFINED;
        if (cp == CodePage.UNDEFINED)
        {
            cp = settings.getDefaultCodePage();
        }
        return cp;
    }

    /**
     * Returns the section in this document containing the
     * header data of the file, if any - null otherwise.
     * @return Returns the section in this document containing the
     * header data of the file, if any - null otherwise.
     */
    public final HeaderSection getHeader()
    {
        return header;
    }

    /**
     * Returns the tables section of the document.
     * @return Returns the tables section of the document.
     */
    public final TablesSection getTables()
    {
        return tables;
    }

    /**
     * Returns the objects section in this document containing the
     * object data of the file, if any - null otherwise.
     * @return Returns the section in this document containing the
     * object data of the file, if any - null otherwise.
     */
    public final ObjectsSection getObjects()
    {
        return objects; // May be null
    }

    /**
     * Returns the entities section.
     * @return Returns the entities section.
     */
    public final EntitiesSection getEntitySection()
    {
        return entitySection;
    }

    /**
     * Sets the DXF file name.
     * @param file_name the DXF file name.
     */
    public final void setFileName(String file_name)
    {
        fileName = file_name;
    }

    /**
     * Returns the DXF file name.
     * @return Returns the DXF file name, may be null.
     */
    public final String getFileName()
    {
        return fileName;
    }

    /**
     * Returns the units of the font context.
     *
     * @return
     *          the units of the font context.
     */
    public final UnitsSettings getUnits()
    {
        // Needs a non-null font context. The empty-document constructor stores whatever context it
        // is given.
        return settings.getUnits();
    }

    /**
     * Returns the settings object.
     * @return
     * Returns the settings object.
     */
    public final FontContext getSettings()
    {
        return settings;
    }

    /**
     * Returns the data about the layouts in this document.
     * @return list of layout objects
     */
    public final DxfLAYOUT[] getLayouts()
    {
        return DxfLAYOUT.getLayouts(this);
    }

    /**
     * Returns the AutoCAD version from the header.
     * @return The AutoCAD version from the header. If no header
     * was given, R11_R12 will be returned as default.
     */
    public final AcadVersion getAcadVersion()
    {
        return header != null ? header.getVersion() : AcadVersion.R11_R12;
    }

    /**
     * Adds a mapping from handle name to one of the objects,
     * unless the handle is already mapped.
     *
     * @param handle
     *          handle to be added as key
     * @param object
     *          object behind the handle
     *
     */
    public final void putHandle(Handle handle, DxfBaseObject object)
    {
        // Null handles are ignored, and the first object mapped under a handle keeps it. A later
        // object with the same handle is not mapped.
        DxfBaseObject extant;
        if (handle != null)
        {
            if ((extant = (DxfBaseObject) handleMap.get(handle)) == null)
            {
                handleMap.put(handle, object);
            }
        }
    }

    /**
     * Removes a mapping from handle name to one of the objects.
     *
     * @param handle
     *          handle to be removed from the map
     * @param object
     *          the mapping is only removed if the handle maps to this object
     */
    final void removeHandle(Handle handle, DxfBaseObject object)
    {
        Object extant;
        if (handle != null)
        {
            // The mapping is removed only when it points to this very object, so removing a
            // duplicate never drops the first owner's mapping.
            if ((extant = handleMap.get(handle)) == object)
            {
                handleMap.remove(handle);
            }
        }
    }

    /**
     * Looks up a handle and returns the base object that this
     * handle points to, or null if that handle cannot be found.
     * @param handle
     *        the handle to check
     * @return
     *        null if no matching object could be found
     */
    public final DxfBaseObject findByHandle(Handle handle)
    {
        // Since putHandle never maps a null handle, a null handle gives null here just as in
        // getByHandle.
        return (DxfBaseObject) handleMap.get(handle);
    }

    /**
     * Adds an entity to the entity section.
     *
     * @param entity
     *          The entity to be added to the document.
     */
    public final void addEntity(DxfEntity entity) throws DxfFileException
    {
        // The handle is assigned and registered before the entity is stored. entitySection is null
        // for a document read from a file without an ENTITIES section.
        if (isHandlingEnabled())
        {
            assignHandle(entity);
        }
        entitySection.add(entity);
    }

    /**
     * Checks if handles are used, as given by the "$HANDLING" header variable.
     * @return true if handling is enabled
     */
    private boolean isHandlingEnabled()
    {
        if (header != null)
        {
            // An explicit $HANDLING variable wins. Without it, handles are used only for versions
            // after R12, so an R12 file without $HANDLING has them off.
            return header.getBoolean("$HANDLING", hasHeaderHandling());
        }
        return hasHeaderHandling();
    }

    /**
     * Returns a handle which is not yet in use. The "$HANDSEED" header
     * variable is used as a start and is updated if the seed was already taken.
     *
     * @return
     *          A non-colliding handle instance, or null if handling is disabled.
     */
    public final Handle nextHandle()
    {
        // Starts at $HANDSEED, or at handle 1 when the seed is missing or does not parse. If that
        // handle is already mapped, the loop steps with Handle.next until it finds an unmapped one
        // and stores that one as the new seed. The returned handle is not registered here. Two
        // calls without registering in between return the same handle. header is non-null here,
        // because isHandlingEnabled is false without a header.
        Handle generated_handle = null;
        if (isHandlingEnabled())
        {
            String handSeed;
            if ((handSeed = header.getString("$HANDSEED")) != null)
            {
                if ((generated_handle = Handle.parse(handSeed)) == null)
                {
                    generated_handle = new Handle(1L);
                }
            }
            else
            {
                generated_handle = new Handle(1L);
            }
            if (handleMap.containsKey(generated_handle))
            {
                do
                {
                    generated_handle = Handle.next(generated_handle);
                }
                while (handleMap.containsKey(generated_handle));
                // If storing the seed fails, the handle is still returned. The next call then
                // walks forward again from the old seed.
                try
                {
                    header.setVariable("$HANDSEED", new StringGroupCode((short) 5, generated_handle.toString()));
                }
                catch (DxfFileException e)
                {
                    // ignored
                }
            }
        }
        return generated_handle;
    }

    /**
     * Returns the entity for the specified handle or null if not found.
     *
     * @param handle
     *        the handle to look up, may be null
     * @return Returns the entity for the specified handle or null if not found.
     */
    public final DxfBaseObject getByHandle(Handle handle)
    {
        if (handle != null)
        {
            return (DxfBaseObject) handleMap.get(handle);
        }
        return null;
    }

    /**
     * Assigns the next handle to the specified object if it has none yet,
     * and registers the object under its handle.
     * @param object the object to get a handle
     * @return the handle of the object, null if it has none
     */
    final Handle assignHandle(DxfBaseObject object)
    {
        // An existing handle is kept. When handles are off, nextHandle gives null, and the object
        // then stays without a handle and unregistered.
        Handle handle;
        if ((handle = object.handle) == null)
        {
            object.handle = nextHandle();
            handle = object.handle;
        }
        if (handle != null)
        {
            putHandle(handle, object);
        }
        return handle;
    }

    /**
     * Checks if the document's version allows for handles.
     *
     * @return true if the header's version is after R12.
     */
    public final boolean hasHeaderHandling()
    {
        return header != null && header.getVersion().isAfterR12();
    }

    /**
     * Adds a new table to the Tables section of this document
     * and assigns a handle to it.
     *
     * @param new_table
     *          A table to add to the tables section.
     */
    public final void addTable(DxfTable new_table)
    {
        new_table.setTables(tables);
        assignHandle(new_table);
    }

    /**
     * Adds a new Block to the document. If no blocks section is present, it will be added.
     * If handling is enabled, a handle will be adopted or assigned.
     *
     * @param new_block
     *          A block to add to the blocks section.
     */
    public final void addBlock(DxfBLOCK new_block)
    {
        int index = 1;
        DxfDocument document = this;
        // Without a blocks section, a default one is created. It is inserted at the position of
        // the first section the loop matches as ENTITIES, or at the end of the list when none
        // matches.
        if (blocks == null)
        {
            document.blocks = BlocksSection.createDefault(document);
            index = 0;
            for (Iterator iterator = document.sections.iterator(); iterator.hasNext();)
            {
                if ("ENTITIES".equals(((AbstractSection) iterator.next()).name))
                {
                    break;
                }
                ++index;
            }
            document.sections.add(index, document.blocks);
        }
        document.blocks.addBlock(new_block);
        // The block and its contents get handles only when handles are on. The BLOCK_RECORD table
        // entry depends only on the version being after R12, not on $HANDLING.
        if (isHandlingEnabled())
        {
            assignHandle(new_block);
            new_block.assignHandles(this);
        }
        if (hasHeaderHandling())
        {
            addTable(new DxfBLOCK_RECORD(new_block.getBlockName()));
        }
    }

    /**
     * Returns the default line type scaling for this document.
     * @return the default line type scaling for this document. Defaults to 1.0.
     */
    public final double getLineTypeScale()
    {
        // Without a header or without $LTSCALE, the scale is 1.0.
        return header != null ?
                (header.getDouble("$LTSCALE", 1.0)) : 1.0;
    }

    /**
     * Issues a warning about the specified entity, once per entity kind.
     * @param entity
     *        the entity to warn about
     */
    public final void warnFutureEntity(DxfEntity entity)
    {
        EntityKind type;
        type = entity.getKind();
        // The set is created on the first warning. After that, each entity kind is reported only
        // once per document.
        if (futureEntities != null)
        {
            if (futureEntities.contains(type))
            {
                return;
            }
        }
        else
        {
            futureEntities = new HashSet();
        }
        futureEntities.add(type);
        message("warnFutureEntity", entity.getDxfName(),
                getAcadVersion(), new Integer(entity.getVersionCode()));
    }

    /**
     * Returns the block named by the block record with the specified handle.
     *
     * @param ref
     *          the handle of the block record
     * @return the block, or null if there is none or the handle does not
     *          belong to a block record
     */
    public final DxfBLOCK getBlockByHandle(Handle ref)
    {
        try
        {
            DxfTable record;
            // A null handle, an unknown handle and a handle of any other object type all give
            // null. The other type is caught as a ClassCastException.
            if ((record = (DxfBLOCK_RECORD) getByHandle(ref)) == null)
            {
                return null;
            }
            return getBlock(((DxfBLOCK_RECORD) record).name);
        }
        catch (ClassCastException e)
        {
            return null;
        }
    }

    /**
     * Adds a warning message to this document
     *
     * @param message
     *          The warning string to add
     */
    public final void addWarning(String message)
    {
        // warnings stays null until the first warning is added.
        if (warnings == null)
        {
            warnings = new LinkedList();

        }
        warnings.add(message);
    }

    /**
     * Returns if the TILEMODE variable is set in the header
     *
     * @return
     *          the state of TILEMODE - true if there is no header
     */
    public final boolean isTileMode()
    {
        // A missing header or missing $TILEMODE counts as on, and only the value 0 means off.
        return header == null || header.getInt("$TILEMODE", 1) != 0;
    }

    /**
     * Returns the line type definition with the specified name.
     * @param name
     *          the name or type of a line type to look for.
     * @return
     *      the fallback line type if the line type name is not known. Otherwise
     *      a line type instance with the specified properties.
     */
    public final LineStyle getLineTypeOf(String name)
    {
        // BYBLOCK and BYLAYER are matched in any case before the table lookup, so table entries
        // with those names are never returned. Unknown names give FALLBACK, never null.
        if ("BYBLOCK".equalsIgnoreCase(name))
        {
            return DxfLTYPE.BY_BLOCK;
        }
        if ("BYLAYER".equalsIgnoreCase(name))
        {
            return DxfLTYPE.BY_LAYER;
        }
        DxfLTYPE result;
        if ((result = getLineType(name)) == null)
        {
            return DxfLTYPE.FALLBACK;
        }
        return result;
    }

    public final BoundingBox getExtents()
    {
        BoundsAccumulator result = null;
        HeaderSection hs;
        if ((hs = header) != null)
        {
            HeaderSection header = hs;
            HeaderSection extmin_caption = header;
            HeaderSection extmax_caption = header;
            Vector3D extmin = extmin_caption.getPoint("$EXTMIN");
            Vector3D extmax = extmax_caption.getPoint("$EXTMAX");
            // The result is null when there is no header or either point is missing. If min
            // exceeds max on any axis, for example min x 5 and max x 3, an empty accumulator is
            // returned rather than null.
            if (extmin != null && extmax != null)
            {
                result = new BoundsAccumulator();
                if (extmin.x <= extmax.x && extmin.y <= extmax.y && extmin.z <= extmax.z)
                {
                    result.add(extmin);
                    result.add(extmax);
                }
            }
        }
        return result;
    }

    /**
     * Issues a warning for an unknown entity type, once per type.
     * @param entity_type
     *        the unknown entity type
     */
    public final void warnUnknownEntity(String entity_type)
    {
        // Each type string is reported once per document, compared case-sensitively.
        if (!unknownEntityTypes.contains(entity_type))
        {
            unknownEntityTypes.add(entity_type);
            message("warnUnknownEntity", entity_type);
        }
    }

    public static boolean isSupportedEntity(String entity_type)
    {
        try
        {
            // A ClassCastException from creating the entity is logged and counted as unsupported.
            // Other exceptions reach the caller.
            DxfEntity entity = DxfObject.createEntity(entity_type);
            return !entity.isUnsupported();
        }
        catch (ClassCastException e)
        {
            Debug.error("CCE for isSupportedEntity(\"%0\"): %1", entity_type, e);
        }
        return false;
    }
}
