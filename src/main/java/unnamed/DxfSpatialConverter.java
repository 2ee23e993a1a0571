/*
 * Converts a parsed DXF document into groups of converted shapes: model space, paper space, and
 * viewport layouts, viewport-table groups and named views that look into them. convertDrawing
 * drives everything. It applies the entity enable settings, then walks model space and paper space
 * through the visitor methods below, which add their results to the ConversionContext they are
 * given. After that it builds the layout, viewport-group and view maps and picks an active layout.
 * The maps, the first perspective viewport and the converting flag are instance state that each
 * convertDrawing call resets, so the getters only reflect the most recent conversion.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLAYOUT;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfObject;
import de.torrino.dxf.file.DxfREGION;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfTOLERANCE;
import de.torrino.dxf.file.DxfVIEW;
import de.torrino.dxf.file.DxfVIEWPORT;
import de.torrino.dxf.file.DxfVPORT;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Visitor whose visit methods each skip excluded or invisible entities, convert the rest into
 * ConvertedElement objects and pass them through handleEntityOutput before adding them to the
 * caller's context.
 */
public final class DxfSpatialConverter extends DxfEntityConverter implements ExtendedEntityVisitor
{
   /**
    * When true, visitHatch also emits each hatch boundary as an unfilled outline in colour 7.
    */
   private static final boolean	hatchBorders			= AppParameters.getBoolean( "spatial.showHatchBorders", false);
   /**
    * When true, layouts and viewport-table entries are marked visible, and every converted
    * viewport is also recorded in namedLayouts under its toString() key.
    */
   private static final boolean	debugLayouts			= AppParameters.getBoolean( "debug.layouts", false);
   /**
    * When true and the document has extents, the resolved model space is clipped to those extents
    * plus a tiny margin.
    */
   private static final boolean	obeyExtent;

   static
   {
      AppParameters.getBoolean( "sat.test", false);   // result is not used
      obeyExtent = AppParameters.getBoolean( "obey.extent", false);
   }

   /**
    * Root group for paper space entities; null when the section has no paper space entities.
    */
   private ShapeGroup paperSpace;
   /**
    * Layout of the first perspective viewport met during the paper space pass. It is the fallback
    * for getDefaultLayout and for "Layout1".
    */
   private ViewportLayout firstViewportLayout;
   /**
    * Entity behind firstViewportLayout. convertDrawing compares each layout's viewport to it by
    * reference to choose the active layout.
    */
   private DxfVIEWPORT firstViewportEntity;
   /**
    * Layouts keyed by name. TreeMap keeps the names sorted, and a duplicate name replaces the
    * earlier entry.
    */
   private final Map layouts			 = new TreeMap();
   /**
    * ViewportGroup per viewport-table name, built from every VPORT record that shares the name.
    */
   private final Map viewportGroups		 = new TreeMap();
   private final Map views				 = new TreeMap();
   private final Map namedLayouts		 = new TreeMap();
   /**
    * Element shown first: a layout, the "*ACTIVE" viewport group or, as a last resort, model
    * space.
    */
   private ConvertedElement activeLayout;
   /**
    * True only during the paper space pass and the layout, viewport and view collection that
    * follows. visitViewport ignores viewports while it is false, so model space viewports are
    * never converted.
    */
   private boolean converting 			 = false;


