/*
 * Extends EntityVisitor with visit callbacks for ten more DXF entity kinds, each taking the
 * entity, its document and caller-supplied extra data. Each added kind gets an EntityKind
 * constant, and supportedTypes gathers these together with kinds from EntityVisitor into one
 * read-only set against which a kind's membership can be tested.
 */
package unnamed;

import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfREGION;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfTOLERANCE;
import de.torrino.dxf.file.DxfVIEWPORT;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface ExtendedEntityVisitor extends EntityVisitor {

    /**
     * in_OtherData is typed Object, so a caller can pass any context it chooses alongside the
     * entity.
     */
    void visitLwPolyline(DxfLWPOLYLINE in_LwPolyline, DxfDocument in_Document, Object in_OtherData);

    void visitEllipse(DxfELLIPSE in_Ellipse, DxfDocument in_Document, Object in_OtherData);

    void visitSpline(DxfSPLINE in_Spline, DxfDocument in_Document, Object in_OtherData);

    void visitMText(DxfMTEXT in_MText, DxfDocument in_Document, Object in_OtherData);

    void visitHatch(DxfHATCH in_Hatch, DxfDocument in_Document, Object in_OtherData);

    void visitLeader(DxfLEADER in_Leader, DxfDocument in_Document, Object in_OtherData);

    void visitViewport(DxfVIEWPORT in_Viewport, DxfDocument in_Document, Object in_OtherData);

    void visitRegion(DxfREGION in_Region, DxfDocument in_Document, Object in_OtherData);

    void visitTolerance(DxfTOLERANCE in_Tolerance, DxfDocument in_Document, Object in_OtherData);

    void visitMLine(DxfMLINE in_Mline, DxfDocument in_Document, Object in_OtherData);

    /**
     * Interface fields are implicitly public static final, so each kind is created once when the
     * interface initialises and every implementer shares the same instance.
     */
    EntityKind lwPolyline = new EntityKind("LWPOLYLINE");
    EntityKind ellipse    = new EntityKind("ELLIPSE");
    EntityKind spline     = new EntityKind("SPLINE");
    EntityKind mtext      = new EntityKind("MTEXT");
    EntityKind hatch      = new EntityKind("HATCH");
    EntityKind leader     = new EntityKind("LEADER");
    EntityKind viewport   = new EntityKind("VIEWPORT");
    EntityKind region     = new EntityKind("REGION");
    EntityKind tolerance  = new EntityKind("TOLERANCE");
    EntityKind mline      = new EntityKind("MLINE");

    /**
     * Lists 24 kinds, fourteen EntityVisitor constants plus the ten declared here; a kind missing
     * from this array is absent from the set even if a visit method exists for it. Attempts to
     * modify the set throw UnsupportedOperationException, and membership relies on EntityKind's
     * equals and hashCode.
     */
    Set supportedTypes = Collections.unmodifiableSet(
            new HashSet(
                    AppParameters.toList(
                            new EntityKind[] {
                                EntityVisitor.FACE3D,
                                EntityVisitor.ARC,
                                EntityVisitor.ATTDEF,
                                EntityVisitor.ATTRIB,
                                EntityVisitor.BLOCK,
                                EntityVisitor.CIRCLE,
                                EntityVisitor.DIMENSION,
                                ellipse,
                                hatch,
                                EntityVisitor.INSERT,
                                leader,
                                EntityVisitor.LINE,
                                lwPolyline,
                                mline,
                                mtext,
                                EntityVisitor.POINT,
                                EntityVisitor.POLYLINE,
                                region,
                                EntityVisitor.SOLID,
                                spline,
                                EntityVisitor.TEXT,
                                tolerance,
                                EntityVisitor.TRACE,
                                viewport
                            })));

}
