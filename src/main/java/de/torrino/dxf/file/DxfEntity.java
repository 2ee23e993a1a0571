package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.BoundsAccumulator;
import unnamed.Direction3D;
import unnamed.DxfFileException;
import unnamed.DxfBaseObject;
import unnamed.DxfDocument;
import unnamed.EntityContainer;
import unnamed.EntityKind;
import unnamed.EntityList;
import unnamed.EntityVisitor;
import unnamed.ExtendedEntityVisitor;
import unnamed.PointSink;
import unnamed.InfoEntry;
import unnamed.LineStyle;
import unnamed.Matrix3D;
import unnamed.Messages;
import unnamed.Transform3D;
import unnamed.Vector3D;

/**
 * Base class for entities inside the ENTITIES section.
 */
abstract public class DxfEntity extends DxfBaseObject
{
	/**
	 * See {@linkplain #getLineTypeName()}
	 */
	private String lineTypeName = "BYLAYER";

	/**
	 * Name of the layer this entity is on.
	 */
	public String layerName = "0";

	/**
	 * See {@linkplain #getElevation()}
	 */
	double elevation;

	/**
	 * Thickness of an entity, extruded along the upward direction.
	 */
	public double thickness;

	/**
	 * Line type scaling.
	 */
	public double lineTypeScale = 1.0;

	/**
	 * Invisibility flag.
	 */
	public boolean invisible = false;

	/**
	 * See {@linkplain #getColorIndex()}
	 */
	protected short colorIndex = 256;

	/**
	 * Model or paper space? true = Paper Space.
	 */
	public boolean paperSpace;

	/**
	 * Line weight (group code 370).
	 */
	private short lineWeight;

	/**
	 * Vector for the upward direction, used when transforming
	 * the entity with the {@linkplain #getTransform()} matrix.
	 */
	public Direction3D upwardDir = new Direction3D(0, 0, 1);

	/**
	 * Indicates the default normal {@literal (0,0,1)}.
	 */
	private boolean defaultNormal = true;

	/**
	 * default: false, but is set to true when an elevation or a z coordinate is read.
	 */
	boolean hasElevation;

	/**
	 * Layout tab name (group code 410).
	 */
	private String layoutTabName;

	/**
	 * Reference to associated layer table entry.
	 */
	public DxfLAYER layerRef;

	protected DxfEntity()
	{
	}

	/**
	 * The upward vector gets a new Direction3D, so normalizing it in attach leaves the source
	 * untouched. layerRef is not copied; attach looks it up again.
	 */
	protected DxfEntity(DxfEntity other)
	{
		super(other);
		lineTypeName = other.lineTypeName;
		layerName = other.layerName;
		elevation = other.elevation;
		thickness = other.thickness;
		lineTypeScale = other.lineTypeScale;
		invisible = other.invisible;
		colorIndex = other.colorIndex;
		paperSpace = other.paperSpace;
		upwardDir = new Direction3D(other.upwardDir);
		defaultNormal = other.defaultNormal;
		hasElevation = other.hasElevation;
		lineWeight = other.lineWeight;
		layoutTabName = other.layoutTabName;
	}

	/**
	 * Set one coordinate of a point.
	 *
	 * @param v     point
	 * @param idx   coordinate index (1 = x, 2 = y, 3 = z; setting z marks an elevation)
	 * @param value value
	 */
	@Override
	protected final void setCoordinate(Vector3D v, int idx, double value)
	{
		// Indices other than 1 to 3 are ignored.
		switch (idx)
		{
			case 1:
				v.x = value;
				return;
			case 2:
				v.y = value;
				return;
			case 3:
				// Any z coordinate counts as an elevation, even a zero one.
				hasElevation = true; // implicit elevation!!
				v.z = value;
		}
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		switch (code)
		{
			case 38:
				hasElevation = true;
				elevation = value;
				return true;
			case 39:
				thickness = value;
				return true;
			case 48:
				lineTypeScale = value;
				return true;
			case 210:
			case 220:
			case 230:
				// 210/220/230 minus 200, divided by 10, gives index 1/2/3.
				setCoordinate(upwardDir, ((code - 200) / 10), value);
				return true;
			default:
				return super.handleReal(code, value, doc);
		}
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		switch (code)
		{
			case 60:
				invisible = value != 0;
				return true;
			case 62:
				colorIndex = value;
				return true;
			case 67:
				paperSpace = value != 0;
				return true;
			case 370:
				lineWeight = value;
				return true;
			default:
				return super.handleShort(code, value, doc);
		}
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		switch (code)
		{
			case 6:
				lineTypeName = value;
				return true;
			case 8:
				// Trimmed so that the name used for the layer lookup carries no surrounding
				// spaces.
				layerName = value.trim();
				return true;
			case 410:
				layoutTabName = value;
				return true;
			default:
				return super.handleString(code, value, doc);
		}
	}

