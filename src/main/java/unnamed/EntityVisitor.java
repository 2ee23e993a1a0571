/*
 * Declares the callbacks a walk over entities makes: each entity type is sent to its own typed
 * method, types without one go to the generic visit, and whole lists have a method of their own.
 * Every method receives the document and an Object supplied by the caller, which lets a visitor
 * carry its own data through a walk. The kind constants let implementers name entity types without
 * qualifying them.
 */
package unnamed;

import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfARC;
import de.torrino.dxf.file.DxfATTDEF;
import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfCIRCLE;
import de.torrino.dxf.file.DxfDIMENSION;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTRACE;

/**
 * Visitor of entities. Each entity type calls its own visit method from
 * {@link DxfEntity#accept(EntityVisitor, DxfDocument, Object)}; types without one call
 * {@link #visit(DxfEntity, DxfDocument, Object)}.
 */
public interface EntityVisitor
{
    /**
     * Interface fields are implicitly public static final; these refer to the same objects as the
     * EntityKind constants, so EntityVisitor.ARC == EntityKind.ARC holds.
     */
    EntityKind FACE3D = EntityKind.FACE3D;
    EntityKind ARC = EntityKind.ARC;
    EntityKind ATTDEF = EntityKind.ATTDEF;
    EntityKind ATTRIB = EntityKind.ATTRIB;
    EntityKind BLOCK = EntityKind.BLOCK;
    EntityKind CIRCLE = EntityKind.CIRCLE;
    EntityKind DIMENSION = EntityKind.DIMENSION;
    EntityKind INSERT = EntityKind.INSERT;
    EntityKind LINE = EntityKind.LINE;
    EntityKind POINT = EntityKind.POINT;
    EntityKind POLYLINE = EntityKind.POLYLINE;
    EntityKind SOLID = EntityKind.SOLID;
    EntityKind TEXT = EntityKind.TEXT;
    EntityKind TRACE = EntityKind.TRACE;

    void visit(DxfEntity entity, DxfDocument doc, Object aux);

    /**
     * Overloads visit by parameter type, so the static type of the argument at the call site
     * decides whether the list or the single-entity method runs.
     */
    void visit(EntityList list, DxfDocument doc, Object aux);

    void visitBlock(DxfBLOCK block, DxfDocument doc, Object aux);

    void visitFace3D(Dxf3DFACE face, DxfDocument doc, Object aux);

    void visitArc(DxfARC arc, DxfDocument doc, Object aux);

    void visitAttdef(DxfATTDEF attdef, DxfDocument doc, Object aux);

    void visitAttrib(DxfATTRIB attrib, DxfDocument doc, Object aux);

    void visitCircle(DxfCIRCLE circle, DxfDocument doc, Object aux);

    void visitDimension(DxfDIMENSION dimension, DxfDocument doc, Object aux);

    void visitInsert(DxfINSERT insert, DxfDocument doc, Object aux);

    void visitLine(DxfLINE line, DxfDocument doc, Object aux);

    void visitPoint(DxfPOINT point, DxfDocument doc, Object aux);

    void visitPolyline(DxfPOLYLINE polyline, DxfDocument doc, Object aux);

    void visitSolid(DxfSOLID solid, DxfDocument doc, Object aux);

    void visitText(DxfTEXT text, DxfDocument doc, Object aux);

    void visitTrace(DxfTRACE trace, DxfDocument doc, Object aux);
}