   @Override
   public final void convertDrawing( DxfDocument context)
   {
      // The point style is set up before the enable and disable settings below are applied.
      setupPointStyle( context);

      // "Lines only" disables every supported type and then re-enables just the three line types.
      // Otherwise, names listed in excluded.entities are disabled.
      if( AppParameters.getBoolean( "conv.lines.only", false))
      {
         for( Iterator iter = supportedTypes.iterator(); iter.hasNext();)
         {
            setEnabled( (EntityKind)iter.next(), false);
         }

         setEnabled( primaryLineType, true);
         setEnabled( secondaryLineType, true);
         setEnabled( tertiaryLineType, true);
      }
      else
      {
         final String excludedEntities = AppParameters.getString( "excluded.entities", null);
         if( excludedEntities != null)
         {
            // Splits on runs of commas, pipes or plus signs, so "LINE,ARC|TEXT" gives three names.
            // Each name disables every supported type whose toString() matches it, ignoring case.
            final String[] entitiesToExclude = excludedEntities.split( "[,|+]+");

            for( String name : entitiesToExclude)
            {
               for( Iterator iter = supportedTypes.iterator(); iter.hasNext();)
               {
                  final EntityKind type = (EntityKind)iter.next();

                  if( name.equalsIgnoreCase( type.toString()))
                     setEnabled( type, false);
               }
            }
         }
      }

		final EntitiesSection section = context.getEntitySection();
		final DxfLAYER defaultLayer = context.getDefaultLayer();
		// One progress counter runs across both spaces, so model space advances it first and paper
		// space continues from there up to the section's entity count.
		final int progressTotal = section.getEntityCount();
		int currentProgressValue = 0;

		// A group is only created when the space has entities. Later code checks for null before
		// using either space.
		modelSpace					= 	section.getModelSpaceCount() > 0 ? geometryFactory.createGroup( Transform3D.IDENTITY, section.getModelSpaceCount()) : null;
		paperSpace					=	section.getPaperSpaceCount() > 0 ? geometryFactory.createGroup( Transform3D.IDENTITY, section.getPaperSpaceCount()) : null;
		firstViewportLayout	 		=	null;
		firstViewportEntity	 		=	null;
		activeLayout		 		=	null;
      final ResolveCache resolveCache = new ResolveCache();

		layouts.clear();
		viewportGroups.clear();
		views.clear();
      namedLayouts.clear();
      // Reset all per-drawing state so that a second call does not mix in results from an earlier
      // document.
      blockCache.clear();

      if( modelSpace != null)
      {
   		// The root groups get colour 7, the default layer and the default line style, so entities
   		// can inherit these values.
   		modelSpace.setColor( (short)7);
         modelSpace.setLayer( defaultLayer);
         modelSpace.setLineStyle( LineStyle.DEFAULT);

   		final ConversionContext msContext = createChildContext( modelSpace, null);

         for( Iterator iter = section.getModelSpace().getEntities().iterator(); iter.hasNext(); currentProgressValue++)
   		{
   			final DxfEntity entity = (DxfEntity)iter.next();
   			Debug.message( "Converting model space entity %0", entity);
   			context.setProgress( currentProgressValue, progressTotal);
   			entity.accept( this, context, msContext);
   		}

         // Resolving replaces the group with its resolved form, using the configured line width
         // only when it is positive. Viewports created later in the paper space pass therefore see
         // the resolved model space.
         final double lineWidth	= getLineWidth();
   		if( lineWidth > 0.0)
   			modelSpace	= (ShapeGroup)modelSpace.resolveWithOptions( Transform3D.IDENTITY, defaultLayer, LineStyle.DEFAULT, resolveCache, new ResolveOptions( lineWidth));
   		else
   			modelSpace	= (ShapeGroup)modelSpace.resolve( Transform3D.IDENTITY, defaultLayer, LineStyle.DEFAULT, resolveCache);

         final BoundsAccumulator extentBounds;
         // The extents box is widened by 1e-8 of its size on both corners, so geometry lying
         // exactly on the boundary is not clipped away.
         if( obeyExtent && context.getExtents() != null)
            extentBounds	= obeyExtent ? new BoundsAccumulator( context.getExtents()) : null;
         else
            extentBounds	= null;
   		if( extentBounds != null)
   		{
   			final Direction3D margin	= extentBounds.getSize().scaled( 1.0e-8);
   			extentBounds.add( Vector3D.copyOf( extentBounds.min).sumAsVector( margin));
   			extentBounds.add( Vector3D.copyOf( extentBounds.max).plus( margin));

   			modelSpace.applyExtent( Transform3D.IDENTITY, new ResolveOptions( extentBounds));
   		}
   	}

      try
      {
         // Viewports are only converted while this flag is set. The finally block clears it even
         // if conversion throws.
         converting  = true;

         if( paperSpace != null)
      	{
      		paperSpace.setColor( (short)7);
            paperSpace.setLayer( defaultLayer);
            paperSpace.setLineStyle( LineStyle.DEFAULT);

      		final ConversionContext psContext = createChildContext( paperSpace, null);

            for( Iterator iter = section.getPaperSpace().getEntities().iterator(); iter.hasNext(); currentProgressValue++)
      		{
      			final DxfEntity entity = (DxfEntity)iter.next();
      			Debug.message( "Converting paper space entity %0", entity);
      			context.setProgress( currentProgressValue, progressTotal);
      			entity.accept( this, context, psContext);
      		}

            final double lineWidth	= getLineWidth();
      		if( lineWidth > 0.0)
      			paperSpace	= (ShapeGroup)paperSpace.resolveWithOptions( Transform3D.IDENTITY, defaultLayer, LineStyle.DEFAULT, resolveCache, new ResolveOptions( lineWidth));
      		else
      			paperSpace	= (ShapeGroup)paperSpace.resolve( Transform3D.IDENTITY, defaultLayer, LineStyle.DEFAULT, resolveCache);
      	}

         /*
          * Collect layouts
          */
         activeLayout   = null;

         final DxfLAYOUT [] allLayouts = context.getLayouts();
         if( allLayouts.length > 0)
         {
            for( DxfLAYOUT layout : allLayouts)
            {
               // Layouts whose block cannot be found produce null and are skipped without an entry
               // in layouts.
               final ConvertedElement layoutSource  = computeLayoutElement( layout, context);
               if( layoutSource != null)
               {
                  final ViewShape vshape;

                  final ViewportFlags vpFlags   = layout.getViewport( context);
                  // A layout with viewport settings gets a view shape built from them. Otherwise a
                  // rectangle around the layout content's bounds is viewed straight down from
                  // above its centre, and layouts with invalid bounds are skipped.
                  if( vpFlags != null)
                  {
                     vshape   = createViewShape( vpFlags);
                  }
                  else
                  {
                     final BoundsAccumulator bounds = layoutSource.getBounds();
                     if( !bounds.isValid())
                        continue;

                     final Vector3D topLeft  = Vector3D.copyOf( bounds.min);
                     final Direction3D extent  = bounds.getSize();

                     vshape   = new RectShape(
                                 new Rectangle2D.Double( topLeft.x, topLeft.y, extent.x, extent.y),
                                 extent.x,
                                 Transform3D.IDENTITY);
                     vshape.setDirection( new Direction3D( 0.0, 0.0, -1.0));
                     // The eye sits above the centre at a height equal to the bounds' diagonal
                     // length, so the whole rectangle is in front of it.
                     vshape.setPosition( bounds.getCenter().plus( new Direction3D( 0.0, 0.0, extent.length())));
                     vshape.setFrontClipping( false);
                  }

                  final ViewportLayout layoutEntry = new ViewportLayout( layoutSource, defaultLayer, vshape);
                  vshape.useClipShape = true;   // Always use clip shape

                  // Visible when bit 1 of the plot layout flags is set, or always in layout debug
                  // mode.
                  layoutEntry.visible = debugLayouts || (layout.getSettings().plotLayoutFlags & 1) != 0;
                  
                  final BoundsAccumulator numericBounds = new BoundsAccumulator();
                  // shapeCount is only used below: a layout with no shapes in its bounds cannot
                  // become the active layout.
                  final int shapeCount = layoutEntry.collectBounds( PaletteTarget.BOUNDS, numericBounds, Transform3D.IDENTITY, null, false);

                  entityHandler.register( layoutEntry, layout);

                  final String layoutName  = layout.getName();
                  layouts.put( layoutName, layoutEntry);

                  /*
                   * The layout showing the first paper space viewport
                   * becomes the active one
                   */
                  if( !context.isTileMode() &&
                      vpFlags != null && vpFlags == firstViewportEntity
                     && shapeCount > 0)
                     activeLayout = layoutEntry;
               }         // If layout element is not null
            }
         }                                             
         else if( firstViewportLayout != null && paperSpace != null)
         {
            namedLayouts.put( "Layout1", firstViewportLayout);
            if( !context.isTileMode())
               activeLayout   = firstViewportLayout;
         }
   		
      	/*
      	 * Collect views and viewport groups
      	 */
   		final DxfMap vports = context.getViewportTable();
      	if( vports != null)
      	{
      		// Each viewport-table key maps to a collection of VPORT records. Every record becomes
      		// a clipped view of model space, all records go into one group, and the group is named
      		// after the first record.
      		for( Iterator iter = vports.keys(); iter.hasNext();)
      		{
      			final String vportName = (String)iter.next();
      			final Collection vportCollection = (Collection)vports.get( vportName);
      			final ShapeGroup vportGroup = new ShapeGroup( vportCollection.size());

      			String groupName = null;
               final BoundsAccumulator groupBounds = new BoundsAccumulator();

      			for( Iterator iter2 = vportCollection.iterator(); iter2.hasNext();)
      			{
      				final DxfVPORT dxfVp = (DxfVPORT)iter2.next();
      				if( groupName == null)
      					groupName = dxfVp.name;

      				final ViewShape vshape = createTableView( dxfVp);
      				vshape.useClipShape = true;
                  final ViewportLayout layoutEntry = new ViewportLayout( modelSpace, defaultLayer, vshape);
            		layoutEntry.visible = debugLayouts;

      				entityHandler.register( layoutEntry, dxfVp);
                  vportGroup.add( layoutEntry);

                  groupBounds.addBounds( layoutEntry.getClipBounds());
      			}
      			
      			// An empty collection leaves groupName null, so no group is stored for it.
      			if( groupName != null)
                  viewportGroups.put( groupName, new ViewportGroup( vportGroup, groupBounds));
      		}

            // The "*ACTIVE" viewport group is only used when no layout was chosen above.
            if( activeLayout == null)
               activeLayout   = (ConvertedElement)viewportGroups.get( "*ACTIVE");
      	}

      	final DxfVIEW [] dxfViews = context.getViews();
      	if( dxfViews != null)
      	{
	      	// Named views become hidden clipped views of model space, keyed by name. A repeated
	      	// name replaces the earlier view.
	      	for( DxfVIEW dxfView : dxfViews)
	      	{
               final ViewShape vshape = createTableView( dxfView);
               vshape.useClipShape = true;
	            final ViewportLayout layoutEntry = new ViewportLayout( modelSpace, defaultLayer, vshape);
		   		layoutEntry.visible = false;

               entityHandler.register( layoutEntry, dxfView);

	            views.put( dxfView.name, layoutEntry);
	      	}
      	}
      }
      finally
      {
         converting  = false;
      }

      // Falls back to model space, which is still null when the drawing has no model space
      // entities.
      if( activeLayout == null)
         activeLayout   = modelSpace; 

   	context.setProgress( 1.0);	// Set progress bar to 100%
   }