	@Override
	public boolean attach(DxfDocument doc)
	{
		// reduce to unit vectors
		double len = upwardDir.length();
		// Normalizes the extrusion direction. A zero vector has no direction, so attach returns
		// false before the layer lookup and the base attach.
		if (len != 1)
		{
			if (len == 0) return false;
			upwardDir.scale(1 / len);
		}
		// Only an exact +z normal counts as the default. Example: (0,0,5) normalizes to (0,0,1)
		// and qualifies, while (0,0,-1) does not.
		defaultNormal = (upwardDir.x == 0
			&& upwardDir.y == 0
			&& upwardDir.z > 0);
		if (layerName == null) layerName = "0";
		layerRef = doc.findLayer(layerName, true);
		if (isUnsupported()) doc.warnUnknownEntity(getDxfName());

		return super.attach(doc);
	}

	/**
	 * Indicates that this entity terminates a section.
	 */
	public boolean isSectionEnd()
	{
		return false;
	}

	/**
	 * Return transformation matrix for user coordinates.
	 * {@code null} is returned if the matrix is the identity and can thus
	 * be omitted.
	 *
	 * @return a transformation matrix or {@code null} if the matrix is the identity.
	 */
	public final Transform3D getTransform()
	{
		// Skipping the identity lets callers avoid a matrix multiply for plain entities.
		if (defaultNormal && getElevation() == 0) return null;
		return buildTransform(upwardDir, getElevation());
	}

	public static Transform3D getNormalTransform(Direction3D otherFront)
	{
		// Copied so that normalizing does not change the caller's vector.
		Direction3D front = new Direction3D(otherFront);
		front.normalize();
		return buildTransform(front, 0);
	}

	private static Transform3D buildTransform(Direction3D front, double elevation)
	{
		Direction3D left;
		// Arbitrary axis algorithm. A normal within 1/64 of the z axis in x and y builds its x
		// axis from world Y × N, any other normal from world Z × N.
		if (Math.abs(front.x) < 1.0 / 64 && Math.abs(front.y) < 1.0 / 64)
		{
			left = new Direction3D(front.z, 0, -front.x);
		} else
		{
			left = new Direction3D(-front.y, front.x, 0);
		}
		left.normalize();
		// The columns are x = left, y = up and z = front, with a translation of front * elevation.
		// Example: front (0,0,1) gives left (1,0,0), up (0,1,0), an unrotated frame lifted by the
		// elevation.
		Direction3D up = front.cross(left);

		return new Matrix3D(left.x, up.x, front.x, front.x * elevation,
			left.y, up.y, front.y, front.y * elevation,
			left.z, up.z, front.z, front.z * elevation);
	}

	/**
	 * Return transform matrix or identity
	 */
	public final Transform3D getTransformOrIdentity()
	{
		Transform3D u = getTransform();
		return (u != null) ? u : Transform3D.IDENTITY;
	}

	/**
	 * Chain transformation matrix to existing transformation matrix.
	 */
	public final Transform3D transform(Transform3D trans)
	{
		Transform3D u = getTransform();
		// Returns trans itself when the entity needs no transform.
		return (u != null) ? trans.multiply(u) : trans;
	}

	private String getLineTypeName()
	{
		if (lineTypeName == null) return "BYLAYER";
		return lineTypeName;
	}

	/**
	 * Elevation, added to world z coordinate.
	 *
	 * @return elevation
	 */
	public double getElevation()
	{
		return elevation;
	}

	/**
	 * Entity color as a color index. 0 means "BYBLOCK", 256 means "BYLAYER".
	 *
	 * @return entity color as a color index.
	 */
	public final short getColorIndex()
	{
		return colorIndex;
	}

	/**
	 * Accept an entity visitor. By default the visitor's {@code visit} method is invoked.
	 *
	 * @param visitor the visitor that is invited.
	 * @param doc     document for the current entity
	 * @param aux     auxiliary data that is applied to a visitor.
	 */
	public void accept(EntityVisitor visitor, DxfDocument doc, Object aux)
	{
		visitor.visit(this, doc, aux);
	}

	public void accept(ExtendedEntityVisitor visitor, DxfDocument doc, Object aux)
	{
		accept((EntityVisitor) visitor, doc, aux);
	}

	/**
	 * Return an entity container owned by this entity.
	 *
	 * @return null by default
	 */
	public EntityContainer getLayerTable()
	{
		return null;
	}

