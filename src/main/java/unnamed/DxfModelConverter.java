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

public class DxfModelConverter extends AbstractDxfConverter implements DxfEntityVisitor {
    protected final int maxDepth;

    private Map blockCache = new HashMap();

    protected RenderGroup modelSpace;
    protected RenderGroup paperSpace;

    protected ShapeFactory entityFactory = new PrimitiveFactory();

    private EntityListener styleApplier = new EntityListener(false, true);

    private boolean useLinetypes = true;
    private double linetypeScale = 0.0;

    static {
        Messages.addAppResourceBase( "de.torrino.dxf.model.standard.flat.ModelStandardFlatResourceBundle" );
        Collections.synchronizedMap( new HashMap() );
    }

	public DxfModelConverter() {
		this(null);
	}

    private DxfModelConverter( Preferences prefs ) {
        super();

		maxDepth = 36;
    }

    /**
     * Sets the EntityListener that is used to apply entity styles.
     */
    public final void setStyleApplier( EntityListener listener ) {
        styleApplier = listener;
    }

    
    public final double getLinetypeScale() {
        return linetypeScale;
    }

    
    public void convertModel( DxfContext ctx ) {
        EntitiesSection entitySection = ctx.getEntitySection();

        final DxfLAYER defLayer = ctx.getDefaultLayer();
        final int total = entitySection.getEntityCount();
        int count = 0;

        modelSpace = entitySection.getEntityCount() > 0 ?
                     entityFactory.createGroup( Transform2D.IDENTITY, entitySection.getEntityCount() ) : null;

        {
            StyleCache styles = new StyleCache();

            // convert all entities from dxf section
            if( modelSpace != null ) {
                modelSpace.setColor( (short)7 );
                modelSpace.setLayer( defLayer );
                modelSpace.setLineStyle( LineStyle.DEFAULT );

                ConvertContext cctx = wrapGroupContext( modelSpace, null );
                for( Iterator it = entitySection.getModelSpace().getEntities().iterator(); it.hasNext(); ) {
                    DxfEntity entity = (DxfEntity)it.next();
					Debug.message( "Converting model space entity %0", entity );
                    ctx.reportProgress( count, total );
                    entity.a( this, ctx, cctx );
                    ++count;
                }

                if( linetypeScale > 0.0 )
                    modelSpace = (RenderGroup)modelSpace.resolveScaled( Transform2D.IDENTITY,
                                                                        new EntityTransform( ctx.getLineType( "CONTINUOUS" ), 1.0 ),
                                                                        styles, linetypeScale );
                else
                    modelSpace = (RenderGroup)modelSpace.resolve( Transform2D.IDENTITY,
                                                                  new EntityTransform( ctx.getLineType( "CONTINUOUS" ), 1.0 ),
                                                                  styles );
            }

        }

        ctx.reportProgress( 1.0 );
    }

    protected final EntityRenderer buildGeometry( Transformable[] elements,
                                                  DxfEntity entity, boolean wantReduction, boolean closeCurve,
                                                  DxfContext ctx, ConvertContext cctx ) {
        EntityRenderer result = buildWithLinetype( LineType.of( elements, wantReduction ),
                                                   entity, closeCurve, ctx, cctx );
        return applyTransform( result, entity, true );
    }

    protected final EntityRenderer buildEntity( LineType geometry, DxfEntity entity, DxfContext ctx, ConvertContext cctx ) {
        return buildWithLinetype( geometry, entity, true, ctx, cctx );
    }

    private EntityRenderer buildWithLinetype( LineType geometry,
                                              DxfEntity entity, boolean closeCurve, DxfContext ctx, ConvertContext cctx ) {
        EntityTransform transform;
        final double scale = entity.d;

        if( !useLinetypes ) {
            transform = new EntityTransform( "CONTINUOUS", null, 0.0 );
        } else if( entity.d_4() && scale != 0.0 )
            transform = null;
        else if( scale == 0.0 ) {
            transform = new EntityTransform( "CONTINUOUS", null, 0.0 );
        } else {
            transform = new EntityTransform( entity.a( ctx, cctx.getLinetypeTable(),
                                                       cctx.getStyleTable() ),
                                             ctx.getLineTypeScale() * scale );
        }

        return buildWithPattern( geometry, transform, closeCurve, scale, cctx );
    }

