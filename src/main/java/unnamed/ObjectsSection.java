/*
 * Reads the OBJECTS section record by record until its terminator and keeps each non-entity base
 * object that attaches to the document, with this section set as its owner. visit and getObjects
 * then expose the kept objects in file order, the list as a read-only view.
 */
package unnamed;

import de.torrino.dxf.file.DxfObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The OBJECTS section. Objects of known types are kept; others are skipped.
 */
public final class ObjectsSection extends AbstractSection
{
    private final List<DxfBaseObject> objects = new ArrayList<DxfBaseObject>();

    public ObjectsSection()
    {
        super("OBJECTS");
    }

    @Override
    void read(DxfLexer lexer, DxfDocument doc) throws DxfFileException
    {
        while (true)
        {
            nextRecord(lexer);
            DxfObject obj = lexer.readObject();
            if (obj.isTerminator())
                return;
            // An object whose attach returns false is skipped, as is any entity even when it
            // extends the base object type.
            if (obj instanceof DxfBaseObject && !(obj instanceof de.torrino.dxf.file.DxfEntity) && obj.attach(doc))
            {
                obj.setOwner(this);
                objects.add((DxfBaseObject) obj);
            }
        }
    }

    /**
     * Hands every object to the visitor, in file order.
     */
    public void visit(ObjectVisitor visitor)
    {
        for (DxfBaseObject obj : objects)
            visitor.visit(obj);
    }

    public List<DxfBaseObject> getObjects()
    {
        return java.util.Collections.unmodifiableList(objects);
    }
}
