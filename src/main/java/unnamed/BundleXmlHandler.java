/*
 * SAX handler that builds a bundle's node tree and resource map from XML. The i18n element sets
 * the bundle root and pushes it. Each grp and action element is added to the group on the top of
 * the stack and then pushed. Each res element is added to that group, and its text is collected
 * until its end tag. i18n must therefore open before any other element, since each parent is taken
 * from the stack top. At the i18n end tag the resource map is cleared and rebuilt by registering
 * the whole tree.
 */
package unnamed;

import de.torrino.i18n.XmlResourceBundle;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class BundleXmlHandler extends DefaultHandler
{
  private BundleResource currentResource;
  private final StringBuilder textBuffer = new StringBuilder();

  private XmlResourceBundle bundle;

  private final Stack stack = new Stack();

  public BundleXmlHandler(XmlResourceBundle bundle)
  {
    this.bundle = bundle;
  }
  public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
//noinspection HardCodedStringLiteral
    if("res".equals(qName))
    {
      currentResource = new BundleResource(attributes);
      // Clearing at each res start keeps only this element's text; text read elsewhere also builds
      // up here but is dropped at this point.
      textBuffer.setLength(0);
      BundleGroup c = (BundleGroup)stack.peek();
      c.addNode(currentResource);
    }
//noinspection HardCodedStringLiteral
    else if("action".equals(qName))
    {
      BundleAction action = new BundleAction(attributes);
      BundleGroup c = (BundleGroup)stack.peek();
      c.addNode(action);
      //noinspection unchecked
      stack.push(action);
    }
//noinspection HardCodedStringLiteral
    else if("grp".equals(qName))
    {
      BundleGroup group = new BundleGroup(attributes);
      BundleGroup c = (BundleGroup)stack.peek();
      c.addNode(group);
      //noinspection unchecked
      stack.push(group);
    }
    else //noinspection HardCodedStringLiteral
      if("i18n".equals(qName))
      {
        XmlResourceBundle.setRoot(bundle, new BundleAttributes(attributes));
        final String version = XmlResourceBundle.getRoot(bundle).version;
        if(version==null)
          throw new SAXException("No attribute " + "version" + " " + "in" + " <" + qName + "> " + "tag!");
        final int v;
        try
        {
          // The version must parse to exactly 1: "2" fails the check, and "1.0" fails to parse and
          // gets the same message.
          v = Integer.parseInt(version);
          if(v!=1)
            throw new SAXException("File format version mismatch: need 1 but have " + version);
        }
        catch(NumberFormatException e)
        {
          throw new SAXException("File format version mismatch: need 1 but have " + version);
        }

        //noinspection unchecked
        stack.push(XmlResourceBundle.getRoot(bundle));
      }
  }

  public final void endElement(String uri, String localName, String qName)
  {
//noinspection HardCodedStringLiteral
    if("res".equals(qName))
    {
      // Inheriting resources keep a null value; otherwise the collected text goes through the
      // resource type's fromText.
      currentResource.value = currentResource.inherit ? null : currentResource.type.fromText(textBuffer.toString());
      // Every res, inheriting or not, is put in the map while parsing; the rebuild at the i18n end
      // replaces these entries.
      XmlResourceBundle.getResources(bundle).put(currentResource.key, currentResource);
      currentResource =null;
    }
//noinspection HardCodedStringLiteral
    else if("action".equals(qName))
    {
      stack.pop();
    }
//noinspection HardCodedStringLiteral
    else if("grp".equals(qName))
    {
      stack.pop();
    }
       else //noinspection HardCodedStringLiteral
         if("i18n".equals(qName))
         {
           // After clear and register, the map holds only non-inheriting resources reachable from
           // the root.
           XmlResourceBundle.getResources(bundle).clear();
           XmlResourceBundle.getRoot(bundle).register(XmlResourceBundle.getResources(bundle));
           stack.pop();
         }
  }

  public final void characters(char[] ch, int start, int length)
  {
    // The parser may deliver one text run in several chunks, so each chunk is appended.
    textBuffer.append(new String(ch, start, length));
  }

  public final void ignorableWhitespace(char[] ch, int start, int length)
  {
    textBuffer.append(new String(ch, start, length));
  }

}
