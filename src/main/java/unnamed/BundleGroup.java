/*
 * Node that keeps its children in insertion order plus a key index over them. It writes the
 * children as nested XML in that order, and register passes the map on to each child in turn.
 * addNode puts every child in both collections, so a later child with an equal key replaces the
 * earlier one in entries while both stay in the list.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class BundleGroup extends BundleNode
{
  public final Map entries = new HashMap();
  private final List children = new LinkedList();

  public BundleGroup(Attributes attributes)
  {
    super(attributes);
  }

  protected BundleGroup()
  {
    super((String) null);
  }

  public final void addNode(final BundleNode node)
  {
    children.add(node);
    final String key = node.key();
    // Plain groups return a null key, so every nested group shares the single null entry of this
    // HashMap.
    entries.put(key, node);
  }

  /**
   * Groups add nothing themselves; only leaf resources decide whether they enter the map.
   */
  public final void register(Map m)
  {
    for(Iterator i = children.iterator(); i.hasNext(); )
    {
      BundleNode i18nNode = (BundleNode)i.next();
      i18nNode.register(m);
    }
  }

  protected final void writeBody(StringBuilder sb)
  {
    sb.append("\n");
    for(Iterator i = children.iterator(); i.hasNext(); )
    {
      BundleNode node = (BundleNode)i.next();
      sb.append(node.toXml());
    }
  }

  public String tagName()
  {
//noinspection HardCodedStringLiteral
    return "grp";
  }

  public String key()
  {
    return null;
  }
}
