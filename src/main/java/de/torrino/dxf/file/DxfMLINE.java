/*
 * Parses the group codes of a DXF multiline entity into a start point, a style reference and a
 * list of segments, then turns them into drawable parts using the referenced multiline style.
 * handleShort, handleString and handleReal depend on file order: code 72 creates the segment list,
 * each code 11 opens a new segment, each code 74 opens a new parameter pair in the latest segment,
 * and codes 41 and 42 fill that pair. computeElements builds one path set per style element, plus
 * caps, join arcs, inner connections and an optional fill. emit feeds those points through a
 * transform into a sink, and addAttributes reports the parsed values.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.EntityKind;
import unnamed.DxfDocument;
import unnamed.Handle;
import unnamed.DxfBaseObject;
import unnamed.MLinePart;
import unnamed.MLineSegment;
import unnamed.ListPair;
import unnamed.ElementAttributes;
import unnamed.InfoEntry;
import unnamed.Polyline;
import unnamed.Messages;
import unnamed.PointSink;
import unnamed.Pair;
import unnamed.Vector3D;
import unnamed.Transform3D;
import unnamed.Direction3D;
import unnamed.ExtendedEntityVisitor;

public class DxfMLINE extends DxfEntity {

  /**
   * Set from code 2 and only reported in addAttributes.
   */
  private String styleName;
  /**
   * Set from code 340; computeElements resolves it to the DxfMLINESTYLE whose elements and flags
   * drive the geometry.
   */
  private Handle style;
  /**
   * Set from code 40; it multiplies the style offset of any element that has no explicit
   * parameters. The default 1.0 leaves offsets unchanged.
   */
  private double scaleFactor = 1.0;
  /**
   * Set from code 70; addAttributes labels 0, 1 and 2 as top, zero and bottom and prints any other
   * value as a number. computeElements does not read it.
   */
  private short justification = 1;
  /**
   * Set from code 71; bit 1 means has vertices, 2 closed, 4 suppress start caps and 8 suppress end
   * caps.
   */
  private short flags;
  /**
   * Set from codes 10, 20 and 30; only reported, since the geometry comes from the segment
   * origins.
   */
  private Vector3D startPoint = new Vector3D();
  /**
   * Set from code 73; computeElements returns no parts when it is zero, and adds caps, connections
   * and fill only when it is above one.
   */
  private short elementCount;

  /**
   * Stays null until code 72 creates it; each code 11 then appends one MLineSegment.
   */
  public List segments;


  @Override
  public final boolean handleShort(short code, short value, DxfDocument doc) {
    switch (code) {
      case 70:
        this.justification = value;
        return true;

      case 71:
        this.flags = value;
        return true;

      case 72:
        // The value is only an initial capacity; the list stays empty until the first code 11.
        this.segments = new ArrayList(value);
        return true;

      case 73:
        this.elementCount = value;
        return true;
    }

    // Codes 74 and 75 attach to the last segment. A 74 first appends a new ListPair, so each 74
    // starts the pair for the next element, and 75 then sizes the secondary list of that same
    // pair. The values themselves arrive later as codes 41 and 42.
    if (segments != null && !segments.isEmpty()) {
      MLineSegment currentSeg = (MLineSegment) segments.get(segments.size() - 1);
      if (code == 74) {
        currentSeg.items.add(new ListPair());
      }
      ListPair currentPair = (ListPair) currentSeg.items.get(currentSeg.items.size() - 1);
      switch (code) {
        case 74:
          currentPair.primary = new ArrayList(value);
          return true;

        case 75:
          currentPair.secondary = new ArrayList(value);
          return true;
      }
    }

    return super.handleShort(code, value, doc);
  }


  @Override
  public final boolean handleString(short code, String value, DxfDocument doc) {
    switch (code) {

      case 2:
        this.styleName = value;
        return true;

      case 340:
        this.style = Handle.parse(value);
        return true;
    }
    return super.handleString(code, value, doc);
  }


  @Override
  public final boolean handleReal(short code, double value, DxfDocument doc) {
    switch (code) {
      case 10:
      case 20:
      case 30:
        // code / 10 maps 10, 20 and 30 to axes 1, 2 and 3.
        setCoordinate(startPoint, code / 10, value);
        return true;

      case 40:
        this.scaleFactor = value;
        return true;

      // A new segment is appended, then break rather than return, so the block below stores this
      // same value as the new segment's origin x.
      case 11:
        this.segments.add(new MLineSegment());
        break;
    }

    if (segments != null && !segments.isEmpty()) {
      MLineSegment currentSeg = (MLineSegment) segments.get(segments.size() - 1);
      switch (code) {
        case 11:
        case 21:
        case 31:
          // Example: 21 / 10 = 2, so code 21 sets the origin's second coordinate.
          DxfEntity.setPointCoordinate(currentSeg.origin, code / 10, value);
          return true;

        case 12:
        case 22:
        case 32:
          // Code 12 lands in direction and code 13 in miterDirection. computeElements reads them as the
          // scaling and rotation directions.
          setCoordinate(currentSeg.direction, code / 10, value);
          return true;

        case 13:
        case 23:
        case 33:
          setCoordinate(currentSeg.miterDirection, code / 10, value);
          return true;

        default:
          // Any other code reads the latest pair; 41 appends to its primary list and 42 to its
          // secondary list, in file order, which is the order computeElements later reads.
          ListPair currentPair = (ListPair) currentSeg.items.get(currentSeg.items.size() - 1);
          if (code == 41) {
            currentPair.primary.add(Double.valueOf(value));
            return true;
          }
          if (code == 42) {
            currentPair.secondary.add(Double.valueOf(value));
            return true;
          }
      }
    }

    return super.handleReal(code, value, doc);
  }


  @Override
  public final String getDxfName() {
    return "MLINE";
  }


  @Override
  public final void emit(PointSink g, Transform3D tform, DxfDocument doc) {
    // Points go through tform in the order computeElements returns the parts, with the fill first
    // when there is one; part boundaries are not passed to the sink.
    MLinePart[] elements = computeElements(doc);
    for (int n = 0, nMax = elements.length; n < nMax; ++n) {
      Polyline lt = elements[n].path;
      for (Iterator t = Collections.unmodifiableCollection(lt.points).iterator(); t.hasNext();) {
        Vector3D ltp = (Vector3D) t.next();
        g.addPoint(tform.transformPoint(ltp));
      }
    }
  }


  @Override
  public final void addAttributes(DxfDocument doc, Collection dest) {
    super.addAttributes(doc, dest);
    String flagConnector = Messages.getString("valFLAG_CONNECTOR");
    // The resolved style is attached to both the name and the handle entries.
    DxfBaseObject styleEntity = doc.getByHandle(style);
    dest.add(InfoEntry.create("infMLINEstyleName", styleName, 2, styleEntity));
    dest.add(InfoEntry.create("infMLINEstyleHandle", style, 340, styleEntity));
    dest.add(InfoEntry.create("infMLINEscaleFactor", scaleFactor, 40));

    String justificationString;
    switch (justification) {
      case 0:
        justificationString = Messages.getString("valMLINE_JUSTIFICATION_TOP");
        break;
      case 1:
        justificationString = Messages.getString("valMLINE_JUSTIFICATION_NULL");
        break;
      case 2:
        justificationString = Messages.getString("valMLINE_JUSTIFICATION_BOTTOM");
        break;
      default:
        justificationString = Short.toString(justification);
    }
    dest.add(InfoEntry.create("infMLINEjustification", justificationString, 70));

    StringBuilder sb = new StringBuilder();
    if ((flags&1) != 0) sb.append(Messages.getString("valMLINE_FLAG_HAS_VERTICES")).append(flagConnector);
    if ((flags&2) != 0) sb.append(Messages.getString("valMLINE_FLAG_CLOSED")).append(flagConnector);
    if ((flags&4) != 0) sb.append(Messages.getString("valMLINE_FLAG_SUPPRESS_START_CAPS")).append(flagConnector);
    if ((flags&8) != 0) sb.append(Messages.getString("valMLINE_FLAG_SUPPRESS_END_CAPS")).append(flagConnector);
    // This drops the trailing connector. Example: flags 5 gives the has-vertices label, a
    // connector and the suppress-start-caps label, with nothing after the last label.
    if (sb.length() > 0) sb.setLength(sb.length() - flagConnector.length());
    dest.add(InfoEntry.create("infMLINEflags", sb.toString(), 71));
    // segments is null when no code 72 was read, and that case is reported as 0.
    dest.add(InfoEntry.create("infMLINEnrSegments", segments==null ? 0 : segments.size(), 72));
    dest.add(InfoEntry.create("infMLINEnrElements", elementCount, 73));
    dest.add(InfoEntry.create("infMLINEstartPoint", startPoint, 10));
  }


  /**
   * Returns the entity type descriptor object.
   */
  @Override
  public final EntityKind getKind() {
    return ExtendedEntityVisitor.mline;
  }


  @Override
  public final boolean attach(DxfDocument doc) {
    return super.attach(doc);
  }


  @Override
  public final void accept(ExtendedEntityVisitor visitor, DxfDocument doc, Object data) {
    visitor.visitMLine(this, doc, data);
  }


  public final MLinePart[] computeElements(DxfDocument doc) {
    if (elementCount == 0 || segments.isEmpty()) {
      return new MLinePart[0];
    }
    List l = new LinkedList();
    // The handle must resolve to a DxfMLINESTYLE for this cast to succeed.
    DxfMLINESTYLE style = (DxfMLINESTYLE)doc.getByHandle(this.style);
    ElementAttributes[] attrs = style.getElements();
    // per element: the start point of each segment
    List points = new ArrayList(attrs.length);
    // per element: the points of its dashes, each with a flag marking a dash end
    List segs = new ArrayList(attrs.length);
    int lastElement = attrs.length - 1;
    // Offsets are measured from the last element: element n gets (attrs[n].value -
    // attrs[last].value) * scaleFactor. Example: values 0.5 and -0.5 with scale 2 give 2.0 for
    // element 0 and 0 for the last.
    double currentPosition = -attrs[lastElement].value;
    for (Iterator iter = segments.iterator(); iter.hasNext();) {
      MLineSegment segment = (MLineSegment) iter.next();
      List items = Collections.unmodifiableList(segment.items);
      Vector3D origin = DxfObject.toPoint(segment.origin);
      // The miter direction moves a point across the line to its element, and the segment
      // direction moves it along the line.
      Direction3D rotation = DxfObject.toVector(segment.miterDirection);
      Direction3D scaling = DxfObject.toVector(segment.direction);
      for (int n = 0; n < attrs.length; ++n) {
        // The per-element lists are created during the first segment, so every later segment
        // appends to those same lists.
        if (segs.size()<=n) {
          segs.add(new LinkedList());
          points.add(new ArrayList(segments.size()));
        }
        double elementOffset = (attrs[n].value + currentPosition) * scaleFactor;
        List ds = items.size() > n ? ((ListPair) items.get(n)).primary : null;
        if (items.size() > n && !ds.isEmpty()) {
          // The first parameter is the distance along the miter from the segment origin to this
          // element.
          Vector3D pnt = origin.plus(rotation.scaled(((Double)ds.get(0)).doubleValue()));
          ((List) points.get(n)).add(pnt);
          if (ds.size()>1) {
            // The remaining parameters are distances along the segment direction; odd j starts a
            // dash and even j ends it. Example: [0.5, 0, 3, 4, 7] gives dashes from 0 to 3 and
            // from 4 to 7, each 0.5 along the miter.
            for (int j = 1; j < ds.size(); ++j) {
              Vector3D pn = pnt.plus(scaling.scaled(((Double)ds.get(j)).doubleValue()));
              ((List) segs.get(n)).add(new Pair(pn, Boolean.valueOf((j % 2) == 0)));
            }
          } else {
            ((List) segs.get(n)).add(new Pair(pnt, Boolean.FALSE));
          }
        } else {
          // empty segment
          if (!rotation.normalize() || !scaling.normalize()) {
            return new MLinePart[0];
          }
          double move = elementOffset;
          double f = 1.0;
          // n2 lies in the plane of both directions and is perpendicular to the segment direction,
          // so f is the cosine between the miter and that perpendicular. Dividing by f keeps the
          // perpendicular distance equal to elementOffset. Example: a miter 60 degrees off the
          // perpendicular gives f = 0.5, so an offset of 2 moves 4 along the miter.
          Direction3D n1 = rotation.cross(scaling);
          Direction3D n2 = n1.cross(scaling);
          if (n2.normalize()) {
            f = Math.abs(n2.dot(rotation));
          }
          // This avoids dividing by zero when the miter runs along the segment.
          if (f==0.0) f = 1.0;
          move /= f;
          Vector3D pnt = origin.plus(rotation.scaled(move));
          ((List) segs.get(n)).add(new Pair(pnt, Boolean.FALSE));
          ((List) points.get(n)).add(pnt);
        }
      }
    }
    boolean closed = (flags & 2) != 0;
    for (int n = 0; n < attrs.length; ++n) {
      ElementAttributes attr = attrs[n];
      short colorIndex = attr.colorIndex;
      // Element color 0 falls back to the entity's own color.
      if (colorIndex==0) colorIndex = getColorIndex();
      Polyline lt = null;
      for (Iterator i = ((List) segs.get(n)).iterator(); i.hasNext();) {
        Pair seg = (Pair) i.next();
        // A new polyline starts at the first pair and after each pair flagged as a dash end, so
        // each dash becomes its own part. Unflagged points join across segments.
        if (lt==null) {
          lt = new Polyline();
          l.add(new MLinePart(lt, attrs[n].linetypeName, colorIndex));
        }
        lt.addPoint((Vector3D) seg.first);
        if (((Boolean)seg.second).booleanValue()) lt = null;
      }
      // Flag 2 closes only the trailing open run.
      if (closed && lt != null) {
        lt.close();
      }
    }
    if (elementCount>1) {
      short colIndex = getColorIndex();
      // lastIndex is the last segment's position in the element lists; firsts and lasts hold the
      // two outermost elements.
      int lastIndex = ((List) points.get(0)).size()-1;
      List firsts = (List) points.get(0), lasts = (List) points.get(lastElement);
      Polyline startArc = null, endArc = null;
      // Unless entity flag 4 suppresses start caps, style flags 16, 64 and 32 add the start line,
      // the outer arc and the inner arcs.
      if ((flags & 4) == 0) {
        // start: optional cap line and arcs
      	if ((style.getFlags() & 16)!=0) {
          Polyline startCap = new Polyline(2);
          startCap.addPoint((Vector3D) firsts.get(0));
          startCap.addPoint((Vector3D) lasts.get(0));
          l.add(new MLinePart(startCap, colIndex));
      	}
      	if ((style.getFlags() & 64)!=0) {
          startArc = buildJoinArc((Vector3D) firsts.get(0),
              (Vector3D) lasts.get(0),
              DxfObject.toVector(((MLineSegment) segments.get(0)).direction));
          if (startArc!=null) l.add(new MLinePart(startArc, colIndex));
      	}
      	if ((style.getFlags() & 32)!=0) {
        // Each element n is paired with its mirror lastElement-n, moving inward. Example: with 5
        // elements, n is only 1, which pairs elements 1 and 3.
        for (int n = 1; n < points.size()/2; ++n) {
            Polyline arc = buildJoinArc((Vector3D) ((List) points.get(n)).get(0),
                (Vector3D) ((List) points.get(lastElement-n)).get(0),
                DxfObject.toVector(((MLineSegment) segments.get(0)).direction));
            if (arc!=null) l.add(new MLinePart(arc, colIndex));
          }
      	}
      }
      if ((flags & 8) == 0) {
        // end: optional cap line and arcs
      	if ((style.getFlags() & 256)!=0) {
          Polyline endCap = new Polyline(2);
          endCap.addPoint((Vector3D) firsts.get(lastIndex));
          endCap.addPoint((Vector3D) lasts.get(lastIndex));
          l.add(new MLinePart(endCap, colIndex));
      	}
      	if ((style.getFlags() & 1024)!=0) {
          endArc = buildJoinArc((Vector3D) firsts.get(lastIndex),
              (Vector3D) lasts.get(lastIndex),
              DxfObject.toVector(((MLineSegment) segments.get(lastIndex)).direction).scaled(-1.0));
          if (endArc!=null) l.add(new MLinePart(endArc, colIndex));
      	}
      	if ((style.getFlags() & 512)!=0) {
        for (int n = 1; n < points.size()/2; ++n) {
            Polyline arc = buildJoinArc((Vector3D) ((List) points.get(n)).get(lastIndex),
                (Vector3D) ((List) points.get(lastElement-n)).get(lastIndex),
                DxfObject.toVector(((MLineSegment) segments.get(lastIndex)).direction).scaled(-1.0));
            if (arc!=null) l.add(new MLinePart(arc, colIndex));
          }
      	}
      }
      if ((style.getFlags() & 2)!=0) {
        // add internal connections
        for (int n = 1; n < lastIndex; ++n) {
          Polyline conn = new Polyline(2);
          conn.addPoint((Vector3D) firsts.get(n));
          conn.addPoint((Vector3D) lasts.get(n));
          l.add(new MLinePart(conn, colIndex));
        }
      }
      if ((style.getFlags() & 1)!=0) {
        // add filler
        Polyline quad = new Polyline(2*firsts.size()+100);
        for (Iterator iterator = firsts.iterator(); iterator.hasNext();) {
          quad.addPoint((Vector3D) iterator.next());
        }
        if (endArc!=null) {
          Polyline endArcCopy = endArc;
          for (Iterator iterator = Collections.unmodifiableCollection(endArcCopy.points).iterator(); iterator.hasNext();) {
            Vector3D p = (Vector3D) iterator.next();
            quad.addPoint(p);
          }
        }
        Collections.reverse(lasts);
        for (Iterator iterator = lasts.iterator(); iterator.hasNext();) {
          quad.addPoint((Vector3D) iterator.next());
        }
        if (startArc!=null) {
          Polyline startArcCopy = startArc;
          List copy = new ArrayList(Collections.unmodifiableCollection(startArcCopy.points));
          Collections.reverse(copy);
          for (Iterator iterator = copy.iterator(); iterator.hasNext();) {
            Vector3D p = (Vector3D) iterator.next();
            quad.addPoint(p);
          }
        }
        quad.close();
        colIndex = style.getFillColor();
        // A style fill color of 0 falls back to the entity color.
        if (colIndex==0) colIndex = getColorIndex();
        // Inserting at index 0 puts the fill before every outline in the returned array.
        l.add(0, new MLinePart(quad, colIndex, true));
      }
    }
    return (MLinePart[]) l.toArray(new MLinePart[l.size()]);
  }

  /**
   * Makes a half circle arc from p1 to p2.
   * @param p1 start point
   * @param p2 end point
   * @param center direction used to orient the arc
   * @return an arc, or <code>null</code> if both points are the same
   */
  private static Polyline buildJoinArc(Vector3D p1, Vector3D p2, Direction3D center) {
    Direction3D n1 = p2.sumAsVector(p1);
    // When halfLength is zero, null is returned and the callers skip the arc.
    double halfLength = 0.5*n1.length();
    Polyline arc = null;
    if (halfLength>0) {
      // By the identity n1 × (n1 × c) = n1(n1·c) − c|n1|², the tangent is perpendicular to n1 and
      // points against the part of center that is perpendicular to n1, so the arc bulges away from
      // center.
      Direction3D tangent = n1.cross(n1.cross(center));
      tangent.normalize();
      Vector3D middle = new Vector3D(0.5*(p1.x+p2.x), 0.5*(p1.y+p2.y), 0.5*(p1.z+p2.z));
      arc = new Polyline(37);
      double angle = -Math.PI/2.0;
      // The loop samples every 5 degrees from -90 up to just below 90; p2 is appended afterwards
      // so the arc ends exactly on the second point.
      while (angle<Math.PI/2.0) {
        double radius = Math.sin(angle);
        double offset = Math.cos(angle);
        // At angle = -90° the point is middle - n1/2, and at +90° it is middle + n1/2. The sideways
        // offset peaks at halfLength at 0°.
        arc.addPoint(middle.plus(n1.scaled(radius*0.5)).plus(tangent.scaled(halfLength*offset)));
        angle += 5.0*Math.PI/180.0;
      }
      arc.addPoint(p2);
    }
    return arc;
  }

}