   /**
    * Maps a layout to its content. The model and paper space blocks return the already converted
    * groups. Any other block is converted afresh, and a single resulting element is returned
    * unwrapped instead of inside a one-element group.
    */
   private ConvertedElement computeLayoutElement( DxfLAYOUT layout, DxfDocument context)
   {
      final DxfBLOCK block = context.getBlockByHandle( layout.getBlockHandle());
      if( block == null)
         return null;

      final String blockName = block.getBlockName();
      if( "*MODEL_SPACE".equalsIgnoreCase( blockName))
         return modelSpace;
      if( "*PAPER_SPACE".equalsIgnoreCase( blockName))
         return paperSpace;

      final DxfBLOCK namedBlock = context.getBlock( blockName);
      if( namedBlock == null)
         return null;

      final ShapeGroup collection = new ShapeGroup();
      namedBlock.accept( this, context, createChildContext( collection, null));
      return collection.size() == 1 ? collection.get( 0) : collection;
   }
   
   /**
    * Calls super.shouldSkip directly because shouldSkip in this class is overridden to call back
    * into this method.
    */
   private boolean isExcluded( DxfEntity entity, ConversionContext context)
   {
      return super.shouldSkip( entity, context) || entity.invisible;
   }

   /**
    * Builds the view shape for viewport settings. Status bit 1 gives a perspective shape, either
    * of bits 2 and 4 a circular shape, and otherwise a parallel shape. Bits 2 and 4 also switch on
    * front and back clipping.
    */
   private static ViewShape createViewShape( ViewportFlags vFlags)
   {
      final boolean perspective  = vFlags.isPerspective();
		final DxfPoint2D	vpCenter 	= new DxfPoint2D( vFlags.getCenter());
		final Rectangle2D originalBounds = new Rectangle2D.Double(
      											vpCenter.x - vFlags.getWidth() / 2.0,
      											vpCenter.y - vFlags.getHeight() / 2.0,
      											vFlags.getWidth(),
      											vFlags.getHeight());
      final boolean circularMode =
         (vFlags.getStatusFlags() & 6) != 0;

      final Transform3D orientation;
		// For non-perspective viewports the orientation is: translate by the view offset, rotate
		// from the view direction and twist, then move to the target. Perspective viewports are
		// only translated to the viewport centre.
		if( !perspective)
		{
   	   final Direction3D targetDir     = vFlags.getViewDirection();
   	   final Transform3D rotForTrgDir	= DxfEntity.getNormalTransform( targetDir).inverse();
   	   final Transform3D viewTransform	= TransformFactory.rotationZ( vFlags.getTwist()).multiply( rotForTrgDir);

   	   orientation = TransformFactory.translation( new Direction3D( vFlags.getTarget())).multiply( viewTransform).multiply( TransformFactory.translation( vFlags.getViewOffset()));
   	}
		else
		{
	      orientation = TransformFactory.translation( new Direction3D( vFlags.getCenter()));
		}

      /*
       * Compute the FOV based on the aspect ratio of the original
       * view shape and a FOV of 42.0 degrees
       */
		final double aspectRatio   = originalBounds.getWidth() / originalBounds.getHeight();

      final double originalFov   = 42.0;
      final double newFov        = originalFov / Math.sqrt( 1.0 + 1.0 / aspectRatio / aspectRatio);

      final ViewShape vshape;
      if( (vFlags.getStatusFlags() & 1) != 0)
      {
         vshape	= new PerspectiveShape(
            originalBounds,
            orientation, 
            2.0 * Math.atan( 0.5 * newFov / vFlags.getLensLength()));
      }
      else if( circularMode)
      {
         vshape   = new CircularShape( originalBounds, vFlags.getViewHeight(), orientation);
      }
      else
      {
         vshape   = new ParallelShape( originalBounds, vFlags.getViewHeight(), orientation);
      }
      vshape.setFrontClipping( false);
      vshape.setDirection( new Direction3D( 0, 0, 1));
      // The eye looks along +z from a distance equal to the view direction's length.
      vshape.setPosition( new Vector3D( 0, 0, vFlags.getViewDirection().length()));

      if( (vFlags.getStatusFlags() & 2) != 0)
      {
         vshape.setFrontClip( vFlags.getFrontClip());
         vshape.setFrontClipping( true);
      }

      if( (vFlags.getStatusFlags() & 4) != 0)
      {
         vshape.setBackClip( vFlags.getBackClip());
         vshape.setBackClipping( true);
      }
      return vshape;
   }