	/**
	 * Return the innate name of the entity.
	 */
	public abstract String getDxfName();

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.createLinked("infLayer", layerName, 8, layerRef));
		v.add(InfoEntry.createLinked("infLineType", getLineTypeName(), 6, doc.getLineType(getLineTypeName())));
		Object co;
		// 0 and 256 are listed by name; any other index is listed as a number.
		switch (colorIndex)
		{
			case 0:
				co = "BYBLOCK";
				break;
			case 256:
				co = "BYLAYER";
				break;
			default:
				co = new Short(colorIndex);
		}
		v.add(InfoEntry.create("infColor", co, 62));
		if (elevation != 0) v.add(InfoEntry.create("infElevation", elevation, 38));
		if (thickness != 0) v.add(InfoEntry.create("infThickness", thickness, 39));
		v.add(InfoEntry.create("infTile", Messages.getString(paperSpace ? "valPaperSpace" : "valModelSpace"), 67));
		// These attributes are listed only for documents with header handling.
		if (doc.hasHeaderHandling())
		{
			v.add(InfoEntry.create("infVisibilityFlag", Messages.getString(invisible ? "valInvisible" : "valVisible"), 60));
			v.add(InfoEntry.create("infLtScale", lineTypeScale, 48));
			if (layoutTabName != null) v.add(InfoEntry.create("infLayoutTabName", layoutTabName, 410));
		}
		if (!defaultNormal) v.add(InfoEntry.create("infUpwardDir", upwardDir, 210));
	}

	public final void setColorIndex(short colorIndex)
	{
		if (colorIndex < 0 || colorIndex > 256)
			throw new IllegalArgumentException("Unallowed color index " + colorIndex);
		this.colorIndex = colorIndex;
	}

	/**
	 * Set new layer
	 */
	public final void setLayer(DxfLAYER layer)
	{
		layerRef = layer;
		setLayerName(((DxfTable) layer).name);
	}

	/**
	 * Forcibly sets a new name of the selected layer.
	 * The referenced {@link DxfLAYER} is released if its name differs.
	 *
	 * @param name the new layer name
	 */
	public final void setLayerName(String name)
	{
		layerName = name;
		if (layerRef != null)
		{
			// A reference to a layer of another name is dropped, so layerRef never points to a
			// layer other than the named one.
			if (!((DxfTable) layerRef).name.equals(name)) layerRef = null;
		}
	}

	/**
	 * Emit the geometry of the entity to the given graphics.
	 */
	public abstract void emit(PointSink g, Transform3D uniTrans, DxfDocument doc);

	/**
	 * Calculate the bounds of the entity and return them as an
	 * {@code BoundsAccumulator}.
	 *
	 * @param doc   the document the entity is attached to
	 * @return the accumulated bounds
	 */
	public final BoundsAccumulator getBounds(DxfDocument doc)
	{
		BoundsAccumulator g = new BoundsAccumulator();
		// Emits with the identity, so the bounds are in world coordinates.
		emit(g, Transform3D.IDENTITY, doc);
		return g;
	}

	/**
	 * Return the child entity model of this entity.
	 *
	 * @param doc current document
	 * @return null by default
	 * @see #getLayerTable()
	 */
	public EntityList getEntityModel(DxfDocument doc)
	{
		return null;
	}

	/**
	 * Return the kind of this entity.
	 *
	 * @return null by default
	 */
	public EntityKind getKind()
	{
		return null;
	}

	public final boolean isLineTypeValid()
	{
		return DxfLTYPE.isValid(lineTypeName, layerRef);
	}

	/**
	 * Entity types returning true are reported to the document when attached: placeholders for
	 * types this reader does not know.
	 *
	 * @return false by default
	 */
	public boolean isUnsupported()
	{
		return false;
	}

	/**
	 * Entities that lists refuse: the terminators of sections, blocks and sequences.
	 */
	public boolean isRejected()
	{
		return isTerminator();
	}

	/**
	 * Returns the first format version (the number of "ACxxxx") that knows this entity type; R12
	 * entities are never reported, so the base gives R13.
	 */
	public int getVersionCode()
	{
		return 1012;
	}

	/**
	 * Tells whether sub-records (VERTEX, ATTRIB ... up to SEQEND) follow this entity in the file.
	 * Asked after the entity's own groups are read.
	 */
	public boolean hasSubEntities()
	{
		return false;
	}

	/**
	 * Receives an attached sub-record; only called when {@link #hasSubEntities()} is true.
	 */
	public void addSubEntity(DxfEntity sub, DxfDocument doc) throws DxfFileException
	{
		throw new DxfFileException("err!Syntax", sub.getFilePosition());
	}

	/**
	 * Prepares the entity for drawing: looks up its layer and line type, which marks them used.
	 */
	public void draw(DxfDocument doc)
	{
		layerRef = doc.findLayer(layerName, true);
		doc.getLineType(getLineTypeName());
	}

	/**
	 * Gives the entity a handle when the document uses handles.
	 */
	public void write(DxfDocument doc)
	{
		assignHandle(doc);
	}

	/**
	 * Return a {@link LineStyle} representer for this entity's line type.
	 *
	 * @param doc the document in which to look for the line types.
	 * @return a line style for the line type of this entity.
	 */
	public final LineStyle getLineType(DxfDocument doc)
	{
		return doc.getLineTypeOf(lineTypeName);
	}

	/**
	 * Return a {@link LineStyle} representer for this line type.
	 *
	 * @param doc       the document in which to look for the line types.
	 * @param layer     the layer to resolve the line style against.
	 * @param direction the global line style value.
	 * @return the combined line style.
	 * @see #getLineType(DxfDocument)
	 */
	public final LineStyle resolveLineType(DxfDocument doc, DxfLAYER layer, LineStyle direction)
	{
		return getLineType(doc).combine(layerRef.resolveLineStyle(layer), direction);
	}

	@Override
	public final String getName()
	{
		return getDxfName();
	}
}
