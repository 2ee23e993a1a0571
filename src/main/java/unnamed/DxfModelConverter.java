/*
 * Converts a parsed DXF document into a tree of renderable groups and paths. convertModel creates
 * a root group for the model space and passes each entity to accept, which calls back one of the
 * visit methods. Each visit method builds paths or groups through the RenderFactory, styles them
 * with the StyleApplier and adds them to the current ConvertContext, which nests as inserts,
 * blocks and lists open child groups. Block definitions handled by visitBlock are converted once,
 * cached by name and shared, while each insert or dimension wraps the shared group in its own
 * transformed group. Line types are chosen per entity in buildWithLinetype, and the finished tree
 * is resolved before getModelSpace returns it.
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

public class DxfModelConverter extends AbstractDxfConverter implements EntityVisitor {
    /**
     * Fixed at 36 in the constructor and passed to getPath when circles and arcs are turned into
     * polylines.
     */
    protected final int maxDepth;

    /**
     * Maps a block name to its converted EntityGroup; filled and read only by visitBlock and kept
     * for the life of this converter.
     */
    private Map blockCache = new HashMap();

    protected EntityGroup modelSpace;
    protected EntityGroup paperSpace;

    /**
     * Creates every group, path and renderer this class produces.
     */
    protected RenderFactory entityFactory = new PrimitiveFactory();

    /**
     * Styles every converted renderer through applyStyle; setStyleApplier can replace it.
     */
    private StyleApplier styleApplier = new StyleApplier(false, true);

    /**
     * When above zero, convertModel resolves the model space with resolveScaled and this factor
     * instead of plain resolve.
     */
    private double linetypeScale = 0.0;

    static {
        // Runs once when the class loads and registers the resource bundle base name with
        // Messages.
        Messages.addAppResourceBase( "de.torrino.dxf.model.standard.flat.ModelStandardFlatResourceBundle" );
        Collections.synchronizedMap( new HashMap() );
    }

	/**
	 * Delegates to the private constructor with no preferences.
	 */
	public DxfModelConverter() {
		this(null);
	}

    private DxfModelConverter( Preferences prefs ) {
        super();

		maxDepth = 36;
    }

    /**
     * Sets the StyleApplier that is used to apply entity styles.
     */
    public final void setStyleApplier( StyleApplier listener ) {
        styleApplier = listener;
    }

    
    public final double getLinetypeScale() {
        return linetypeScale;
    }

    
    public void convertModel( DxfDocument ctx ) {
        EntitiesSection entitySection = ctx.getEntitySection();

        final DxfLAYER defLayer = ctx.getDefaultLayer();
        // Progress is reported as count of total, where total is the section's entity count.
        final int total = entitySection.getEntityCount();
        int count = 0;

        // An empty entities section leaves modelSpace null, so getModelSpace returns null and no
        // resolve step runs.
        modelSpace = entitySection.getEntityCount() > 0 ?
                     entityFactory.createGroup( Transform2D.IDENTITY, entitySection.getEntityCount() ) : null;

        {
            StyleCache styles = new StyleCache();

            // convert all entities from dxf section
            if( modelSpace != null ) {
                // Color 7, the default layer and the default line style on the root group give
                // entities something to inherit from.
                modelSpace.setColor( (short)7 );
                modelSpace.setLayer( defLayer );
                modelSpace.setLineStyle( LineStyle.DEFAULT );

                // With a null parent the root context gets groupParent false, so the first level
                // of entities is not treated as being inside a group.
                ConvertContext cctx = wrapGroupContext( modelSpace, null );
                for( Iterator it = entitySection.getModelSpace().getEntities().iterator(); it.hasNext(); ) {
                    DxfEntity entity = (DxfEntity)it.next();
					Debug.message( "Converting model space entity %0", entity );
                    // Progress is set before each conversion, so the last value reported in the
                    // loop is total - 1 of total until the final call below.
                    ctx.setProgress( count, total );
                    convertEntity( entity, ctx, cctx );
                    ++count;
                }

                // Resolution runs only after every entity has been added, with a fresh StyleCache
                // and the CONTINUOUS line type at scale 1.0 as the starting context; the result
                // replaces modelSpace.
                if( linetypeScale > 0.0 )
                    modelSpace = (EntityGroup)modelSpace.resolveScaled( Transform2D.IDENTITY,
                                                                        new LineTypeContext( ctx.getLineType( "CONTINUOUS" ), 1.0 ),
                                                                        styles, linetypeScale );
                else
                    modelSpace = (EntityGroup)modelSpace.resolve( Transform2D.IDENTITY,
                                                                  new LineTypeContext( ctx.getLineType( "CONTINUOUS" ), 1.0 ),
                                                                  styles );
            }

        }

        // Progress is set to complete even when there were no entities to convert.
        ctx.setProgress( 1.0 );
    }

    /**
     * Builds a polyline from the segments, attaches the line type, then applies the entity's
     * elevation and extrusion transform.
     */
    protected final EntityRenderer buildGeometry( Transformable[] elements,
                                                  DxfEntity entity, boolean closed, boolean continuousPattern,
                                                  DxfDocument ctx, ConvertContext cctx ) {
        EntityRenderer result = buildWithLinetype( Polyline.of( elements, closed ),
                                                   entity, continuousPattern, ctx, cctx );
        return applyTransform( result, entity, true );
    }

    /**
     * Circles, arcs and lines come here; their pattern is always treated as continuous, and the
     * caller applies the transform.
     */
    protected final EntityRenderer buildEntity( Polyline geometry, DxfEntity entity, DxfDocument ctx, ConvertContext cctx ) {
        return buildWithLinetype( geometry, entity, true, ctx, cctx );
    }

    /**
     * Picks the line type context from four cases: line types switched off or an entity scale of 0
     * give CONTINUOUS at scale 0; a BY_BLOCK line type with a non-zero scale gives null; otherwise
     * the entity's line type is used at document scale times entity scale, for example 2.0 * 0.5 =
     * 1.0.
     */
    private EntityRenderer buildWithLinetype( Polyline geometry,
                                              DxfEntity entity, boolean continuousPattern, DxfDocument ctx, ConvertContext cctx ) {
        LineTypeContext transform;
        final double scale = entity.lineTypeScale;

        if( !getUseLinetypes() ) {
            transform = new LineTypeContext( "CONTINUOUS", null, 0.0 );
        } else if( entity.getLineType( ctx ) == DxfLTYPE.BY_BLOCK && scale != 0.0 )
            transform = null;
        else if( scale == 0.0 ) {
            transform = new LineTypeContext( "CONTINUOUS", null, 0.0 );
        } else {
            // without a layer table the entity has no layer to take a line type from
            transform = new LineTypeContext( entity.layerRef == null ? entity.getLineType( ctx )
                                             : entity.resolveLineType( ctx, cctx.getInheritedLayer(),
                                                       cctx.getInheritedLineType() ),
                                             ctx.getLineTypeScale() * scale );
        }

        // A null context goes on to the pattern renderer branch of buildWithPattern.
        return buildWithPattern( geometry, transform, continuousPattern, scale, cctx );
    }

    /**
     * Applies the line type to the geometry right away when the context has a pattern or the
     * entity is not inside a group; otherwise, including when the context is null, it hands
     * geometry, context and scale to the factory's pattern renderer.
     */
    protected final EntityRenderer buildWithPattern( Polyline geometry,
                                                     LineTypeContext transform, boolean continuousPattern,
                                                     double scale, ConvertContext cctx ) {
        if( transform != null
            && ( transform.isPatterned() || !cctx.isInGroup() ) ) {
            // The ReduceMapper is built from the context's base transform, and the last argument
            // is true when the pattern is not continuous.
            geometry.setPattern( transform,
                                 new ReduceMapper( cctx.getBaseTransform() ),
                                 !continuousPattern );
            // The linetyped flag set by setPattern decides between a linetype renderer and a solid
            // renderer.
            return geometry.linetyped ? entityFactory.createLinetypeRenderer( geometry ) :
                   entityFactory.createSolidRenderer( geometry );
        } else {
            return entityFactory.createPatternRenderer( geometry, transform, scale, !continuousPattern );
        }
    }

    /**
     * Corners are compared only by x and y; trailing corners that repeat the one before them are
     * dropped, so i ends as the index of the last distinct corner, from 0 to 3.
     */
    private void convertSolid( DxfSOLID entity, DxfDocument ctx, ConvertContext cctx ) {
		if( shouldSkip( entity, cctx ) ) return;

        Vector3D[] points = entity.getCorners();
        int i = 3;
        while( i > 0 )
            if( points[i].x == points[i - 1].x
                && points[i].y == points[i - 1].y )
                --i;
            else
                break;

        // The case fall-through appends corners in the order 2, 3, 1, 0 starting from case i; for
        // example i = 2 adds corners 3, 1, 0, where corner 3 shares x and y with corner 2.
        VertexSource element = entityFactory.createPath( 1 + i );
        switch( i ) {
            case 3: element.add( points[2] );
            case 2: element.add( points[3] );
            case 1: element.add( points[1] );
            case 0: element.add( points[0] );
        }
        // Three or more points form a closed area; one or two points stay an open point or line.
        if( i >= 2 ) // not a line
            element.close();

        // Styling comes before the transform, and solids always get the elevation and extrusion
        // transform.
        applyStyle( element, entity, ctx );
        cctx.add( applyTransform( element, entity, true ) );
    }

    /**
     * $ATTMODE defaults to 1 when the header lacks it: 0 hides every attribute, 1 converts only
     * visible ones, 2 converts all, and any other value converts none.
     */
    private void convertAttrib( DxfATTRIB entity, DxfDocument ctx, ConvertContext cctx ) {
        HeaderSection header = ctx.getHeader();

        switch( header.getShort( "$ATTMODE", 1 ) ) {
            case 0: // invisible
				return; // conversion not required
            case 1: // normal
				if( !entity.isVisible() )
					return;
				break;
            case 2: // all
				break;
			default:
				return;
        }

        // we have to convert this text

		convertPrimitive( entity, entity, ctx, cctx );
    }

    /**
     * Converts each entity of the list into a new child group and adds that group to the parent
     * context only after all of its entities have been converted.
     */
    public void convertGroup( EntityList entity, DxfDocument ctx, ConvertContext cctx ) {
		EntityGroup group = entityFactory.createGroup( Transform2D.IDENTITY, entity.size() );
        // The child context counts as inside a group only when the parent context already is.
        ConvertContext ncctx = wrapGroupContext( group, cctx );

        for( Iterator it = entity.getEntities().iterator(); it.hasNext(); ) {
            DxfEntity toRender;
            convertEntity( toRender = (DxfEntity)it.next(), ctx, ncctx );
		}
        cctx.add( group );
    }


    /*--------------------------------------------------------------------------------------------*/
    /*----------------------------------   utility methods   -----------------------------------*/
    /*--------------------------------------------------------------------------------------------*/


    protected static EntityRenderer applyTransform( EntityRenderer entity, DxfEntity source,
                                                    boolean checkElevation ) {
        // A null renderer passes through as null, so callers can hand on an absent result.
        if( entity == null ) return null;

        Transform3D ext;

        // The transform is set only when checkElevation is true and the source has a 3D transform;
        // otherwise the renderer keeps the transform it has.
        if( checkElevation && ( ext = source.getTransform() ) != null )
            // apply elevation and extrusion
            entity.setTransform( new Affine( ext ) );

        return entity;
    }

    protected final void applyStyle( EntityRenderer entity, DxfEntity data, DxfDocument dctx ) {
        styleApplier.apply( entity, data, dctx );
    }

    /**
     * Null until convertModel runs, and also null after it runs on an empty entities section.
     */
    public final EntityGroup getModelSpace() {
        return modelSpace;
    }

    /**
     * Converts the specified primitive to a set of paths
     * and places the primitive into the current container.
     * Applies styles and transformations specified in the
     * primitive data.
     */
    protected final void convertPrimitive( DxfEntity entity, FontResolver dProvider, DxfDocument ctx, ConvertContext cctx ) {
        // Produces nothing when loadFonts returns null; otherwise one group whose transform comes
        // from toFont, holding one boundary renderer per text part, each placed by the part's own
        // placement transform.
        TextPart[] paths;
        EntityGroup group;

        if( ( paths = dProvider.loadFonts( ctx, null ) ) != null ) {

            // The group is created from the provider's description for the header's code page.
            group = entityFactory.createGroupFor( dProvider.describe( ctx.getHeaderCodePage() ) );
            group.setTransform( new Affine( dProvider.toFont( paths ) ) );

            for( TextPart path : paths ) {
                EntityRenderer converted;
                ( converted = entityFactory.createBoundary( path ) ).setTransform( path.getPlacement() );
                group.add( converted );
            }

            // The style is set on the whole group once, not on each text part.
            applyStyle( group, entity, ctx );
            cctx.add( group );
        }
    }

    /**
     * Converts one entity into the given context.
     */
    protected void convertEntity( DxfEntity entity, DxfDocument ctx, ConvertContext cctx ) {
        // Double dispatch: accept calls back the visit method that matches the entity's type on
        // this converter.
        entity.accept( this, ctx, cctx );
    }

    /**
     * The new context counts as inside a group only when a parent context exists and is itself in
     * a group; inserts call createContext directly and always pass true.
     */
    protected final ConvertContext wrapGroupContext( EntityGroup group, ConvertContext cctx ) {
        return createContext( group, cctx, cctx != null && cctx.isInGroup() );
    }

    private static ConvertContext createContext( EntityGroup group, ConvertContext cctx, boolean groupParent ) {
        return new ConvertContext( cctx, group, groupParent );
    }

    
    /**
     * Entity types with no matching visit method are only reported; nothing is added to the
     * context.
     */
    public final void visit( DxfEntity entity, DxfDocument ctx, Object context ) {
        Debug.error( "Cannot convert unknown entity: " + entity );
    }

    /**
     * An entity list becomes its own child group through convertGroup.
     */
    public void visit( EntityList entity, DxfDocument ctx, Object context ) {
        convertGroup( entity, ctx, (ConvertContext)context );
    }

    
    /**
     * Attributes are converted as text, subject to $ATTMODE.
     */
    public final void visitAttrib( DxfATTRIB entity, DxfDocument ctx, Object context ) {
		ConvertContext cctx = (ConvertContext)context;
        if( !shouldSkip( entity, cctx ) ) convertAttrib( entity, ctx, cctx );
    }

    public final void visitAttdef( DxfATTDEF entity, DxfDocument ctx, Object context ) {
		ConvertContext cctx = (ConvertContext)context;
        // Only constant attribute definitions are drawn; the others are passed over.
        if( !shouldSkip( entity, cctx ) && entity.isConstant() ) convertAttrib( (DxfATTRIB)entity, ctx, cctx );
    }
    
    /**
     * Traces take the same four-corner path as solids.
     */
    public final void visitTrace( DxfTRACE entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( !shouldSkip( entity, cctx ) ) convertSolid( (DxfSOLID)entity, ctx, cctx );
    }

    /**
     * The entity is both the styled source and the font provider for its own text.
     */
    public final void visitText( DxfTEXT entity, DxfDocument ctx, Object context ) {
		ConvertContext cctx = (ConvertContext)context;
        if( !shouldSkip( entity, cctx ) ) convertPrimitive( entity, entity, ctx, cctx );
    }

    /**
     * The skip check is done inside convertSolid.
     */
    public final void visitSolid( DxfSOLID entity, DxfDocument ctx, Object context ) {
        convertSolid( entity, ctx, (ConvertContext)context );
    }

    /**
     * Flag bit 64 selects a polyface mesh, bits 16 or 32 a polygon mesh, and anything else a plain
     * polyline with bit 1 for closed and bit 128 for continuous pattern.
     */
    public final void visitPolyline( DxfPOLYLINE entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;

        EntityRenderer elem;
        DxfPoint2D[] lines;
        int flags;

        if( ( ( flags = entity.getFlags() ) & 64 ) != 0 ) {
            EntityGroup converted;

            // polyface mesh
            int m, n, v, f;
            int i, ii;
            int[] faceIndices;
            DxfVERTEX vertex;

            // Vertices with flag 64 carry positions; every other vertex in the list describes a
            // face through four vertex indices.
            EntityList vertices = entity.getVertices();
            m = entity.getMeshM();
            n = entity.getMeshN();
            // Missing or non-positive header counts start at 16 vertices and 4 faces; both arrays
            // grow by doubling if the list holds more.
            if( m <= 0 ) m = 1 << 4;
            if( n <= 0 ) n = 1 << 2;
            // the vertex list bounds both the vertex and the face count
            m = Math.min( m, Math.max( 1, vertices.size() ) );
            n = Math.min( n, Math.max( 1, vertices.size() ) );

            // Each face takes exactly four slots, so face f starts at index 4 * f.
            faceIndices = new int[n << 2];
            lines = new DxfPoint2D[m];

            v = 0;
            f = 0;
            i = 0; // position in face index array
            // For example, with 10 vertices and no header counts, m becomes 10 and n becomes 4,
            // and a fifth face doubles the face array.
            for( Iterator it = vertices.getEntities().iterator(); it.hasNext(); ) {
                if( ( ( vertex = (DxfVERTEX)it.next() ).flags & 64 ) != 0 ) {
                    if( v == m ) {
                        DxfPoint2D[] grown = new DxfPoint2D[m * 2];
                        System.arraycopy( lines, 0, grown, 0, m );
                        m <<= 1;
                        lines = grown;
                    }
                    lines[v++] = new DxfPoint2D( vertex.location );
                } else {
                    // it's a face
                    if( f++ == n ) {
                        // f has already been incremented here, so the new array is sized from f
                        // and holds all old n * 4 slots.
                        int[] grown = new int[f * 8];
                        System.arraycopy( faceIndices, 0, grown, 0, n * 4 );
                        n <<= 1;
                        faceIndices = grown;
                    }
                    boolean wasNegative = true;
                    // Each slot takes the face's index as stored, sign included.
                    for( ii = 0; ii < 4; ii++ ) {
                        int[] aa = vertex.getFaceIndices();
                        faceIndices[i++] = aa[ii];
                        if( aa[ii] > 0 ) {
                            if( wasNegative )
                                wasNegative = false;
                        } else if( aa[ii] < 0 )
                            wasNegative = true;
                        else {
                            // reached a 0: skip the remaining slots of this face
                            i += (4 - 1 - ii);
                            // Skipping the unused slots of a face keeps i on the four-slot grid;
                            // those slots stay 0 from array creation.
                            ii = 4; // break
                        }
                    }
                }
            }
            // After the scan m and n hold the real vertex and face counts.
            if( v != m ) m = v;
            if( f != n ) n = f;

            // With no faces no group is created.
            converted = n > 0 ? entityFactory.createGroup( Transform2D.IDENTITY, n ) : null;

            // Indices may be negative, so each one is accepted only while its absolute value is at
            // most the number of vertices read; an index outside that range ends the face.
            int maxIndex = v;
            boolean wasNegative = true;
            VertexSource face = entityFactory.createPath( 1 ); // on the fly

            // A positive index starts or continues a path, a negative index adds that vertex and
            // ends the current path, and 0 ends the face; for example 1, -2, 3, 4 gives a path
            // v1-v2 and a path v3-v4-v1.
            for( i = 0, ii = 0; i < n; i++, ii += 4 ) {
                wasNegative = true;
                for( int k = 0; k < 4 && faceIndices[ii + k] >= -maxIndex
                       && faceIndices[ii + k] <= maxIndex; k++ )
                    if( faceIndices[ii + k] > 0 ) {
                        if( wasNegative ) {
                            // The path is sized for the remaining slots plus one closing point.
                            face = entityFactory.createPath( 4 - k + 1 );
                            wasNegative = false;
                        }
                        face.add( lines[faceIndices[ii + k] - 1] );
                    } else if( faceIndices[ii + k] < 0 ) {
                        if( !wasNegative ) {
                            wasNegative = true;
                            face.add( lines[-(faceIndices[ii + k]) - 1] );
                            converted.add( face ); // move path to a new group
                        }
                    } else
                        // reached 0
                        break; // this face is finished

                // A path still open after the four slots is closed by repeating the face's first
                // vertex.
                if( !wasNegative ) {
                    // close face
                    if( faceIndices[ii] < 0 )
                        face.add( lines[-(faceIndices[ii]) - 1] );
                    else if( faceIndices[ii] > 0 )
                        face.add( lines[faceIndices[ii] - 1] );
                    converted.add( face );
                }
            }

            elem = converted;

        } else if( ( flags & 48 ) != 0 ) {
            // Polygon mesh: vertices are read row by row into M strips along one direction and N
            // strips along the other.
            EntityGroup converted;

            // polyline polygon mesh
            EntityList vertices = entity.getVertices();
            Iterator it = vertices.getEntities().iterator();
            if( !it.hasNext() ) // no vertices at all
                converted = null;
            else {
                // there are some vertices: start
                DxfVERTEX vertex;
                int iIn;
                int jIn;
                // Bit 1 closes the strips that run across M, bit 32 the strips that run along N.
                boolean closeI = ( entity.getFlags() & 1 ) != 0;
                boolean closeJ = ( entity.getFlags() & 32 ) != 0;

                // Bit 4 selects the smoothed surface counts instead of the mesh counts.
                if( ( entity.getFlags() & 4 ) != 0 ) {
                    iIn = entity.getSmoothM();
                    jIn = entity.getSmoothN();
                } else {
                    iIn = entity.getMeshM();
                    jIn = entity.getMeshN();
                }

                // Vertices with flag 16 are excluded from the count; the count uses its own
                // iterator, so it stays at the first vertex.
                int meshVertices = 0;
                for( Iterator vit = vertices.getEntities().iterator(); vit.hasNext(); )
                    if( ( ( (DxfVERTEX)vit.next() ).flags & 16 ) == 0 )
                        ++meshVertices;

                // The long product avoids int overflow; any negative count, or a grid that needs
                // more vertices than present, yields no group.
                if( iIn < 0 || jIn < 0 || iIn > meshVertices || jIn > meshVertices
                    || (long)iIn * jIn > meshVertices ) {
                    // mesh size does not match the vertices present
                    converted = null;
                } else {
                    int i, ii;
                    // Strip arrays get one extra slot when the matching direction is closed; only
                    // the first iIn and jIn strips are filled and added.
                    VertexSource[] pointsStripI = new VertexSource[i = iIn + ( closeI ? 1 : 0 )];

                    for( ii = 0; ii < i; ++ii )
                        pointsStripI[ii] = entityFactory.createPath( jIn + ( closeJ ? 1 : 0 ) );

                    VertexSource[] pointsStripJ = new VertexSource[jIn + ( closeJ ? 1 : 0 )];

                    for( int ij = 0; ij < pointsStripJ.length; ++ij )
                        pointsStripJ[ij] = entityFactory.createPath( iIn + ( closeI ? 1 : 0 ) );

                    // Capacity covers both strip arrays.
                    converted = entityFactory.createGroup( Transform2D.IDENTITY, pointsStripI.length +
                                                                               pointsStripJ.length );

                    for( int i0 = 0; i0 < iIn; i0++ ) {
                        for( int j0 = 0; j0 < jIn; j0++ ) {
                            // Vertices with flag 16 are skipped here just as they were in the
                            // count, so the iIn * jIn reads stay within the counted vertices.
                            do {
                                vertex = (DxfVERTEX)it.next();
                            } while( ( vertex.flags & 16 ) != 0 );

                            // Each vertex is added to both its column strip and its row strip; for
                            // M = 2, N = 3 this gives two 3-point paths and three 2-point paths.
                            pointsStripJ[j0].add( vertex.location );
                            pointsStripI[i0].add( vertex.location );
                        }

                        // Flag 32 closes each row strip after its jIn vertices.
                        if( closeJ ) pointsStripI[i0].close();
                        converted.add( pointsStripI[i0] );
                    }

                    // Column strips are added after all rows, closed when flag 1 is set.
                    for( int j0 = 0; j0 < jIn; ++j0 ) {
                        if( closeI ) pointsStripJ[j0].close();
                        converted.add( pointsStripJ[j0] );
                    }
                }
            }

            elem = converted;

        } else {
            // Plain polyline: the segments go through buildGeometry, which also applies the
            // extrusion transform.
            boolean closeCurve;
			boolean continuousPattern;

            closeCurve = ( entity.getFlags() & 1 ) != 0;
            continuousPattern = ( entity.getFlags() & 128 ) != 0;

			elem = buildGeometry( entity.getSegments(), entity, closeCurve, continuousPattern, ctx, cctx );
        }

        // Styling and adding are shared by all three polyline kinds.
        applyStyle( elem, entity, ctx );
        cctx.add( elem );
    }

    public final void visitPoint( DxfPOINT entity, DxfDocument ctx, Object context ) {
		ConvertContext cctx = (ConvertContext)context;
		if( shouldSkip( entity, cctx ) ) return;

		// A point becomes a one-vertex path; its extrusion transform is not applied.
		VertexSource element = entityFactory.createPath( 1 );
		element.add( entity.getLocation() );
        applyStyle( element, entity, ctx );
        cctx.add( applyTransform( element, entity, false ) );
    }

    /**
     * Lines get no elevation or extrusion transform, unlike circles and arcs.
     */
    public final void visitLine( DxfLINE entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
		EntityRenderer element = buildEntity( entity.getPath(), entity, ctx, cctx );
        applyStyle( element, entity, ctx );
		cctx.add( applyTransform( element, entity, false ) );
    }

    public final void visitInsert( DxfINSERT entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
        DxfEntity refEntity;

        // An insert whose block name is not found adds nothing.
        if( ( refEntity = ctx.getBlock( entity.getBlockName() ) ) != null ) {
            final double insx = entity.scaleX; // x scale factor
            final double insy = entity.scaleY; // y scale factor
            // The combined transform nests the scale innermost, then the rotation, the translation
            // to the insertion point, and the transform built from the entity's 3D transform
            // outermost.
            final Transform2D insScale = TransformFactory.scale( insx, insy );
            final Transform2D insRotate = TransformFactory.rotation( entity.rotationRad );
            final Transform2D insRotateZ = new Transform2DFrom3D( entity.getTransformOrIdentity() );

            final Transform2D insTrans = Affine.translation( entity.getInsertionPoint().x, entity.getInsertionPoint().y );
            EntityGroup converted;

            // At most one row and one column means a single instance; all other cases build an
            // array below.
            if( entity.rows <= 1 && entity.columns <= 1 ) {

                // not an array entry
                Transform2D transform = insRotateZ.concatenate( insTrans.concatenate( insRotate.concatenate( insScale ) ) );
                ConvertContext ncctx;

                // convert block in a subentity so we can apply
                // overrides to this instance

                converted = entityFactory.createGroup( transform, 1 );
                // A fresh child context marked as inside a group gives this instance its own
                // overrides.
                ncctx = createContext( converted, cctx, true );

                convertEntity( refEntity, ctx, ncctx );

				applyStyle( converted, entity, ctx );
                // Attributes go into the outer context rather than the instance group, so the
                // insert transform is not applied to them.
                cctx.add( converted );

                if( entity.hasAttributes() && entity.getAttributes() != null )
                    convertGroup( entity.getAttributes(), ctx, cctx );

                return;
            }

            // Array inserts: one child group per row and column, all held in a single outer group.
            EntityList attribs = entity.getAttributes();

            final boolean addAttribs = entity.hasAttributes() && attribs != null;

            // Capacity doubles when attributes are present, for example 3 columns by 2 rows with
            // attributes gives 12.
            converted = entityFactory.createGroup( Transform2D.IDENTITY,
                                                 entity.columns * entity.rows * ( addAttribs ? 2 : 1 ) );

            applyStyle( converted, entity, ctx );
            ConvertContext ncctx = createContext( converted, cctx, true );

            // Rows and columns are walked from the last to the first.
            for( int a = entity.rows - 1; a >= 0; a-- )
                for( int b = entity.columns - 1; b >= 0; b-- ) {
                    // The offset is column spacing times column index and row spacing times row
                    // index, for example spacing 10 and 5 at column 2, row 1 gives (20, 5).
                    final Vector2D ofs = new Vector2D( entity.columnSpacing * b, entity.rowSpacing * a );
                    // The offset translation sits between the rotation and the scale, so each copy
                    // is offset in the rotated frame.
                    Transform2D transform =
                            insRotateZ.concatenate(
                                    insTrans.concatenate(
                                            insRotate.concatenate(
                                                    TransformFactory.translation( ofs ).concatenate( insScale )
                                            )
                                    )
                            );
                    // convert block in a subentity so we can apply
                    // overrides to this instance

                    EntityGroup renderer = entityFactory.createGroup( transform, 1 );
                    // The block is converted into each copy's own group, so each copy can carry
                    // its own style.
                    convertEntity( refEntity, ctx, wrapGroupContext( renderer, ncctx ) );

                    applyStyle( renderer, entity, ctx );
                    ncctx.add( renderer );

                    if( addAttribs ) {
                        // The attribute offset is passed through the rotation and the 3D
                        // transform, so attributes follow the rotated copy.
                        final Vector2D ofs2 = insRotateZ.transformPoint( insRotate.transformPoint( ofs ) );
                        EntityGroup entity3 = entityFactory.createGroup(
                                TransformFactory.translation( ofs2 ), 1 );
                        // Attributes are converted under the outer context's group state but added
                        // to the array group.
                        convertGroup( attribs, ctx, wrapGroupContext( entity3, cctx ) );
                        ncctx.add( entity3 );
                    }
                }

            cctx.add( converted );

        }
    }

    public final void visitDimension( DxfDIMENSION entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
        DxfEntity refEntity;

        if( ( refEntity = ctx.getBlock( entity.getBlockName() ) ) != null ) {

            // A missing insertion point falls back to the origin.
            Vector3D ofs = entity.getInsertionPoint();
            final Affine transform;
            EntityGroup converted;
            ConvertContext ncctx;

            if( ofs == null )
                ofs = new Vector3D();

            // The dimension block is translated by its insertion point, then multiplied by the
            // extrusion transform when the entity has one.
            transform = new Affine( 1.0, 0.0, ofs.x,
                                    0.0, 1.0, ofs.y );

            Transform3D ext;

            if( ( ext = entity.getTransform() ) != null )
                transform.multiplyBy( new Affine( ext ) );

            // convert block in a subentity so we can apply
            // overrides to this instance

            converted = entityFactory.createGroup( transform, 1 );

            // Unlike inserts, the style is applied before the block's entities are converted into
            // the group.
            applyStyle( converted, entity, ctx );
            convertEntity( refEntity, ctx, ncctx = wrapGroupContext( converted, cctx ) );

            cctx.add( converted );

        }
    }

    /**
     * The circle is approximated with maxDepth and gets the elevation and extrusion transform.
     */
    public final void visitCircle( DxfCIRCLE entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
        EntityRenderer element = buildEntity( entity.getPath( maxDepth ), entity, ctx, cctx );
        applyStyle( element, entity, ctx );
        cctx.add( applyTransform( element, entity, true ) );
    }

    public final void visitBlock( DxfBLOCK entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;

        EntityGroup cachedEntity;

        // A block is converted only the first time its name is seen; later visits add the same
        // cached group, converted under the context of that first visit.
        if( ( cachedEntity = (EntityGroup)blockCache.get( entity.getBlockName() ) ) == null ) {
            final Vector3D ofs = entity.getBasePoint(); // base point
            // Translating by the negated base point moves the base point to the origin, for
            // example base (5, 2) maps a point at (5, 2) to (0, 0).
            final Affine transform = new Affine( 1.0, 0.0, -ofs.x,
                                                 0.0, 1.0, -ofs.y );

            cachedEntity = entityFactory.createBlockGroup(
                    entity.getBlockName(), transform, 1
            );

            // An external reference block with no entities is reported as a warning and cached as
            // an empty group.
            if( entity.getEntities().size() == 0 && entity.getXrefPath() != null )
                ctx.warn( "warn!XRefUnsupported", //$NON-NLS-1$
                          entity.getBlockName(), entity.getXrefPath() );
            else
                entity.getEntities().accept( this, ctx, wrapGroupContext( cachedEntity, cctx ) );
            applyStyle( cachedEntity, entity, ctx );

            // The group is stored after it is filled and styled.
            blockCache.put( entity.getBlockName(), cachedEntity ); // cache block
        }

        cctx.add( cachedEntity );
    }

    /**
     * Arcs are handled like circles: approximated with maxDepth, then transformed.
     */
    public final void visitArc( DxfARC entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
		EntityRenderer element = buildEntity( entity.getPath( maxDepth ), entity, ctx, cctx );
        applyStyle( element, entity, ctx );
		cctx.add( applyTransform( element, entity, true ) );
    }

    public final void visitFace3D( Dxf3DFACE entity, DxfDocument ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;

        VertexSource fragment = null;

        final Vector3D[] points = entity.getCorners();
        // Only the low four bits count; a set bit i hides the edge that starts at corner i.
        final int edgeFlags = entity.getEdgeFlags() & 0xf;
        final boolean showBoundariesOnly; {
            HeaderSection header;
            // $SPLFRAME set in the header draws the full outline whatever the edge flags say.
            showBoundariesOnly = ( header = ctx.getHeader() ) != null
                                 && header.getBoolean( "$SPLFRAME", false );
        }

        // Trailing duplicate corners are dropped as for solids, for example corners A, B, C, C
        // give the closed triangle A-B-C.
        if( edgeFlags == 0 || showBoundariesOnly ) {

            // draw a boundary.
            int i = 3;
            while( i > 0 )
                if( points[i].x == points[i - 1].x
                    && points[i].y == points[i - 1].y )
                    --i;
                else
                    break;

            // Unlike solids, corners are added in storage order.
            fragment = entityFactory.createPath( 1 + i );

            for( int j = 0; j <= i; j++ )
                fragment.add( points[j] );

            if( i >= 2 ) // IS a shape
                fragment.close();

            applyStyle( fragment, entity, ctx );
            cctx.add( applyTransform( fragment, entity, false ) );
        } else {

            // surface with invisible sides.
            if( edgeFlags != 15 ) {
                // don't draw any edges for 1111 = 0xf

                List result;
                // All four edges hidden draws nothing.
                VertexSource edge = null;

                result = new LinkedList();

                // A visible edge adds its start corner to the open path, starting a new path if
                // needed; a hidden edge adds corner i as the path's end and finishes the path.
                for( int i = 0; i < points.length; i++ )
                    if( ( edgeFlags & ( 1 << i ) ) != 0 ) {
                        // invisible edge: finish the current path at point i
                        if( edge != null ) {
                            edge.add( points[i] );
                            result.add( edge );
                            edge = null;
                        }
                    } else {
                        // create a new path
						if( edge == null ) edge = entityFactory.createPath( 0 );

                        // create a line from last point
                        // to point i
                        edge.add( points[i] );

                    }

                // A path still open at the end is ended at corner 0; for example with only edge 2
                // hidden this yields the paths A-B-C and D-A.
                if( edge != null ) {
                    // close the open path with the first point
					edge.add( points[0] );
                    result.add( edge );
                }

                // A single path is added directly; several paths are collected into one group that
                // is styled and transformed as a unit.
                if( result.size() == 1 ) {
                    // draw single path.
                    VertexSource converted = (VertexSource)result.get( 0 );
                    applyStyle( converted, entity, ctx );
                    cctx.add( applyTransform( converted, entity, false ) );
                } else {
                    // fill a group.
                    EntityGroup converted = entityFactory.createGroup(
							Transform2D.IDENTITY, result.size()
                    );

                    for( Iterator it = result.iterator(); it.hasNext(); ) {
                        VertexSource path = (VertexSource)it.next();
                        converted.add( path );
                    }

                    applyStyle( converted, entity, ctx );
                    cctx.add( applyTransform( converted, entity, false ) );
                }

            }
        }
    }

}
