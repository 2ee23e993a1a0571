package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfREGION;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfTOLERANCE;
import de.torrino.dxf.file.DxfVIEWPORT;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts DXF entities into render nodes.
 */
public final class DxfConverter extends DxfModelConverter implements ExtendedEntityVisitor {
    /**
     * The map is emptied at the start of every conversion.
     */
    private Map layerStyles = new TreeMap();

    /**
     * Converts the model space and paper space entities of the given document.
     * Each space is resolved afterwards with the CONTINUOUS line type.
     *
     * @param doc DXF document containing the data to be converted.
     */
    @Override
    public final void convertModel(final DxfDocument doc) {
        final EntitiesSection section = doc.getEntitySection();
        final DxfLAYER defaultParent = doc.getDefaultLayer();

        // total number of entities, used for progress reporting.
        final int count = section.getEntityCount();
        // One total covers both spaces. currentCount runs on from model space into paper space, so
        // progress spans both.
        int currentCount = 0;

        // only create a render node if there are entities in it
        if (section.getModelSpaceCount() > 0)
            modelSpace = entityFactory.createGroup(Transform2D.IDENTITY, section.getModelSpaceCount());
        else modelSpace = null;
        // As for model space, the index sizes the group. An index of zero or less leaves that
        // space null, and it is skipped below.
        if (section.getPaperSpaceCount() > 0)
            paperSpace = entityFactory.createGroup(Transform2D.IDENTITY, section.getPaperSpaceCount());
        else paperSpace = null;

        layerStyles.clear();

        // One cache serves both spaces, so paper space reuses model space results for equal layer
        // keys.
        final StyleCache styleCache = new StyleCache();
        if (modelSpace != null) {
            // These defaults are set on the space group before its entities are converted.
            modelSpace.setColor((short) 7);
            modelSpace.setLayer(defaultParent);
            modelSpace.setLineStyle(LineStyle.DEFAULT);

            // A null parent makes the space the top context.
            final ConvertContext wrapper = wrapGroupContext(modelSpace, null);
            // currentCount rises in the loop update, so each report happens before its entity,
            // carrying the number already converted.
            for (final Iterator iterator = section.getModelSpace().getEntities().iterator(); iterator.hasNext(); ++currentCount) {
                final DxfEntity entity = (DxfEntity) iterator.next();
                Debug.message("Converting model space entity %0", entity);
                doc.setProgress(currentCount, count);
                convertEntity(entity, doc, wrapper);
            }

            // A positive line type scale takes the scaled path, and zero or a negative scale
            // resolves unscaled. Both start from CONTINUOUS at factor 1.0 and replace the group
            // with its resolved form, which must be a GroupNode.
            final double printScale = getLinetypeScale();
            if (printScale > 0.0)
                modelSpace = (GroupNode) modelSpace.resolveScaled(Transform2D.IDENTITY, new LineTypeContext(doc.getLineType("CONTINUOUS"), 1.0), styleCache, printScale);
            else
                modelSpace = (GroupNode) modelSpace.resolve(Transform2D.IDENTITY, new LineTypeContext(doc.getLineType("CONTINUOUS"), 1.0), styleCache);
        }
        if (paperSpace != null) {
            paperSpace.setColor((short) 7);
            paperSpace.setLayer(defaultParent);
            paperSpace.setLineStyle(LineStyle.DEFAULT);

            final ConvertContext wrapper = wrapGroupContext(paperSpace, null);
            for (final Iterator iterator = section.getPaperSpace().getEntities().iterator(); iterator.hasNext(); ++currentCount) {
                final DxfEntity entity = (DxfEntity) iterator.next();
                Debug.message("Converting paper space entity %0", entity);
                doc.setProgress(currentCount, count);
                convertEntity(entity, doc, wrapper);
            }

            // These are the same steps as for model space, using the same cache.
            final double printScale = getLinetypeScale();
            if (printScale > 0.0)
                paperSpace = (GroupNode) paperSpace.resolveScaled(Transform2D.IDENTITY, new LineTypeContext(doc.getLineType("CONTINUOUS"), 1.0), styleCache, printScale);
            else
                paperSpace = (GroupNode) paperSpace.resolve(Transform2D.IDENTITY, new LineTypeContext(doc.getLineType("CONTINUOUS"), 1.0), styleCache);
        }
        // This is called once, after both spaces, even when neither was converted.
        doc.setProgress(1.0);
    }

