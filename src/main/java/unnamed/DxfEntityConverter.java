/*
 * Converts a parsed DXF drawing into a tree of geometry elements by visiting each entity and
 * adding its converted element to the current ConversionContext. convertDrawing clears the block
 * cache, reads the point style from the header, builds the model-space group and then walks the
 * entity section under a root context. Next it resolves the finished group, using the line width
 * when one is set. Inserts, dimensions, blocks and containers create nested groups with their own
 * transforms and child contexts, so nested entities land in the group of their enclosing element.
 * Block groups are cached by name for the length of one drawing. Most converted elements pass
 * through the entity handler before being added.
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
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTRACE;
import de.torrino.dxf.file.DxfVERTEX;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

public class DxfEntityConverter extends AbstractDxfConverter implements EntityVisitor {
  /**
   * Extrusion direction that applyEntityScale uses when the entity's own transform is applied
   * afterwards.
   */
  private static final Direction3D defaultNormal = new Direction3D(0, 0, 1);

  static {
    // Runs once when the class is loaded, registering this bundle base name with Messages.
    Messages.addAppResourceBase("de.torrino.dxf.model.standard.spatial.ModelStandardSpatialResourceBundle");
    new HashMap<>(89);
  }

  public DxfEntityConverter() {
    // Delegates with null preferences; segmentCount is fixed in the private constructor either
    // way.
    this(null);
  }

  private DxfEntityConverter(Preferences preferences) {
    super();
    // Passed as the segment count to getPath of every circle and arc.
    segmentCount = 36;

  }

  protected final int segmentCount;
  /**
   * Maps a block name to its converted ShapeGroup; cleared at the start of each convertDrawing so
   * groups from an earlier drawing are never reused.
   */
  Map blockCache = new HashMap(89);

  /**
   * Root group of the last conversion; null before any conversion or when the entity section is
   * empty, and replaced by the resolved group at the end of convertDrawing.
   */
  protected ShapeGroup modelSpace;

  /**
   * When false, convertPathWithFlags gives every path the CONTINUOUS line type context, whatever
   * the entity's own line type and scale.
   */
  private boolean includeEntities = true;

  public final double getLineWidth() {
    return lineWidth;
  }

  /**
   * When greater than zero, convertDrawing resolves the model space through ResolveOptions
   * carrying this width.
   */
  private double lineWidth = 0.;

  protected GeometryFactory geometryFactory = new DefaultGeometryFactory();
  /**
   * Both are set by setupPointStyle and read by visitPoint.
   */
  private boolean defaultPointStyle;
  private Shape pointShape;

  public final void setEntityHandler(StyleApplier entityHandler) {
    this.entityHandler = entityHandler;
  }

  /**
   * Receives the elements passed to handleEntityOutput; can be replaced through setEntityHandler.
   */
  protected StyleApplier entityHandler = new StyleApplier(false, true);
  /**
   * Read once per instance from the application parameters, defaulting to false; while false,
   * every point becomes a single-vertex loop regardless of the header style.
   */
  private boolean usePointShapes = AppParameters.getBoolean("conv.use.point.shapes", false);

  public void convertDrawing(DxfDocument dxf) {
    // Must run before any entity is visited, as must setupPointStyle, because visitBlock and
    // visitPoint read the state these calls reset.
    blockCache.clear();
    setupPointStyle(dxf);
    final DxfLAYER defaultLayer = dxf.getDefaultLayer();

    final EntitiesSection entSection = dxf.getEntitySection();
    final int entCount = entSection.getEntityCount();
    int progress = 0;
    // With no entities no group is made, modelSpace stays null and resolution is skipped.
    modelSpace = entSection.getEntityCount() > 0 ? geometryFactory.createGroup(Transform3D.IDENTITY,
            entSection.getEntityCount()) : null;
    ResolveCache transfCache = new ResolveCache();
    if (modelSpace != null) {
      modelSpace.setColor((short) 7);
      modelSpace.setLayer(defaultLayer);
      modelSpace.setLineStyle(LineStyle.DEFAULT);
      // A null parent makes hasTransform false at the top level, so model-space paths with a
      // pattern line type get patterned outlines rather than strokes.
      final ConversionContext context = createChildContext(modelSpace, null);

      Collection<DxfEntity> ents = (Collection<DxfEntity>) entSection.getEntityList().getEntities();
      for (DxfEntity e : ents) {
        Debug.message("Converting model space entity %0", e);
        // Progress is reported before each entity, running from 0 to entCount - 1; the final call
        // at the end reports completion even for an empty drawing.
        dxf.setProgress(progress, entCount);
        e.accept(this, dxf, context);
        progress++;
      }

      // The same ResolveCache is handed to the whole resolution, and the resolved group replaces
      // the unresolved one.
      if (lineWidth > 0) {
        modelSpace = (ShapeGroup) modelSpace.resolveWithOptions(Transform3D.IDENTITY, defaultLayer,
                LineStyle.DEFAULT, transfCache, new ResolveOptions(lineWidth));
      } else
        modelSpace = (ShapeGroup) modelSpace.resolve(Transform3D.IDENTITY, defaultLayer,
                LineStyle.DEFAULT, transfCache);
    }
    dxf.setProgress(1.0);
  }

  /**
   * Determines the style of the point entity from the header variables.
   */
  protected final void setupPointStyle(DxfDocument dxf) {
    final HeaderSection header = dxf.getHeader();
    if (header != null) {
      // Missing header variables default to 0. Example: PDMODE 0 gives the default style; PDMODE 3
      // with PDSIZE 0 also does; PDMODE 1 with PDSIZE 0 does not, since mode 1 is exempt from the
      // size check; PDMODE 3 with PDSIZE 0.5 does not.
      short pdmode = header.getShort("$PDMODE", 0);
      double pdsize = header.getDouble("$PDSIZE", 0);
      if ((pdmode == 0) || ((pdmode != 1) && (pdsize == 0)))
        defaultPointStyle = true;
      // The shape is computed even when the default style was chosen; visitPoint uses it only when
      // the default style is off.
      pointShape = DxfPOINT.getShape(pdmode, pdsize);
    } else
      defaultPointStyle = true;
  }

  protected final ConvertedElement convertCurveSegments(Transformable[] segments,
                                                        DxfEntity entity,
                                                        boolean closed, boolean flipped, DxfDocument dxf,
                                                        ConversionContext context) {
    // The flipped argument goes on to convertPathWithFlags as its ocsNeeded argument, and the
    // result then gets applyEntityScale with ocsNeeded true.
    Polyline flatpath = Polyline.of(segments, closed);
    return applyEntityScale(convertPathWithFlags(flatpath, entity, flipped, dxf,
            context), entity, true);
  }

  protected final ConvertedElement convertPathEntity(Polyline flatpath,
                                                     DxfEntity entity,
                                                     DxfDocument dxf,
                                                     ConversionContext context) {
    // Always passes ocsNeeded true; callers apply applyEntityScale themselves and choose their own
    // ocsNeeded there.
    return convertPathWithFlags(flatpath, entity, true, dxf, context);
  }

  /**
   * Checks the flags on this entity and does sophisticated conversion if
   * requested.
   */
  private ConvertedElement convertPathWithFlags(Polyline flatpath,
                                                DxfEntity entity,
                                                boolean ocsNeeded, DxfDocument dxf, ConversionContext context) {
    // The entity's line type scale decides the context and is also passed on as the stroke width
    // lw.
    double lw = entity.lineTypeScale;
    final LineTypeContext transform;
    if (!includeEntities) {
      // we ignore all entity transforms
      transform = LineTypeContext.CONTINUOUS;
    } else if (!entity.isLineTypeValid() && (lw != 0.0)) {
      transform = null;
    } else if (lw == 0.0) {
      transform = LineTypeContext.CONTINUOUS;
    } else {
      // Without a layer reference the line type comes straight from the entity; otherwise it is
      // resolved against the layer and line type inherited through the context. The scale is the
      // product of both scales, e.g. entity 2 and document 0.5 give 1.0.
      transform = new LineTypeContext(entity.layerRef == null ? entity.getLineType(dxf)
              : entity.resolveLineType(dxf, context.getInheritedLayer(), context.getInheritedLineType()),
              lw * dxf.getLineTypeScale());
    }

    return convertPathTransformed(flatpath, transform, ocsNeeded, lw,
            context);
  }

  protected final ConvertedElement convertPathTransformed(Polyline flatpath,
          	LineTypeContext transform, boolean ocsNeeded,
          	double lw, ConversionContext context) {
    // A stroke is built when there is no context, or when a non-solid pattern would be drawn
    // inside a transformed context such as a block or insert.
    if ((transform == null) ||
            (!transform.isSolid() && context.hasTransform())) {
      ConvertedElement res = geometryFactory.createStroke(flatpath, lw,
              !ocsNeeded);
      return res;
    }

    // The pattern is applied in place on the given polyline before it is wrapped; closed polylines
    // become paths, open ones path outlines.
    flatpath.setPattern(transform, context.getPatternMapper(), !ocsNeeded);
    Polyline sp = flatpath;
    if (sp.closed) {
      ConvertedElement res = geometryFactory.createPath(sp);
      return res;
    } else {
      ConvertedElement res = geometryFactory.createPathOutline(sp);
      return res;
    }
  }

  /**
   * Converts a DxfSOLID and DxfTRACE
   */
  private void convertSolidEntity(DxfSOLID solid, DxfDocument dxf,
                                  ConversionContext context) {
    // This is the only skip check for solids, since visitSolid calls in without one; traces are
    // checked both in visitTrace and here.
    if (shouldSkip(solid, context))
      return;
    Vector3D[] pt = solid.getCorners();
    ShapeLoop loop;
    int length;
    // skip trailing points that repeat their predecessor
    for (length = 3; length > 0; length--) {
      if (!((pt[length].x == pt[length - 1].x)
              && (pt[length].y == pt[length - 1].y) && (pt[length].z == pt[length
              - 1].z)))
        break;
    }
    loop = geometryFactory.createLoopSized(length + 1);
    // The cases fall through on purpose, adding corners in the order 2, 3, 1, 0; for length 3 that
    // gives the four corners with the third and fourth swapped relative to their stored order.
    switch (length) {
      case 3:
        loop.addVertex(pt[2]);
      case 2:
        loop.addVertex(pt[3]);
      case 1:
        loop.addVertex(pt[1]);
      case 0:
        loop.addVertex(pt[0]);
    }
    // The handler sees the loop before extrusion and transform; applyEntityScale may then extrude
    // it along +Z and apply the entity transform.
    handleEntityOutput(loop, solid, dxf);

    context.add(applyEntityScale(loop, solid, true));
  }

  protected final void convertBoundaryEntity(DxfEntity entity,
                                             FontResolver fontResolver, DxfDocument dxf,
                                             ConversionContext context) {
    final TextPart[] paths;
    // The entity serves as its own font resolver in every caller here; if no text parts load,
    // nothing is added.
    if (((paths = fontResolver.loadFonts(dxf, null)) != null)
            && (paths.length > 0)) {

      ShapeGroup group = geometryFactory.createTextGroup(fontResolver
              .describe(dxf.getHeaderCodePage()));
      group.setTransform(fontResolver.toFont(paths));
      for (int p = 0; p < paths.length; p++) {
        ConvertedElement cpath = geometryFactory.createBoundaryElement(paths[p]);
        cpath.setWeight(paths[p].getWeight());
        group.add(cpath);
      }
      // Extrusion here uses the entity's upward direction directly rather than going through
      // applyEntityScale, so no entity transform is applied.
      ConvertedElement graphic = group
              .extruded(entity.thickness, entity.upwardDir);
      handleEntityOutput(graphic, entity, dxf);
      context.add(graphic);
    }
  }

  private void convertAttributeEntity(DxfATTRIB attrib, DxfDocument dxf,
                                      ConversionContext context) {
    boolean attvis = false;
    final HeaderSection header = dxf.getHeader();
    // A missing $ATTMODE counts as 1: mode 1 draws only visible attributes, mode 2 draws all, and
    // 0 or any other value draws none.
    switch (header.getShort("$ATTMODE", 1)) {
      case 1:
        if (attrib.isVisible())
          attvis = true;
        break;
      case 2:
        attvis = true;
        break;
      case 0:
      default:
        break;
    }
    if (attvis)
      convertBoundaryEntity(attrib, attrib, dxf, context);
  }

  /**
   * Creates a group for the container and iterates over the
   * entities.
   */
  public void visitContainer(EntityList container, DxfDocument dxf,
                             ConversionContext context) {
    // The group starts at identity and is added to the parent only after all children are
    // converted into it; it is not passed to the entity handler.
    ShapeGroup group = geometryFactory.createGroup(Transform3D.IDENTITY, container
            .size());
    ConversionContext newContext = createChildContext(group, context);
    Collection ents = container.getEntities();
    for (Iterator iter = ents.iterator(); iter.hasNext(); ) {
      DxfEntity entity = (DxfEntity) iter.next();
      entity.accept(this, dxf, newContext);
    }
    context.add(group);
  }

  /**
   * The fallback when unknown entities are encountered is to log a warning.
   */
  public void visitEntity(DxfEntity entity, DxfDocument dxf, ConversionContext context) {
    // Nothing is added to the context for unknown entities.
    Debug.error("Cannot convert unknown entity: " + entity);
  }

  protected static ConvertedElement applyEntityScale(ConvertedElement entity,
          DxfEntity desc, boolean ocsNeeded) {
    // Null passes through unchanged, so a failed conversion adds null rather than throwing here.
    if (entity == null)
      return null;
    ConvertedElement res;
    // With ocsNeeded the element is extruded along +Z and then mapped by the entity transform;
    // otherwise it is extruded along the entity's upward direction and left untransformed. With
    // zero thickness the input element itself is transformed and returned.
    if (ocsNeeded) {
      if (desc.thickness != 0) {
        res = entity.extruded(desc.thickness, defaultNormal);
      } else
        res = entity;
      final Transform3D t = desc.getTransform();
      if (t != null) {
        res.applyTransform(t);
      }
    } else {
      if (desc.thickness != 0) {
        res = entity.extruded(desc.thickness, desc.upwardDir);
      } else
        res = entity;
    }
    return res;
  }

  /**
   * Passes the converted element to the entity handler.
   */
  protected final void handleEntityOutput(ConvertedElement entity, DxfEntity desc,
                                          DxfDocument dxf) {
    entityHandler.onElement(entity, desc, dxf);
  }

  /**
   * Null until convertDrawing has run on a drawing with at least one entity.
   */
  public final ConvertedElement getModelSpace() {
    return modelSpace;
  }

  /**
   * Returns <tt>true</tt> if entities are converted with their own line width.
   */
  public final boolean getIncludeEntities() {
    return includeEntities;
  }

  /**
   * Sets whether entities are converted with their own line width.
   */
  public final void setIncludeEntities(boolean b) {
    // While false, every path gets the CONTINUOUS line type context in convertPathWithFlags.
    includeEntities = b;
  }

  protected final ConversionContext createChildContext(ShapeGroup g,
                                                       ConversionContext context) {
    // A child inherits the parent's transform flag; only the root, with a null parent, starts out
    // false.
    boolean ta = context != null ? context.hasTransform() : false;
    return createChildContextFlagged(g, context, ta);
  }

  /**
   * Inserts and blocks call this with true, so everything converted beneath them counts as
   * transformed.
   */
  private static ConversionContext createChildContextFlagged(ShapeGroup g,
          ConversionContext context, boolean ta) {
    return new ConversionContext(context, g, ta);
  }

  // Reflected visitors
  public void visit(DxfEntity entity, DxfDocument dxf, Object context) {
    // The context argument must be a ConversionContext, otherwise the cast throws
    // ClassCastException.
    visitEntity(entity, dxf, (ConversionContext) context);
  }

  public void visit(EntityList ents, DxfDocument dxf, Object context) {
    visitContainer(ents, dxf, (ConversionContext) context);
  }

  public final void visitAttrib(DxfATTRIB attrib, DxfDocument dxf, Object contextO) {
    ConversionContext context = (ConversionContext) contextO;
    if (!shouldSkip(attrib, context))
      convertAttributeEntity(attrib, dxf, context);
  }

  public final void visitAttdef(DxfATTDEF attrib, DxfDocument dxf, Object contextO) {
    ConversionContext context = (ConversionContext) contextO;
    if (!shouldSkip(attrib, context)) {
      // Only constant attribute definitions are drawn; they pass through the same $ATTMODE check
      // as attributes.
      if (attrib.isConstant())
        convertAttributeEntity((DxfATTRIB) attrib, dxf, context);
    }
  }

  public final void visitTrace(DxfTRACE trace, DxfDocument dxf, Object contextO) {
    ConversionContext context = (ConversionContext) contextO;
    if (!shouldSkip(trace, context))
      convertSolidEntity(trace, dxf, context);
  }

  public final void visitText(DxfTEXT text, DxfDocument dxf, Object contextO) {
    ConversionContext context = (ConversionContext) contextO;
    if (!shouldSkip(text, context)) {
      convertBoundaryEntity(text, text, dxf, context);
    }
  }

  public final void visitSolid(DxfSOLID solid, DxfDocument dxf, Object containerO) {
    ConversionContext context = (ConversionContext) containerO;
    // the handled check is done in convertSolidEntity
    convertSolidEntity(solid, dxf, context);
  }

  public final void visitPolyline(DxfPOLYLINE polyline, DxfDocument dxf, Object context) {
    ConversionContext conversionContext = (ConversionContext) context;
    if (shouldSkip(polyline, conversionContext))
      return;

    ConvertedElement graphic; // the resulting graphic
    int polyFlags = polyline.getFlags();
    // Bit 0x40 selects the face-mesh branch, bits 0x10 or 0x20 the grid mesh, and anything else a
    // plain path.
    if ((polyFlags & 0x40) != 0) {
      // Poly face mesh: pass 1 collects the vertices and the face vertex numbers
      int vertexCount = 0;
      // Initial capacities come from the M and N counts, capped at the number of vertex entities
      // (at least 1), with 16 vertices and 4 faces when the counts are not positive.
      final int meshEntityCount = Math.max(polyline.getVertices().getEntities().size(), 1);
      int vertexCapacity = (polyline.getMeshM() > 0) ? Math.min(polyline
              .getMeshM(), meshEntityCount) : 16;
      Vector3D[] vertex = new Vector3D[vertexCapacity];
      int faces = 0;
      int faceCapacity = (polyline.getMeshN() > 0) ? Math.min(polyline
              .getMeshN(), meshEntityCount) : 4;
      int[] face = new int[faceCapacity * 4];
      int faceFill = 0;
      for (Iterator iter = polyline.getVertices().getEntities().iterator(); iter
              .hasNext(); ) {
        DxfVERTEX vtx = (DxfVERTEX) iter.next();
        // Vertex records with bit 0x40 set are mesh positions; all other records are treated as
        // faces listing four vertex numbers.
        if ((vtx.flags & 0x40) != 0) {
          if (vertexCount == vertexCapacity) {
            // full -> resize (double) and copy the vertices into it
            Vector3D[] tmp = new Vector3D[vertexCapacity * 2];
            System.arraycopy(vertex, 0, tmp, 0, vertexCapacity);
            vertex = tmp;
            vertexCapacity = vertexCapacity << 1;
          }
          // just add this vertex
          vertex[vertexCount++] = vtx.location;
        } else {
          // Growth check: faces has just been incremented, so the new array holds 8 * (old
          // capacity + 1) ints, e.g. capacity 4 becomes 8 with a 40-int array, enough for 32
          // slots.
          if (faces++ == faceCapacity) {
            int[] tmp = new int[faces * 8];
            System.arraycopy(face, 0, tmp, 0, faceCapacity * 4);
            face = tmp;
            faceCapacity <<= 1;
          }
          boolean invVtx = true;
          for (int i = 0; i < 4; i++) {
            final int[] vtxNum = vtx.getFaceIndices();
            // Each face occupies exactly four slots so pass 2 can step by 4; unused slots stay 0
            // from array initialisation.
            face[faceFill++] = vtxNum[i];
            if (vtxNum[i] > 0) {
              if (invVtx)
                invVtx = false;
            } else if (vtxNum[i] == 0) {
              // zero vertex number ends the face; skip its remaining slots
              faceFill += (4 - i - 1);
              break;
            } else {
              invVtx = true;
            }
          }
        }
      }
      // Capacities are trimmed to the real counts, and pass 2 uses them as loop bounds and as the
      // valid vertex-number range.
      if (vertexCount != vertexCapacity)
        vertexCapacity = vertexCount;
      if (faces != faceCapacity)
        faceCapacity = faces;
      // now, faceFill is the number of entries in <face>[]
      // and vertexCount is the number of entries in <vertex>[]

      // pass 2: create the loops of the faces
      ShapeGroup faceGroup = faceCapacity > 0 ? geometryFactory.createGroup(Transform3D.IDENTITY,
              faceCapacity) : null;
      ShapeLoop loop = geometryFactory.createLoop(1);
      int lidx = 0;
      for (int f = 0; f < faceCapacity; f++, lidx += 4) {
        boolean begin = true;
        for (int i = 0; i < 4; i++) {
          // A vertex number whose magnitude exceeds the vertex count ends the face.
          if ((face[lidx + i] < -vertexCapacity)
                  || (face[lidx + i] > vertexCapacity))
            break;
          // Positive numbers open or extend a loop; a negative number adds its vertex, ends the
          // loop and waits for the next positive one, so the edge leaving it is not drawn. Example
          // 1, 2, -3, 4: loop 1-2-3 is emitted, 4 opens a new loop, and the end step closes it
          // back to 1, leaving edge 3-4 out.
          if (face[lidx + i] > 0) {
            if (begin) {
              loop = geometryFactory.createLoop(4 - i + 1);
              begin = false;
            }
            loop.addVertex(vertex[face[lidx + i] - 1]); // 1 based
          } else if (face[lidx + i] < 0) {
            if (begin)
              continue;
            begin = true;
            loop
                    .addVertex(vertex[-face[lidx + i] - 1]);
            faceGroup.add(loop);
          } else {
            break; // Finished
          }
        }
        // An open loop is closed back to the face's first vertex, e.g. 1, 2, 3, 0 yields the
        // triangle 1-2-3-1.
        if (!begin) {
          if (face[lidx] < 0)
            loop.addVertex(vertex[-face[lidx] - 1]);
          else if (face[lidx] > 0)
            loop.addVertex(vertex[face[lidx] - 1]);
          faceGroup.add(loop);
        }

      }
      graphic = faceGroup;
    } else if ((polyFlags & 0x30) != 0) {
      // polygon mesh: create a grid of polygons (2dimensional)
      ShapeGroup faceGroup = null;
      final Collection meshVertices = polyline.getVertices().getEntities();
      Iterator iter = meshVertices.iterator();
      int columns;
      int rows;
      // Bit 4 selects the smooth surface counts instead of the mesh counts.
      if ((polyline.getFlags() & 4) != 0) {
        columns = polyline.getSmoothM();
        rows = polyline.getSmoothN();
      } else {
        columns = polyline.getMeshM();
        rows = polyline.getMeshN();
      }
      // The multiplication is done in long so large counts cannot overflow; too few vertices or
      // negative counts yield a null graphic.
      if (iter.hasNext() && (columns >= 0) && (rows >= 0)
              && ((long) columns * rows <= meshVertices.size())) {
        // Bits 1 and 0x20 only add one loop slot in their direction and reverse the finished
        // loops; no closing vertex is added here.
        final boolean closeColumn = (polyline.getFlags() & 1) != 0;
        final boolean closeRow = (polyline.getFlags() & 0x20) != 0;
        final int loopLength = columns + (closeColumn ? 1 : 0);
        final int loopCount = rows + (closeRow ? 1 : 0);
        ShapeLoop loop[] = new ShapeLoop[loopCount];
        for (int i = 0; i < loopCount; i++)
          loop[i] = geometryFactory.createLoop(loopLength);
        ShapeLoop column[] = new ShapeLoop[loopLength];
        for (int i = 0; i < loopLength; i++)
          column[i] = geometryFactory.createLoop(loopCount);

        faceGroup = geometryFactory.createGroup(Transform3D.IDENTITY,
                loopLength + loopCount);
        // Vertices are read column by column, each one going into its column loop and its row
        // loop, so every grid edge appears in one of the two loop sets.
        for (int y = 0; y < columns; y++) {
          for (int x = 0; x < rows; x++) {
            DxfVERTEX vtx = nextMeshVertex(iter);
            if (vtx == null)
              break;
            column[y].addVertex(vtx.location);
            loop[x].addVertex(vtx.location);
          }
          if (closeRow)
            column[y].reverse();
          faceGroup.add(column[y]);
        }
        for (int x = 0; x < rows; x++) {
          if (closeColumn)
            loop[x].reverse();
          faceGroup.add(loop[x]);
        }
      }
      graphic = faceGroup;
    } else { // plain path
      final Transformable[] poly = polyline.getSegments();
      final boolean closed = ((polyFlags & 1) != 0);
      final boolean filled = ((polyFlags & 0x80) != 0);
      graphic = convertCurveSegments(poly, polyline, closed, filled, dxf,
              conversionContext);
    }
    handleEntityOutput(graphic, polyline, dxf);
    conversionContext.add(graphic);
  }

  /**
   * Skips vertex records with bit 0x10 set; null when the iterator runs out, which stops filling
   * the current column.
   */
  private static DxfVERTEX nextMeshVertex(Iterator iter) {
    while (iter.hasNext()) {
      DxfVERTEX vtx = (DxfVERTEX) iter.next();
      if ((vtx.flags & 0x10) == 0)
        return vtx;
    }
    return null;
  }

  public final void visitPoint(DxfPOINT point, DxfDocument dxf, Object ctx) {
    ConversionContext context = (ConversionContext) ctx;
    if (shouldSkip(point, context))
      return;
    // Either flag yields a single-vertex loop at the point, extruded along the point's upward
    // direction.
    if (!usePointShapes || defaultPointStyle) {
      ShapeLoop loop = geometryFactory.createLoop(1);
      loop.addVertex(point.getLocation());
      handleEntityOutput(loop, point, dxf);
      context.add(applyEntityScale(loop, point, false));
    } else if (pointShape != null) {
      ConvertedElement shape = geometryFactory
              .createShape(pointShape, false);
      // The shape is rotated by the point angle about Z, then given the entity transform if any,
      // and then moved to the point's location.
      shape.applyTransform(TransformFactory.rotationZ(point.getAngle()));
      Transform3D t = point.getTransform();
      if (t != null)
        shape.applyTransform(t);
      shape.applyTransform(TransformFactory.translation(point.getLocation()));
      handleEntityOutput(shape, point, dxf);
      context.add(applyEntityScale(shape, point, false));
    }
  }

  public final void visitLine(DxfLINE line, DxfDocument dxf, Object contextO) {
    ConversionContext context = (ConversionContext) contextO;
    if (shouldSkip(line, context))
      return;
    ConvertedElement e = convertPathEntity(line.getPath(), line, dxf, context);
    handleEntityOutput(e, line, dxf);
    // Unlike circles and arcs, lines are extruded along their upward direction and get no entity
    // transform.
    context.add(applyEntityScale(e, line, false));
  }

  public final void visitInsert(DxfINSERT insert, DxfDocument dxf, Object containerO) {
    ConversionContext context = (ConversionContext) containerO;
    if (shouldSkip(insert, context))
      return;
    // An insert naming an unknown block produces nothing.
    final DxfEntity block = dxf.getBlock(insert.getBlockName());
    if (block != null) {
      final Transform3D t = TransformFactory.translation(insert.getInsertionPoint());
      Transform3D t2 = TransformFactory.scaling(insert.scaleX, insert.scaleY, insert.scaleZ);
      final Transform3D ecsToWcs = insert.getTransformOrIdentity();
      final Transform3D xAxRotate = TransformFactory
              .rotationZ(insert.rotationRad);
      if ((insert.rows > 1) || (insert.columns > 1)) {
        // create multiple inserts
        final EntityList attribs = insert.getAttributes();
        final boolean writeAttribs = insert.hasAttributes()
                && (attribs != null);
        // One slot per array cell, doubled when each cell also gets an attribute group; the
        // handler sees the group before it is filled.
        final ShapeGroup insertGroup = geometryFactory.createGroup(
                Transform3D.IDENTITY, insert.rows * insert.columns
                        * (writeAttribs ? 2 : 1));
        handleEntityOutput(insertGroup, insert, dxf);
        final ConversionContext updateContext = createChildContextFlagged(
                insertGroup, context, true);
        // Each cell transform is ecsToWcs * insertion translation * rotation * cell offset *
        // scale. Example: column 1 and row 2 with spacings 10 and 5 give offset (10, 10, 0), which
        // is rotated and then moved to the insertion point.
        for (int y = insert.rows - 1; y >= 0; y--) {
          for (int x = insert.columns - 1; x >= 0; x--) {
            // offset of this cell inside the array
            final Direction3D offset = new Direction3D(x * insert.columnSpacing, y * insert.rowSpacing, 0.0);
            // insertion point, rotation, the cell's offset in the rotated frame, scale
            final Transform3D trans = t.multiply(xAxRotate.multiply(TransformFactory.translation(offset)));
            ShapeGroup g = geometryFactory.createGroup(ecsToWcs
                    .multiply(trans.multiply(t2)), 1);
            block.accept(this, dxf, createChildContext(g,
                    updateContext));
            handleEntityOutput(g, insert, dxf);
            updateContext.add(g);
            if (writeAttribs) {
              // Attribute groups only receive the rotated cell offset, mapped as a direction by
              // ecsToWcs; their context's parent is the outer context, yet the group is added to
              // the array group.
              final Direction3D xAxis = ecsToWcs
                      .transformVector(xAxRotate.transformVector(offset));
              g = geometryFactory.createGroup(TransformFactory
                      .translation(xAxis), 1);
              visitContainer(attribs, dxf, createChildContext(
                      g, context));
              updateContext.add(g);
            }
          }
        }
        context.add(insertGroup);
      } else {
        // single insert
        ConversionContext ctx = context;
        // local is ecsToWcs * insertion translation * rotation * scale, and the block converts
        // under a context forced to count as transformed.
        final Transform3D local = ecsToWcs.multiply(t.multiply(xAxRotate
                .multiply(t2)));
        ShapeGroup g = geometryFactory.createGroup(local, 1);
        block.accept(this, dxf, createChildContextFlagged(g, ctx,
                true));
        handleEntityOutput(g, insert, dxf);
        ctx.add(g);
        final EntityList attribs;
        if (insert.hasAttributes()
                && ((attribs = insert.getAttributes()) != null)) {
          // Attributes of a single insert are converted in the outer context, without the insert's
          // transform.
          visitContainer(attribs, dxf, context);
        }
      }
    }
  }

  public final void visitDimension(DxfDIMENSION dimension, DxfDocument dxf,
                                   Object ctx) {
    ConversionContext context = (ConversionContext) ctx;
    if (shouldSkip(dimension, context))
      return;
    DxfEntity block = dxf.getBlock(dimension.getBlockName());
    if (block != null) {
      final Point3D insPoint = dimension.getInsertionPoint();
      final Point3D dp;
      // A missing insertion point is treated as the origin.
      if (insPoint == null)
        dp = new Vector3D();
      else
        dp = insPoint;
      // A pure translation matrix to the insertion point, preceded by the ECS-to-WCS transform
      // when the entity has one.
      Transform3D t = new Matrix3D(1, 0, 0, dp.x, 0, 1, 0, dp.y, 0,
              0, 1, dp.z, 0, 0, 0, 1);

      final Transform3D ecsToWcs = dimension.getTransform();
      if (ecsToWcs != null)
        t = ecsToWcs.multiply(t);
      ShapeGroup g = geometryFactory.createGroup(t, 1);
      handleEntityOutput(g, dimension, dxf);
      // The group is added and handed to the handler before the block is converted into it, and
      // its context inherits the transform flag rather than forcing it.
      context.add(g);
      block.accept(this, dxf, createChildContext(g, context));
    }
  }

  public final void visitCircle(DxfCIRCLE circle, DxfDocument dxf, Object contextO) {
    ConversionContext context = (ConversionContext) contextO;
    if (shouldSkip(circle, context))
      return;
    ConvertedElement e = convertPathEntity(circle.getPath(segmentCount),
            circle, dxf, context);
    handleEntityOutput(e, circle, dxf);
    context.add(applyEntityScale(e, circle, true));
  }

  public final void visitBlock(DxfBLOCK block, DxfDocument dxf, Object containerO) {
    ConversionContext context = (ConversionContext) containerO;
    if (shouldSkip(block, context))
      return;
    // A block is converted once per drawing; each later visit adds the same cached group object to
    // the new parent.
    ShapeGroup group = (ShapeGroup) blockCache
            .get(block.getBlockName());
    if (group == null) {
      final Vector3D basePoint = block.getBasePoint();
      // The block group is shifted so its base point lies at the origin.
      final Transform3D centerTransform = TransformFactory
              .inverseTranslation(basePoint);
      group = geometryFactory.createBlock(block.getBlockName(),
              centerTransform, 1);
      // An empty block with an external reference path only raises a warning, yet the empty group
      // is still cached and added.
      if ((block.getEntities().size() == 0) && (block.getXrefPath() != null))
        dxf.warn("warn!XRefUnsupported", block.getBlockName(), block
                .getXrefPath());
      else {
        ConversionContext ctx;
        ctx = createChildContextFlagged(group, context, true);
        block.getEntities().accept(this, dxf, ctx);
      }
      handleEntityOutput(group, block, dxf);
      blockCache.put(block.getBlockName(), group);
    }
    context.add(group);
  }

  public final void visitArc(DxfARC arc, DxfDocument dxf, Object contextO) {
    ConversionContext context = (ConversionContext) contextO;
    if (shouldSkip(arc, context))
      return;
    ConvertedElement e = convertPathEntity(arc.getPath(segmentCount), arc,
            dxf, context);
    handleEntityOutput(e, arc, dxf);
    context.add(applyEntityScale(e, arc, true));
  }

  public final void visitFace3D(Dxf3DFACE face, DxfDocument dxf, Object context) {
    ConversionContext conversionContext = (ConversionContext) context;
    if (shouldSkip(face, conversionContext))
      return;
    final Vector3D[] pt = face.getCorners();
    // Only the low four bits count; bit i hides the edge from corner i to corner i + 1.
    final int flags = face.getEdgeFlags() & 0xf;
    final boolean svFrame;
    HeaderSection header = dxf.getHeader();
    if (header != null) {
      svFrame = header.getBoolean("$SPLFRAME", false);
    } else {
      svFrame = false;
    }
    // When $SPLFRAME is true, or no edge is hidden, the face is drawn as one closed polygon; when
    // all four edges are hidden, nothing is added.
    if ((flags != 0) && !svFrame) {
      // invisible edges are only respected when $SPLFRAME is off
      if (flags != 0xf) {
        // not all edges are invisible =>
        List paths = new LinkedList();
        ShapeLoop loop = null;
        // Example with bit 1 set: the loop p0-p1 ends at the hidden edge, p2 opens a new loop, and
        // the end step closes it as p2-p3-p0, so only edge p1-p2 is missing.
        for (int i = 0; i < pt.length; i++) {
          if ((flags & (1 << i)) != 0) {
            // edge is invisible
            if (loop != null) {
              loop.addVertex(pt[i]);
              paths.add(loop);
              loop = null;
            }
          } else {
            if (loop == null)
              loop = geometryFactory.createLoop(0);
            loop.addVertex(pt[i]);
          }
        }
        if (loop != null) {
          loop.addVertex(pt[0]);
          paths.add(loop);
        }
        // Several loops go into a group; a single loop is added directly.
        if (paths.size() != 1) {
          // construct a group
          ShapeGroup g = geometryFactory.createGroup(Transform3D.IDENTITY,
                  paths.size());
          for (Iterator iter = paths.iterator(); iter.hasNext();) {
            ShapeLoop sp = (ShapeLoop) iter.next();
            g.add(sp);
          }
          handleEntityOutput(g, face, dxf);
          conversionContext.add(applyEntityScale(g, face, false));
        } else {
          // only one shape => -> set the shape directly
          ShapeLoop sp = (ShapeLoop) paths.get(0);

          handleEntityOutput(sp, face, dxf);
          conversionContext.add(applyEntityScale(sp, face, false));
        }
      }
    } else {
      // we have a solid face.
      // skip trailing points that repeat their predecessor
      ShapeLoop poly;
      int length;
      // Same trailing-duplicate trimming as for solids, but corners are added in stored order,
      // e.g. A, B, C, C gives A, B, C.
      for (length = 3; length > 0; length--) {
        if (!((pt[length].x == pt[length - 1].x)
                && (pt[length].y == pt[length - 1].y) && (pt[length].z == pt[length
                - 1].z)))
          break;
      }
      poly = geometryFactory.createLoopSized(length + 1);
      // length is 3, 2, 1 or 0
      for (int i = 0; i <= length; i++) {
        poly.addVertex(pt[i]);
      }
      handleEntityOutput(poly, face, dxf);
      // Faces use the upward direction for extrusion and get no entity transform.
      conversionContext.add(applyEntityScale(poly, face, false));
    }
  }
}