    protected final EntityRenderer buildWithPattern( LineType geometry,
                                                     EntityTransform transform, boolean closeCurve,
                                                     double scale, ConvertContext cctx ) {
        if( transform != null
            && ( transform.isPatterned() || !cctx.isInGroup() ) ) {
            geometry.setPattern( transform,
                                 new ReduceMapper( cctx.getBaseTransform() ),
                                 !closeCurve );
            return geometry.linetyped ? entityFactory.createLinetypeRenderer( geometry ) :
                   entityFactory.createSolidRenderer( geometry );
        } else {
            return entityFactory.createPatternRenderer( geometry, transform, scale, !closeCurve );
        }
    }

    private void convertSolid( DxfSOLID entity, DxfContext ctx, ConvertContext cctx ) {
		if( shouldSkip( entity, cctx ) ) return;

        Vector3D[] points = entity.a_22();
        int i = 3;
        while( i > 0 )
            if( points[i].c == points[i - 1].c
                && points[i].d == points[i - 1].d )
                --i;
            else
                break;

        PathBuilder element = entityFactory.createPath( 1 + i );
        switch( i ) {
            case 3: element.addPoint( points[2] );
            case 2: element.addPoint( points[3] );
            case 1: element.addPoint( points[1] );
            case 0: element.addPoint( points[0] );
        }
        if( i >= 2 ) // not a line
            element.close();

        applyStyle( element, entity, ctx );
        cctx.add( applyTransform( element, entity, true ) );
    }