    /**
     * Returns <code>true</code> if the entity is to be skipped: the base converter skips it,
     * or it is invisible.
     */
    private boolean isSkipped(final DxfEntity entity, final ConvertContext context) {
        return super.shouldSkip(entity, context) || entity.invisible;
    }

    @Override
    public final void convertGroup(final EntityList entities, final DxfDocument doc, final ConvertContext context) {
        // The group is sized by the entity count. It is added to the parent only after all its
        // entities are converted.
        final EntityGroup group = entityFactory.createGroup(Transform2D.IDENTITY, entities.size());
        final ConvertContext subwrap = wrapGroupContext(group, context);
        for (final Iterator iterator = entities.getEntities().iterator(); iterator.hasNext(); ) {
            convertEntity((DxfEntity) iterator.next(), doc, subwrap);
        }
        context.add(group);
    }

    @Override
    protected final boolean shouldSkip(final DxfEntity entity, final Object outParameter) {
        // True means skip, and the visitors return when it is true.
        return isSkipped(entity, (ConvertContext) outParameter);
    }

    @Override
    protected final void convertEntity(final DxfEntity entity, final DxfDocument doc, final ConvertContext context) {
        entity.accept((ExtendedEntityVisitor) this, doc, context);
    }

    @Override
    public final void visit(final EntityList ellist, final DxfDocument doc, final Object outParameter) {
        convertGroup(ellist, doc, (ConvertContext) outParameter);
    }