	@Override
	public final void visitContainer( EntityList entity, DxfDocument context, ConversionContext parentContext)
	{
		// Container children are converted into their own group, which is added to the parent
		// context only after every child has been visited.
		final ShapeGroup elementGroup = geometryFactory.createGroup( Transform3D.IDENTITY, entity.size());
		final ConversionContext elementContext = createChildContext( elementGroup, parentContext);

		for( Iterator iter = entity.getEntities().iterator(); iter.hasNext();)
		{
			final DxfEntity e = (DxfEntity)iter.next();

			e.accept( this, context, elementContext);
		}

		parentContext.add( elementGroup);
	}

   @Override
   public final void visitEntity( DxfEntity entity, DxfDocument context, ConversionContext conversionContext)
   {
      super.visitEntity( entity, context, conversionContext);
   }

   /**
    * Uses the first perspective viewport's layout when one was found, otherwise paper space, which
    * may be null.
    */
   public final ConvertedElement getDefaultLayout()
   {
      return firstViewportLayout != null ? firstViewportLayout : paperSpace;
   }

   public final Map getLayouts()
   {
      // The returned map is a read-only view of the live field, so it reflects later
      // convertDrawing calls.
      return Collections.unmodifiableMap( layouts);
   }

		public final Map getViewportGroups()
      {
		   return Collections.unmodifiableMap( viewportGroups);
      }