    private void convertAttrib( DxfATTRIB entity, DxfContext ctx, ConvertContext cctx ) {
        HeaderSection header = ctx.getHeader();

        switch( header.getShort( "$ATTMODE", 1 ) ) {
            case 0: // invisible
				return; // conversion not required
            case 1: // normal
				if( !entity.c_5() )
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

    public void convertGroup( EntityList entity, DxfContext ctx, ConvertContext cctx ) {
		RenderGroup group = entityFactory.createGroup( Transform2D.IDENTITY, entity.size() );
        ConvertContext ncctx = wrapGroupContext( group, cctx );

        for( Iterator it = entity.getEntities().iterator(); it.hasNext(); ) {
            DxfEntity toRender;
            ( toRender = (DxfEntity)it.next() ).a( this, ctx, ncctx );
		}
        cctx.add( group );
    }


    /*--------------------------------------------------------------------------------------------*/
    /*----------------------------------   utility methods   -----------------------------------*/
    /*--------------------------------------------------------------------------------------------*/


    protected static EntityRenderer applyTransform( EntityRenderer entity, DxfEntity source,
                                                    boolean checkElevation ) {
        if( entity == null ) return null;

        Transform3D2 ext;

        if( checkElevation && ( ext = source.a_14() ) != null )
            // apply elevation and extrusion
            entity.setTransform( new Affine( ext ) );

        return entity;
    }

    protected final void applyStyle( EntityRenderer entity, DxfEntity data, DxfContext dctx ) {
        styleApplier.apply( entity, data, dctx );
    }

    public final RenderGroup getModelSpace() {
        return modelSpace;
    }

    /**
     * Converts the specified primitive to a set of paths
     * and places the primitive into the current container.
     * Applies styles and transformations specified in the
     * primitive data.
     */
    protected final void convertPrimitive( DxfEntity entity, FontResolver dProvider, DxfContext ctx, ConvertContext cctx ) {
        BoundaryPart[] paths;
        RenderGroup group;

        if( ( paths = dProvider.loadFonts( ctx, null ) ) != null ) {

            group = entityFactory.createGroupFor( dProvider.describe( ctx.getHeaderCodePage() ) );
            group.setTransform( new Affine( dProvider.toFont( paths ) ) );

            for( BoundaryPart path : paths ) {
                EntityRenderer entity2;
                ( entity2 = entityFactory.createBoundary( path ) ).setTransform( path.getPlacement() );
                group.add( entity2 );
            }

            applyStyle( group, entity, ctx );
            cctx.add( group );
        }
    }

    public final boolean getUseLinetypes() {
        return useLinetypes;
    }

    public final void setUseLinetypes( boolean useLinetypes ) {
        this.useLinetypes = useLinetypes;
    }

    protected final ConvertContext wrapGroupContext( RenderGroup group, ConvertContext cctx ) {
        return createContext( group, cctx, cctx != null && cctx.isInGroup() );
    }

    private static ConvertContext createContext( RenderGroup group, ConvertContext cctx, boolean groupParent ) {
        return new ConvertContext( cctx, group, groupParent );
    }

    
    public final void visitUnknown( DxfEntity entity, DxfContext ctx, Object context ) {
        Debug.error( "Cannot convert unknown entity: " + entity );
    }

    public void visitEntityList( EntityList entity, DxfContext ctx, Object context ) {
        convertGroup( entity, ctx, (ConvertContext)context );
    }

    
    public final void visitAttrib( DxfATTRIB entity, DxfContext ctx, Object context ) {
		ConvertContext cctx = (ConvertContext)context;
        if( !shouldSkip( entity, cctx ) ) convertAttrib( entity, ctx, cctx );
    }

    public final void visitAttdef( DxfATTDEF entity, DxfContext ctx, Object context ) {
		ConvertContext cctx = (ConvertContext)context;
        if( !shouldSkip( entity, cctx ) && entity.b_3() ) convertAttrib( (DxfATTRIB)entity, ctx, cctx );
    }
    
    public final void visitTrace( DxfTRACE entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( !shouldSkip( entity, cctx ) ) convertSolid( (DxfSOLID)entity, ctx, cctx );
    }

    public final void visitText( DxfTEXT entity, DxfContext ctx, Object context ) {
		ConvertContext cctx = (ConvertContext)context;
        if( !shouldSkip( entity, cctx ) ) convertPrimitive( entity, entity, ctx, cctx );
    }

    public final void visitSolid( DxfSOLID entity, DxfContext ctx, Object context ) {
        convertSolid( entity, ctx, (ConvertContext)context );
    }

    public final void visitPolyline( DxfPOLYLINE entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;

        EntityRenderer elem;
        DxfPoint2D[] lines;
        short flags;

        if( ( ( flags = entity.b_2() ) & 64 ) != 0 ) {
            RenderGroup entity2;

            // polyface mesh
            int m, n, v, f;
            int i, ii;
            int[] faceIndices;
            DxfVERTEX vertex;

            EntityList vertices = entity.a();
            m = entity.b_6();
            n = entity.c_4();
            if( m <= 0 ) m = 1 << 4;
            if( n <= 0 ) n = 1 << 2;
            // the vertex list bounds both the vertex and the face count
            m = Math.min( m, Math.max( 1, vertices.size() ) );
            n = Math.min( n, Math.max( 1, vertices.size() ) );

            faceIndices = new int[n << 2];
            lines = new DxfPoint2D[m];

            v = 0;
            f = 0;
            i = 0; // position in face index array
            for( Iterator it = vertices.getEntities().iterator(); it.hasNext(); ) {
                if( ( ( vertex = (DxfVERTEX)it.next() ).b & 64 ) != 0 ) {
                    if( v == m ) {
                        DxfPoint2D[] grown = new DxfPoint2D[m * 2];
                        System.arraycopy( lines, 0, grown, 0, m );
                        m <<= 1;
                        lines = grown;
                    }
                    lines[v++] = new DxfPoint2D( vertex.a );
                } else {
                    // it's a face
                    if( f++ == n ) {
                        int[] grown = new int[f * 8];
                        System.arraycopy( faceIndices, 0, grown, 0, n * 4 );
                        n <<= 1;
                        faceIndices = grown;
                    }
                    boolean wasNegative = true;
                    for( ii = 0; ii < 4; ii++ ) {
                        int[] aa = vertex.a_22();
                        faceIndices[i++] = aa[ii];
                        if( aa[ii] > 0 ) {
                            if( wasNegative )
                                wasNegative = false;
                        } else if( aa[ii] < 0 )
                            wasNegative = true;
                        else {
                            // reached a 0: skip the remaining slots of this face
                            i += (4 - 1 - ii);
                            ii = 4; // break
                        }
                    }
                }
            }
            if( v != m ) m = v;
            if( f != n ) n = f;

            entity2 = n > 0 ? entityFactory.createGroup( Transform2D.IDENTITY, n ) : null;

            int maxIndex = v;
            boolean wasNegative = true;
            PathBuilder face = entityFactory.createPath( 1 ); // on the fly

            for( i = 0, ii = 0; i < n; i++, ii += 4 ) {
                wasNegative = true;
                for( int k = 0; k < 4 && faceIndices[ii + k] >= -maxIndex
                       && faceIndices[ii + k] <= maxIndex; k++ )
                    if( faceIndices[ii + k] > 0 ) {
                        if( wasNegative ) {
                            face = entityFactory.createPath( 4 - k + 1 );
                            wasNegative = false;
                        }
                        face.addPoint( lines[faceIndices[ii + k] - 1] );
                    } else if( faceIndices[ii + k] < 0 ) {
                        if( !wasNegative ) {
                            wasNegative = true;
                            face.addPoint( lines[-(faceIndices[ii + k]) - 1] );
                            entity2.add( face ); // move path to a new group
                        }
                    } else
                        // reached 0
                        break; // this face is finished

                if( !wasNegative ) {
                    // close face
                    if( faceIndices[ii] < 0 )
                        face.addPoint( lines[-(faceIndices[ii]) - 1] );
                    else if( faceIndices[ii] > 0 )
                        face.addPoint( lines[faceIndices[ii] - 1] );
                    entity2.add( face );
                }
            }

            elem = entity2;

        } else if( ( flags & 48 ) != 0 ) {
            RenderGroup entity2;

            // polyline polygon mesh
            EntityList vertices = entity.a();
            Iterator it = vertices.getEntities().iterator();
            if( !it.hasNext() ) // no vertices at all
                entity2 = null;
            else {
                // there are some vertices: start
                DxfVERTEX vertex;
                int iIn;
                int jIn;
                boolean closeI = ( entity.b_2() & 1 ) != 0;
                boolean closeJ = ( entity.b_2() & 32 ) != 0;

                if( ( entity.b_2() & 4 ) != 0 ) {
                    iIn = entity.d_5();
                    jIn = entity.e_4();
                } else {
                    iIn = entity.b_6();
                    jIn = entity.c_4();
                }

                int meshVertices = 0;
                for( Iterator vit = vertices.getEntities().iterator(); vit.hasNext(); )
                    if( ( ( (DxfVERTEX)vit.next() ).b & 16 ) == 0 )
                        ++meshVertices;

                if( iIn < 0 || jIn < 0 || iIn > meshVertices || jIn > meshVertices
                    || (long)iIn * jIn > meshVertices ) {
                    // mesh size does not match the vertices present
                    entity2 = null;
                } else {
                    int i, ii;
                    PathBuilder[] pointsStripI = new PathBuilder[i = iIn + ( closeI ? 1 : 0 )];

                    for( ii = 0; ii < i; ++ii )
                        pointsStripI[ii] = entityFactory.createPath( jIn + ( closeJ ? 1 : 0 ) );

                    PathBuilder[] pointsStripJ = new PathBuilder[jIn + ( closeJ ? 1 : 0 )];

                    for( int ij = 0; ij < pointsStripJ.length; ++ij )
                        pointsStripJ[ij] = entityFactory.createPath( iIn + ( closeI ? 1 : 0 ) );

                    entity2 = entityFactory.createGroup( Transform2D.IDENTITY, pointsStripI.length +
                                                                               pointsStripJ.length );

                    for( int i0 = 0; i0 < iIn; i0++ ) {
                        for( int j0 = 0; j0 < jIn; j0++ ) {
                            do {
                                vertex = (DxfVERTEX)it.next();
                            } while( ( vertex.b & 16 ) != 0 );

                            pointsStripJ[j0].addPoint( vertex.a );
                            pointsStripI[i0].addPoint( vertex.a );
                        }

                        if( closeJ ) pointsStripI[i0].close();
                        entity2.add( pointsStripI[i0] );
                    }

                    for( int j0 = 0; j0 < jIn; ++j0 ) {
                        if( closeI ) pointsStripJ[j0].close();
                        entity2.add( pointsStripJ[j0] );
                    }
                }
            }

            elem = entity2;

        } else {
            boolean closeCurve;
			boolean wantReduction;

            closeCurve = ( entity.b_2() & 1 ) != 0;
            wantReduction = ( entity.b_2() & 128 ) != 0;

			elem = buildGeometry( entity.a_23(), entity, closeCurve, wantReduction, ctx, cctx );
        }

        applyStyle( elem, entity, ctx );
        cctx.add( elem );
    }

    public final void visitPoint( DxfPOINT entity, DxfContext ctx, Object context ) {
		ConvertContext cctx = (ConvertContext)context;
		if( shouldSkip( entity, cctx ) ) return;

		PathBuilder element = entityFactory.createPath( 1 );
		element.addPoint( entity.a() );
        applyStyle( element, entity, ctx );
        cctx.add( applyTransform( element, entity, false ) );
    }

    public final void visitLine( DxfLINE entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
		EntityRenderer element = buildEntity( entity.a_23(), entity, ctx, cctx );
        applyStyle( element, entity, ctx );
		cctx.add( applyTransform( element, entity, false ) );
    }

    public final void visitInsert( DxfINSERT entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
        DxfEntity refEntity;

        if( ( refEntity = ctx.getBlock( entity.a_11 ) ) != null ) {
            final double insx = entity.a_12; // x scale factor
            final double insy = entity.e; // y scale factor
            final Transform2D insScale = TransformFactory.scale( insx, insy );
            final Transform2D insRotate = TransformFactory.rotation( entity.g );
            final Transform2D insRotateZ = new Rotation2D( entity.b() );

            final Transform2D insTrans = Affine.translation( entity.a.c, entity.a.d );
            RenderGroup entity2;

            if( entity.c <= 1 && entity.b <= 1 ) {

                // not an array entry
                Transform2D transform = insRotateZ.concatenate( insTrans.concatenate( insRotate.concatenate( insScale ) ) );
                ConvertContext ncctx;

                // convert block in a subentity so we can apply
                // overrides to this instance

                entity2 = entityFactory.createGroup( transform, 1 );
                ncctx = createContext( entity2, cctx, true );

                refEntity.a( this, ctx, ncctx );

				applyStyle( entity2, entity, ctx );
                cctx.add( entity2 );

                if( entity.e_4() && entity.a_13 != null )
                    convertGroup( entity.a_13, ctx, cctx );

                return;
            }

            EntityList attribs = entity.a_13;

            final boolean addAttribs = entity.e_4() && attribs != null;

            entity2 = entityFactory.createGroup( Transform2D.IDENTITY,
                                                 entity.b * entity.c * ( addAttribs ? 2 : 1 ) );

            applyStyle( entity2, entity, ctx );
            ConvertContext ncctx = createContext( entity2, cctx, true );

            for( int a = entity.c - 1; a >= 0; a-- )
                for( int b = entity.b - 1; b >= 0; b-- ) {
                    final Bounds ofs = new Bounds( entity.i * b, entity.h * a );
                    Transform2D transform =
                            insRotateZ.concatenate(
                                    insTrans.concatenate(
                                            insRotate.concatenate(
                                                    TransformFactory.translation( ofs ).concatenate( insScale )
                                            )
                                    )
                            );
                    ConvertContext ncctx2;

                    // convert block in a subentity so we can apply
                    // overrides to this instance

                    RenderGroup renderer = entityFactory.createGroup( transform, 1 );
                    refEntity.a( this, ctx, ncctx2 = wrapGroupContext( renderer, ncctx ) );

                    applyStyle( renderer, entity, ctx );
                    ncctx.add( renderer );

                    if( addAttribs ) {
                        final Bounds ofs2 = insRotateZ.transformPoint( insRotate.transformPoint( ofs ) );
                        RenderGroup entity3 = entityFactory.createGroup(
                                TransformFactory.translation( ofs2 ), 1 );
                        convertGroup( attribs, ctx, wrapGroupContext( entity3, cctx ) );
                        ncctx.add( entity3 );
                    }
                }

            cctx.add( entity2 );

        }
    }

    public final void visitDimension( DxfDIMENSION entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
        DxfEntity refEntity;

        if( ( refEntity = ctx.getBlock( entity.a_11 ) ) != null ) {

            Vector3D ofs = entity.a_22();
            final Affine transform;
            RenderGroup entity2;
            ConvertContext ncctx;

            if( ofs == null )
                ofs = new Vector3D();

            transform = new Affine( 1.0, 0.0, ofs.c,
                                    0.0, 1.0, ofs.d );

            Transform3D2 ext;

            if( ( ext = entity.a_14() ) != null )
                transform.multiplyBy( new Affine( ext ) );

            // convert block in a subentity so we can apply
            // overrides to this instance

            entity2 = entityFactory.createGroup( transform, 1 );

            applyStyle( entity2, entity, ctx );
            refEntity.a( this, ctx, ncctx = wrapGroupContext( entity2, cctx ) );

            cctx.add( entity2 );

        }
    }

    public final void visitCircle( DxfCIRCLE entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
        EntityRenderer element = buildEntity( entity.a_24( maxDepth ), entity, ctx, cctx );
        applyStyle( element, entity, ctx );
        cctx.add( applyTransform( element, entity, true ) );
    }

    public final void visitBlock( DxfBLOCK entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;

        RenderGroup cachedEntity;

        if( ( cachedEntity = (RenderGroup)blockCache.get( entity.b_2() ) ) == null ) {
            final Vector3D ofs = entity.a_22(); // base point
            final Affine transform = new Affine( 1.0, 0.0, -ofs.c,
                                                 0.0, 1.0, -ofs.d );

            cachedEntity = entityFactory.createBlockGroup(
                    entity.b_2(), transform, 1
            );

            if( entity.a_23().a() == 0 && entity.c_4() != null )
                ctx.warn( "warn!XRefUnsupported", //$NON-NLS-1$
                          entity.b_2(), entity.c_4() );
            else
                entity.a_23().a( this, ctx, wrapGroupContext( cachedEntity, cctx ) );
            applyStyle( cachedEntity, entity, ctx );

            blockCache.put( entity.b_2(), cachedEntity ); // cache block
        }

        cctx.add( cachedEntity );
    }

    public final void visitArc( DxfARC entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;
		EntityRenderer element = buildEntity( entity.a_24( maxDepth ), entity, ctx, cctx );
        applyStyle( element, entity, ctx );
		cctx.add( applyTransform( element, entity, true ) );
    }

    public final void visit3DFace( Dxf3DFACE entity, DxfContext ctx, Object context ) {
        ConvertContext cctx = (ConvertContext)context;
        if( shouldSkip( entity, cctx ) ) return;

        PathBuilder fragment = null;

        final Vector3D[] points = entity.a_22();
        final int edgeFlags = entity.a__3() & 0xf;
        final boolean showBoundariesOnly; {
            HeaderSection header;
            showBoundariesOnly = ( header = ctx.getHeader() ) != null
                                 && header.getBoolean( "$SPLFRAME", false );
        }

        if( edgeFlags == 0 || showBoundariesOnly ) {

            // draw a boundary.
            int i = 3;
            while( i > 0 )
                if( points[i].c == points[i - 1].c
                    && points[i].d == points[i - 1].d )
                    --i;
                else
                    break;

            fragment = entityFactory.createPath( 1 + i );

            for( int j = 0; j <= i; j++ )
                fragment.addPoint( points[j] );

            if( i >= 2 ) // IS a shape
                fragment.close();

            applyStyle( fragment, entity, ctx );
            cctx.add( applyTransform( fragment, entity, false ) );
        } else {

            // surface with invisible sides.
            if( edgeFlags != 15 ) {
                // don't draw any edges for 1111 = 0xf

                List result;
                PathBuilder edge = null;

                result = new LinkedList();

                for( int i = 0; i < points.length; i++ )
                    if( ( edgeFlags & ( 1 << i ) ) != 0 ) {
                        // invisible edge: finish the current path at point i
                        if( edge != null ) {
                            edge.addPoint( points[i] );
                            result.add( edge );
                            edge = null;
                        }
                    } else {
                        // create a new path
						if( edge == null ) edge = entityFactory.createPath( 0 );

                        // create a line from last point
                        // to point i
                        edge.addPoint( points[i] );

                    }

                if( edge != null ) {
                    // close the open path with the first point
					edge.addPoint( points[0] );
                    result.add( edge );
                }

                if( result.size() == 1 ) {
                    // draw single path.
                    PathBuilder entity2 = (PathBuilder)result.get( 0 );
                    applyStyle( entity2, entity, ctx );
                    cctx.add( applyTransform( entity2, entity, false ) );
                } else {
                    // fill a group.
                    RenderGroup entity2 = entityFactory.createGroup(
							Transform2D.IDENTITY, result.size()
                    );

                    for( Iterator it = result.iterator(); it.hasNext(); ) {
                        PathBuilder path = (PathBuilder)it.next();
                        entity2.add( path );
                    }

                    applyStyle( entity2, entity, ctx );
                    cctx.add( applyTransform( entity2, entity, false ) );
                }

            }
        }
    }

}