    public final void visitMLine(final DxfMLINE mline, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(mline, context)) return;
        final MLinePart[] styles = mline.computeElements(doc);
        // A line without styles adds nothing.
        if (styles.length > 0) {
            final EntityGroup col = entityFactory.createGroup(Transform2D.IDENTITY, styles.length);

            for (final MLinePart info : styles) {
                // Flagged entries become a filled shape from the line type's points, and the
                // others become a patterned line. The read of the segments below throws if that list is
                // empty.
                if (info.filled) {
                    // the first vertex is read, but not used
                    Collections.unmodifiableList(mline.segments).get(0);
                    final Polyline tp = info.path;
                    final ShapeBuilder builder = ShapeBuilderFactory.create(tp.getSegments());
                    for (final Iterator iterator = Collections.unmodifiableCollection(tp.points).iterator(); iterator.hasNext(); ) {
                        builder.add((Vector3D) iterator.next());
                    }
                    final EntityRenderer temp = entityFactory.create(builder, true);
                    temp.setCode(info.code);
                    col.add(temp);
                } else {
                    final double scale = mline.lineTypeScale;
                    final LineTypeContext lineTypeStyle;
                    // The checks run in order. With line types off the result is CONTINUOUS. A match
                    // of a by-block line type with a nonzero scale gives null. A zero scale gives
                    // CONTINUOUS. Otherwise the scale is the document scale times this scale, for
                    // example 2.0 * 0.5 = 1.0.
                    if (!getUseLinetypes())
                        lineTypeStyle = LineTypeContext.CONTINUOUS;
                    else if (!DxfLTYPE.isValid(info.name, mline.layerRef) && scale != 0.0)
                        lineTypeStyle = null;
                    else if (scale == 0.0)
                        lineTypeStyle = LineTypeContext.CONTINUOUS;
                    else
                        lineTypeStyle = new LineTypeContext(doc.getLineTypeOf(info.name).combine(mline.layerRef.resolveLineStyle(context.getInheritedLayer()), context.getInheritedLineType()), doc.getLineTypeScale() * scale);

                    final EntityRenderer temp = buildWithPattern(info.path, lineTypeStyle, true, scale, context);
                    temp.setCode(info.code);
                    col.add(temp);
                }
            }
            // The style is applied to the whole group before the transform.
            applyStyle(col, mline, doc);
            context.add(applyTransform(col, mline, true));
        }
    }

    public final void visitTolerance(final DxfTOLERANCE tolerance, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(tolerance, context)) return;
        convertPrimitive(tolerance, tolerance, doc, context);
    }

    public final void visitRegion(final DxfREGION region, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(region, context)) return;
        try {
            final AcisDocument acisDoc = region.getAcisDocument();
            // The value 0.01 is passed to the ACIS post-processing.
            final AcisModel model = acisDoc.postProcess(new AcisOptions(0.01, false));
            final IntArraySource[] faces = model.getFaces();
            final Vector3D[] points = model.getPoints();
            final GroupNode col = new GroupNode(faces.length);
            for (IntArraySource face : faces) {
                final int[] polyline = face.toArray();
                final VertexList faceNode = new VertexList(polyline.length);
                // Face entries index into points. An index out of range throws
                // ArrayIndexOutOfBoundsException, which the catch below does not handle.
                for (int pt : polyline) faceNode.add(points[pt]);
                col.add(faceNode);
            }
            applyStyle(col, region, doc);
            context.add(col);
        } catch (AcisFormatException e) {
            Debug.warn("Exception when converting %0: %1", region, e);
        }
    }

    /**
     * Viewports are only checked, nothing is created for them.
     *
     * @param viewport     viewport.
     * @param doc          document.
     * @param outParameter context for conversion.
     */
    public final void visitViewport(final DxfVIEWPORT viewport, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        // The result is ignored, and nothing is added either way.
        isSkipped(viewport, context);
    }

    /**
     * Converts a leader into its line and, if requested, its arrow head.
     *
     * @param leader       leader to convert.
     * @param doc          document.
     * @param outParameter context for conversion.
     */
    public final void visitLeader(final DxfLEADER leader, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(leader, context)) return;
        final Vector3D[] path = leader.getVertices();
        // An empty path adds nothing.
        if (path.length <= 0) return;
        final DimStyleBase dimStyle = leader.getDimStyle(doc);
        // When the leader is spline fitted nothing is added, not even the line.
        if (leader.splineFit) return;
        final VertexSource col;

        // one more vertex for the end point at the annotation
        col = entityFactory.createPath(path.length + (leader.hasHookLine ? 1 : 0));
        Vector3D prevPt = null;
        for (final Vector3D aPath : path) {
            prevPt = aPath;
            col.add(aPath);
        }
        if (leader.hasHookLine && prevPt != null) {
            try {
                final DxfEntity annotation;
                if ((annotation = (DxfEntity) doc.getByHandle(leader.annotationHandle)) != null) {
                    final Direction3D normal = leader.getNormal();
                    // The direction is normalized so that the dot products below are lengths along
                    // the leader direction.
                    normal.normalize();

                    final BoundsAccumulator bbox;
                    // Invalid annotation bounds leave out the end point, so the vertex source
                    // holds one point fewer than it reserved.
                    if ((bbox = annotation.getBounds(doc)).isValid()) {
                        final boolean TAD = dimStyle.getInt("DIMTAD") != 0;
                        final double TVP = dimStyle.getDouble("DIMTVP");
                        // The leader counts as straight when DIMTAD is 0 and DIMTVP lies from -0.7
                        // to 0.7.
                        final boolean ISSTRAIGHT = (TAD == false && TVP >= -0.7 && TVP <= 0.7);
                        final Direction3D endOffset;

                        if (ISSTRAIGHT) {
                            // If the last point lies past the annotation center along the
                            // direction, the max corner is used, otherwise the min corner.
                            // Example: direction (1,0,0), last point (0,0,0) and corner (5,2,0)
                            // give offset (5,2,0), dot 5 and end point (5,0,0).
                            if (prevPt.sumAsVector(bbox.getCenter()).dot(normal) > 0.0)
                                endOffset = Vector3D.copyOf(bbox.max).sumAsVector(prevPt);
                            else
                                endOffset = Vector3D.copyOf(bbox.min).sumAsVector(prevPt);
                        } else if (!leader.hookLineDirection)
                            endOffset = Vector3D.copyOf(bbox.max).sumAsVector(prevPt);
                        else
                            endOffset = Vector3D.copyOf(bbox.min).sumAsVector(prevPt);

                        // end point: last point moved along the leader direction up to the annotation's edge
                        col.add(prevPt.plus(normal.scaled(normal.dot(endOffset))));
                    }
                }
            } catch (ClassCastException e) {
                // the handle does not refer to an entity
            }
        }
        applyStyle(col, leader, doc);
        // The line is added before any arrow, so an arrow that is not created below leaves the
        // line in place.
        context.add(applyTransform(col, leader, false));

        // An arrow needs the arrow head flag and at least two path points.
        if (!leader.arrowHeadEnabled || path.length < 2) return;
        final DxfBLOCK arrowInBlock = dimStyle.getArrowBlock(doc);
        if (arrowInBlock == null) {
            // no arrow block: use the leader's own arrow shape
            final Shape arrowIn = leader.getArrowHeadShape(dimStyle);
            final Transform3D xformFromOneToRemaining = leader.getArrowHeadTransform(1.0);
            // Without a shape or its transform no arrow is added, and the line stays.
            if (arrowIn == null || xformFromOneToRemaining == null) return;
            final EntityRenderer outsideArrow = entityFactory.create(arrowIn, true);
            outsideArrow.transform(new Transform2DFrom3D(xformFromOneToRemaining));

            applyStyle(outsideArrow, leader, doc);
            context.add(applyTransform(outsideArrow, leader, false));
            return;
        }

        // The block is converted into a one-child group that carries the arrow transform.
        final EntityGroup outsideArrow = entityFactory.createGroup(new Transform2DFrom3D(leader.getArrowBlockTransform(dimStyle)), 1);
        convertEntity(arrowInBlock, doc, wrapGroupContext(outsideArrow, context));
        applyStyle(outsideArrow, leader, doc);
        context.add(applyTransform(outsideArrow, leader, false));
    }

    public final void visitHatch(final DxfHATCH hatch, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(hatch, context)) return;
        EntityRenderer temp = null;
        // When solidFill is set the result is a filled shape. Otherwise the outline from getPatternShape is
        // stroked, and a null outline adds nothing.
        if (hatch.solidFill)
            temp = entityFactory.create(hatch.getBoundaryShape(), true);
        else {
            final Shape patternShape;
            if ((patternShape = hatch.getPatternShape()) != null)
                temp = entityFactory.create(patternShape, false);
        }
        if (temp != null) {
            applyStyle(temp, hatch, doc);
            context.add(applyTransform(temp, hatch, true));
        }
    }

    public final void visitMText(final DxfMTEXT text, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(text, context)) return;
        convertPrimitive(text, text, doc, context);
    }

    public final void visitSpline(final DxfSPLINE spline, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(spline, context)) return;
        Polyline path;
        // A null line type adds nothing.
        if (((path = spline.getPath()) == null))
            return;
        final EntityRenderer col = buildEntity(path, spline, doc, context);
        applyStyle(col, spline, doc);
        context.add(applyTransform(col, spline, false));
    }

    public final void visitEllipse(final DxfELLIPSE ellipse, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(ellipse, context)) return;
        // Unlike splines, ellipses are added without applyTransform.
        final EntityRenderer col = buildEntity(ellipse.toPolyline(this.maxDepth), ellipse, doc, context);
        applyStyle(col, ellipse, doc);
        context.add(col);
    }

    /**
     * Converts a light weight polyline, using its flags 0x01 and 0x80.
     *
     * @param polyline     polyline entity.
     * @param doc          DXF document.
     * @param outParameter context which receives the result.
     */
    public final void visitLwPolyline(final DxfLWPOLYLINE polyline, final DxfDocument doc, final Object outParameter) {
        final ConvertContext context = (ConvertContext) outParameter;
        if (isSkipped(polyline, context)) return;
        // Bits 0x01 and 0x80 of b are passed on as the two flags.
        final boolean isClosed = (polyline.flags & 0x01) != 0;
        final boolean isContinuousPattern = (polyline.flags & 0x80) != 0;
        final EntityRenderer col = buildGeometry(polyline.getVertices(), polyline, isClosed, isContinuousPattern, doc, context);
        applyStyle(col, polyline, doc);
        // The result is added without applyTransform.
        context.add(col);
    }
}