   public final Map getViews()
   {
	    return Collections.unmodifiableMap( views);
   }

   public final Map getNamedLayouts()
   {
      return Collections.unmodifiableMap( namedLayouts);
   }
   
      public final ConvertedElement getActiveLayout()
      {
         return activeLayout;
      }

   @Override
   protected final boolean shouldSkip( DxfEntity entity, Object context)
   {
      return isExcluded( entity, (ConversionContext)context);
   }

   @Override
   public final void visit( DxfEntity entity, DxfDocument context, Object conversionContext)
	{
		// Both visit overloads only cast the untyped context and forward to the typed handlers.
		super.visitEntity( entity, context, (ConversionContext)conversionContext);
	}

	@Override
	public final void visit( EntityList entity, DxfDocument context, Object conversionContext)
   {
		visitContainer( entity, context, (ConversionContext)conversionContext);
   }

	/**
	 * Converts a multiline element by element into one group. Filled elements become filled shapes
	 * in a plane frame. Unfilled elements become paths with their own linetypes.
	 */
	public final void visitMLine( DxfMLINE entity, DxfDocument context, Object conversionContext)
   {
      final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
         final MLinePart[] elements = entity.computeElements( context);
         if( elements.length > 0)
         {
            final ShapeGroup elementGroup = geometryFactory.createGroup( Transform3D.IDENTITY, elements.length);
            for( int i = 0; i < elements.length; i++)
            {
               final MLinePart element = elements[i];
               if( element.filled)
               {
   				   // The fill plane comes from the first segment: its normal is the cross product
   				   // of the segment direction and the miter direction.
   				   final MLineSegment segment	= (MLineSegment)Collections.unmodifiableList( entity.segments).get( 0);
                  final Direction3D trgDir  = DxfObject.toVector( segment.direction).cross( DxfObject.toVector( segment.miterDirection));
   				   final Transform3D trgDirToDir	= DxfEntity.getNormalTransform( trgDir);
   				   final Transform3D dirToTrgDir	= trgDirToDir.inverse();
   				   final Vector3D origin	= dirToTrgDir.transformPoint( segment.origin);
   				   final Transform3D trgToDir	   = TransformFactory.translation( origin).multiply( dirToTrgDir);
   		         // trgToView undoes the two steps of trgToDir in reverse order. The points are
   		         // stored in plane coordinates, and the element transform puts them back in place.
   		         final Transform3D trgToView     = trgDirToDir.multiply( TransformFactory.inverseTranslation( origin));

   		         final Polyline lt = element.path;
	               final ShapeBuilder sb   = ShapeBuilderFactory.create( lt.pointCount());
   			      for( Iterator iter = Collections.unmodifiableCollection( lt.points).iterator(); iter.hasNext();)
   			      {
   		            sb.add( trgToDir.transformPoint( (Vector3D)iter.next()));
   		         }

                  final ConvertedElement trg = geometryFactory.createShape( sb, true);
                  trg.setTransform( trgToView);
   			      trg.setColor( element.code);

                  elementGroup.add( trg);
               }
               else
               {
   		         // Linetypes off gives solid lines. A valid element linetype or a zero entity
   		         // scale gives solid when the scale is 0, otherwise the combined linetype scaled
   		         // by document scale times entity scale (2 × 0.5 = 1.0). Any other case passes
   		         // null.
   		         final double globalLineTypeScale = entity.lineTypeScale;
                  final LineTypeContext t;
                  if( !getUseLinetypes())
                     t = LineTypeContext.SOLID;
                  else if( DxfLTYPE.isValid( element.name, entity.layerRef) || globalLineTypeScale == 0.0)
                     t = (globalLineTypeScale == 0.0)
                           ? LineTypeContext.SOLID
                           : new LineTypeContext(
                               context.getLineTypeOf( element.name).combine(
                                  entity.layerRef.resolveLineStyle( cc.getInheritedLayer()),
                                  cc.getInheritedLineType()),
                               context.getLineTypeScale() * globalLineTypeScale);
                  else
   		            t = null; 

                  final ConvertedElement trg = convertPathTransformed( element.path, t, true, globalLineTypeScale, cc);
                  trg.setColor( element.code);

                  elementGroup.add( trg);
               }
            }
   		   handleEntityOutput( elementGroup, entity, context);

   			cc.add( applyEntityScale( elementGroup, entity, true));
         }
		}
	}
	public final void visitTolerance( DxfTOLERANCE entity, DxfDocument context, Object conversionContext)
	{
      final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
			convertBoundaryEntity( entity, entity, context, cc);
		}
	}
	/**
	 * Tessellates the region's ACIS body with the 0.01 option. Each face's index array becomes a
	 * closed loop over the shared point array.
	 */
	public final void visitRegion( DxfREGION entity, DxfDocument context, Object conversionContext)
   {
      final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
         try
         {
            final AcisDocument doc  = entity.getAcisDocument();
            final AcisModel brep = doc.postProcess(
				      		new AcisOptions(
               				0.01,
               				false));

            final IntArraySource[] faces   = brep.getFaces();
   			final Vector3D[] points	= brep.getPoints();
            
            final ShapeGroup lineCollection   = new ShapeGroup( faces.length);

   			for( int i = 0; i < faces.length; i++)
   			{
   				final int[] r			= faces[i].toArray();
               final ShapeLoop pl	= new ShapeLoop( r.length, true);

   				for( int j = 0; j < r.length; j++)
   				{
   					pl.addVertex( points[ r[j]]);
   				}

               lineCollection.add( pl);
   			}

            handleEntityOutput( lineCollection, entity, context);
            cc.add( lineCollection);
         }
         catch( AcisFormatException e)
         {
            Debug.warn( "Exception when converting %0: %1", entity, e);
         }
		}
   }

	public final void visitViewport( DxfVIEWPORT entity, DxfDocument context, Object conversionContext)
   {
		final ConversionContext cc = (ConversionContext)conversionContext;
		// Viewports are only handled during the paper space pass, and a status of zero or less
		// means the viewport is skipped entirely.
		if( !isExcluded( entity, cc) && converting)
		{
         if( entity.status <= 0)
            return;

         final ViewShape vshape = createViewShape( entity);

         if( (entity.getStatusFlags() & 2) != 0)
            vshape.setFrontClip( entity.getFrontClip());

         if( (entity.getStatusFlags() & 4) != 0)
         {
            vshape.setBackClip( entity.getBackClip());
            vshape.setBackClipping( true);
         }

         final ViewportLayout layoutEntry;

         // Perspective viewports show paper space and are not added to the current context. The
         // first one is remembered for layout selection. Other viewports show the resolved model
         // space and are added to the context.
         if( entity.isPerspective())
         {
            vshape.useClipShape = true;
            layoutEntry	= new ViewportLayout( paperSpace, context.getDefaultLayer(), vshape);
            handleEntityOutput( layoutEntry, entity, context);
            if( firstViewportLayout == null)
            {
            	firstViewportLayout 		= layoutEntry;
               firstViewportEntity     = entity;
            }
         }
         else
         {
            layoutEntry = new ViewportLayout( modelSpace, context.getDefaultLayer(), vshape);
            handleEntityOutput( layoutEntry, entity, context);
            cc.add( layoutEntry);
         }

         if( debugLayouts)
            namedLayouts.put( entity.toString(), layoutEntry);

         /*
          * Apply layer mask
          */
         final Collection layerMasks  =
               entity.frozenLayers == null ? null : Collections.unmodifiableCollection( entity.frozenLayers);
         // Frozen layers are stored by name in a new set, or null when there are none.
         if( layerMasks != null && !layerMasks.isEmpty())
         {
            layoutEntry.frozenLayers   = new HashSet();
            
            for( Iterator iter = layerMasks.iterator(); iter.hasNext();)
            {
               final DxfLAYER layer = (DxfLAYER)iter.next();
               layoutEntry.frozenLayers.add( layer.name);
            }
         }
         else
            layoutEntry.frozenLayers   = null;

		}
   }

	/**
	 * Builds the leader path, optionally as a fitted spline with a hook segment, then the
	 * arrowhead. The arrowhead is either a built-in shape or the dimension style's arrow block.
	 */
	public final void visitLeader( DxfLEADER entity, DxfDocument context, Object conversionContext)
	{
		final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
         final Vector3D[] vertices	= entity.getVertices();
         if( vertices.length <= 0)
            return;
         
         final DimStyleBase ds      = entity.getDimStyle( context);
         ShapeLoop pathEntity     = null;
         Vector3D lastVertex        = null;

         /*
          * Spline fit through the vertices
          */
         if( entity.splineFit && vertices.length >= 4)
         {
            /*
             * Compute bounds
             */
            final BoundsAccumulator bounds   = new BoundsAccumulator();
            for( int i = 0; i < vertices.length; i++)
            {
               lastVertex   = vertices[ i];
               bounds.add( lastVertex);
            }

            /*
             * Now, perform unity fitting 
             */
            final Vector3D min   = Vector3D.copyOf( bounds.min);
            final Vector3D max   = Vector3D.copyOf( bounds.max);
            
            final Direction3D extent  = max.sumAsVector( min);
            final Direction3D center   = new Direction3D(
                              0.5 * (min.x + max.x),
                              0.5 * (min.y + max.y),
                              0.5 * (min.z + max.z));

            // Points are scaled by 1 / fittingRadius around the centre before fitting. For
            // example, a radius of 5 shrinks them by 5, and the path transform scales back by 5. A
            // zero radius uses scale 1 to avoid dividing by zero.
            final double fittingRadius = extent.length() / 2.0;
            final double scaleRatio = fittingRadius == 0.0 ? 1.0 : fittingRadius;
            final Transform3D fittingTransform = TransformFactory.scaling( 1.0 / scaleRatio, 1.0 / scaleRatio, 1.0 / scaleRatio)
               .multiply( Matrix3D.translation( -center.x, -center.y, -center.z));

            /*
             * Clamped knot vector for a cubic spline
             */
            final int knotCount = vertices.length + 4;
            final double[] knots   = new double[ knotCount];
            knots[0]				= 0.0;
            knots[1]				= 0.0;
            knots[2]				= 0.0;
            knots[3]				= 0.0;
      		for( int j = 4; j < knots.length - 4; j++)
      			knots[j]				= j - 3;
            for( int j = knots.length - 4; j < knots.length; j++)
               knots[j]				= knots.length - 3 - 4;
		
            final SplineBuilder sb  = new SplineBuilder( 3);
            for( int i = 0; i < vertices.length; i++)
            {
               sb.add( new ControlPoint( fittingTransform.transformPoint( vertices[ i]), 1.0));
            }
         	sb.setKnots( knots);

            final Vector3D[]  points   = sb.evaluate( DxfSPLINE.CURVE_SEGMENTS, DxfSPLINE.CURVE_PRECISION);
            if( points != null)
            {
               // One extra vertex is reserved for the hook line when the leader has one.
               pathEntity  = geometryFactory.createPolyline( points.length + (entity.hasHookLine ? 1 : 0));
               if( pathEntity != null)
               {
                  final Transform3D transform = 
                        Matrix3D.translation( center.x, center.y, center.z).multiply(
                        TransformFactory.scaling( scaleRatio, scaleRatio, scaleRatio));

                  for( int i = 0; i < points.length; i++)
                     pathEntity.addVertex( points[ i]);

                  pathEntity.setTransform( transform);
               }
            }
         }
         
         /*
          * Use the original coordinates
          */
         if( pathEntity == null)
         {
      		pathEntity	= geometryFactory.createPolyline( vertices.length + (entity.hasHookLine ? 1 : 0));
   		
   			if( pathEntity != null)
   			{
               for( int i = 0; i < vertices.length; i++)
               {
            		lastVertex = vertices[ i];
   					pathEntity.addVertex( lastVertex);
               }
         	}
         }
   		
			if( pathEntity != null)
			{
			   if( entity.hasHookLine && lastVertex != null)
			   {
			      try
			      {
   				   // The annotation is looked up by handle. If it is not a DxfEntity, the
   				   // ClassCastException is logged and the leader is emitted without a hook.
   				   final DxfEntity annotation = (DxfEntity)context.getByHandle( entity.annotationHandle);
   				   if( annotation != null)
   				   {
   					   final Direction3D blockNormal = entity.getNormal();
   		      		blockNormal.normalize();
   					   final BoundsAccumulator bounds = annotation.getBounds( context); 

   					   if( bounds.isValid())
   					   {
   						   // When DIMTAD is 0 and DIMTVP is within ±0.7, the side of the
   						   // annotation bounds is picked from the normal component of lastVertex
   						   // combined with the bounds centre. Otherwise hookLineDirection decides:
   						   // false uses the max corner, true the min corner.
   						   final boolean horizontal = ds.getInt( "DIMTAD") != 0;
   						   final double verticalOffset = ds.getDouble( "DIMTVP");
   						   final Direction3D offset;
   						   if( !horizontal && verticalOffset >= -0.7 && verticalOffset <= 0.7)
   						   {
                           if( lastVertex.sumAsVector( bounds.getCenter()).dot( blockNormal) > 0.0)
                              offset = Vector3D.copyOf( bounds.max).sumAsVector( lastVertex);
                           else
                              offset = Vector3D.copyOf( bounds.min).sumAsVector( lastVertex);
                        }
   						   else if( !entity.hookLineDirection)
                           offset = Vector3D.copyOf( bounds.max).sumAsVector( lastVertex);
                        else
                           offset = Vector3D.copyOf( bounds.min).sumAsVector( lastVertex);

                        // The hook end point is the last vertex moved along the normalised entity
                        // normal by the projection of `offset` onto it. Only the normal component
                        // of the distance to the annotation bounds is used. The point goes into the
                        // path's own coordinates, which the fitted path scales and shifts.
                        pathEntity.addVertex( pathEntity.getTransform().inverse().transformPoint(
                           lastVertex.plus( blockNormal.scaled( blockNormal.dot( offset)))));
   					   }
   				   }
			      }
               catch( ClassCastException e)
               {
                  Debug.error( e);
               }
			   }
            handleEntityOutput( pathEntity, entity, context);

   	      cc.add( applyEntityScale( pathEntity, entity, false));

			   // An arrowhead needs at least two vertices. The style's arrow block, if present, is
			   // converted into a group placed by the arrow block transform. Otherwise the
			   // built-in shape is used, and only when both the shape and its transform exist.
			   if( entity.arrowHeadEnabled && vertices.length >= 2)
			   {
               final DxfBLOCK arrow    = ds.getArrowBlock( context);
               if( arrow == null)
         	   {
   	            final Shape arrowHead = entity.getArrowHeadShape( ds);
   				   final Transform3D arrowHeadTransform = entity.getArrowHeadTransform( 1.0);
      			   if( arrowHead != null && arrowHeadTransform != null)
      			   {
   	                  final ConvertedElement arrowHeadGroup = geometryFactory.createShape( arrowHead, true);
   	                  arrowHeadGroup.setTransform( arrowHeadTransform);

      				   handleEntityOutput( arrowHeadGroup, entity, context);

         		      cc.add( applyEntityScale( arrowHeadGroup, entity, false)); 
      			   }
               }
               else
               {
                  final ShapeGroup dimBlockGroup  = geometryFactory.createGroup( entity.getArrowBlockTransform( ds), 1);

                  arrow.accept( this, context, createChildContext( dimBlockGroup, cc));
               
                  handleEntityOutput( dimBlockGroup, entity, context);

         		   cc.add( applyEntityScale( dimBlockGroup, entity, false));
               }
            }
			}
		}
	}

	/**
	 * Solid hatches become filled boundary shapes. Pattern hatches become unfilled pattern
	 * outlines and produce nothing when the pattern shape is null.
	 */
	public final void visitHatch( DxfHATCH entity, DxfDocument context, Object conversionContext)
   {
		final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
			ConvertedElement pathEntity = null;

			if( entity.solidFill)
			{
				pathEntity = geometryFactory.createShape( entity.getBoundaryShape(), true);
			}
			else
			{
				final Shape shape	= entity.getPatternShape();

				if( shape != null)
					pathEntity = geometryFactory.createShape( shape, false);
			}
				
			if( pathEntity != null)
			{
				handleEntityOutput( pathEntity, entity, context);

	   		   cc.add( applyEntityScale( pathEntity, entity, true));
			}
				
			if( hatchBorders)
			{
				pathEntity = geometryFactory.createShape( entity.getBoundaryShape(), false);
				pathEntity.setColor( (short)7);
				handleEntityOutput( pathEntity, entity, context);
	   		   cc.add( applyEntityScale( pathEntity, entity, true));
			}
		}
   }

	public final void visitMText( DxfMTEXT entity, DxfDocument context, Object conversionContext)
	{
		final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
			// MText and tolerance entities share the boundary-entity conversion, with the entity
			// passed as both source and target.
			convertBoundaryEntity( entity, entity, context, cc);
		}
	}

	public final void visitSpline( DxfSPLINE entity, DxfDocument context, Object conversionContext)
   {
		final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
         final Polyline spline = entity.getPath();
         // A spline without a computed path produces no output.
         if( spline != null)
         {
            final ConvertedElement l = convertPathEntity( spline, entity, context, cc);
      		handleEntityOutput( l, entity, context);

            cc.add( applyEntityScale( l, entity, false));
         }
		}
   }

	public final void visitEllipse( DxfELLIPSE entity, DxfDocument context, Object conversionContext)
	{
		final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
			// Ellipses are flattened into segmentCount segments before path conversion.
			final ConvertedElement l = convertPathEntity( entity.toPolyline( segmentCount), entity, context, cc);
			handleEntityOutput( l, entity, context);

			cc.add( l);
		}
	}

	public final void visitLwPolyline( DxfLWPOLYLINE entity, DxfDocument context, Object conversionContext)
   {
		final ConversionContext cc = (ConversionContext)conversionContext;
		if( !isExcluded( entity, cc))
		{
			// Bit 1 of the flags closes the polyline and bit 0x80 selects width handling. For
			// example, flags 0x81 gives a closed polyline with width.
			final boolean polyClosed	= (entity.flags & 1) != 0;
			final boolean width		   = (entity.flags & 0x80) != 0;

			final ConvertedElement l = convertCurveSegments( entity.getVertices(), entity, polyClosed, width, context, cc);
			handleEntityOutput( l, entity, context);

			cc.add( l);
		}
   }

}
