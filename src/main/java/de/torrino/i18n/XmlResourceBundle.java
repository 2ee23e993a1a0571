package de.torrino.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import unnamed.BundleAttributes;
import unnamed.BundleResource;
import unnamed.BundleType;
import unnamed.BundleXmlHandler;

/**
 * A resource bundle read from an <code>&lt;i18n&gt;</code> XML file. The file's tree is kept, so
 * {@link #getRoot}<code>.toXml()</code> writes it back.
 */
public class XmlResourceBundle extends ResourceBundle
{
  /** The value types a <code>res</code> element may name, by type name. */
  private static final Map types = new HashMap();

  static
  {
    types.put(BundleType.STRING.getName(), BundleType.STRING);
  }

  private BundleAttributes root;
  /** The resources by key, as BundleResource nodes. */
  private final Map resources = new HashMap();

  public XmlResourceBundle(InputStream in) throws IOException
  {
    try
    {
      SAXParserFactory.newInstance().newSAXParser().parse(in, new BundleXmlHandler(this));
    }
    catch(SAXException | ParserConfigurationException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  protected Object handleGetObject(String key)
  {
    final BundleResource r = (BundleResource)resources.get(key);
    return r==null ? null : r.value;
  }

  public Enumeration getKeys()
  {
    return Collections.enumeration(resources.keySet());
  }

  public static Map getTypes()
  {
    return types;
  }

  public static BundleAttributes getRoot(XmlResourceBundle bundle)
  {
    return bundle.root;
  }

  public static void setRoot(XmlResourceBundle bundle, BundleAttributes root)
  {
    bundle.root = root;
  }

  public static Map getResources(XmlResourceBundle bundle)
  {
    return bundle.resources;
  }

  /** Appends <code> name="value"</code>, with the value escaped for an XML attribute. */
  public static void appendAttribute(StringBuilder sb, String name, String value)
  {
    sb.append(' ').append(name).append("=\"").append(escapeXml(value)).append('"');
  }

  /** Escapes the characters that XML text and attributes cannot hold literally. */
  public static String escapeXml(String s)
  {
    final StringBuilder sb = new StringBuilder(s.length());
    for(int i = 0; i<s.length(); i++)
    {
      final char c = s.charAt(i);
      switch(c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\n': sb.append("&#10;"); break;
        case '\r': sb.append("&#13;"); break;
        case '\t': sb.append("&#9;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Escapes a resource key: backslashes, and characters outside printable ASCII as
   * <code>\\uXXXX</code>, as in properties files.
   */
  public static String escape(String s)
  {
    final StringBuilder sb = new StringBuilder(s.length());
    for(int i = 0; i<s.length(); i++)
    {
      final char c = s.charAt(i);
      if(c=='\\')
        sb.append("\\\\");
      else if(c<0x20 || c>0x7e)
        sb.append(String.format("\\u%04x", (int)c));
      else
        sb.append(c);
    }
    return sb.toString();
  }

  /** Reverses {@link #escape}. */
  public static String unescape(String s)
  {
    final StringBuilder sb = new StringBuilder(s.length());
    for(int i = 0; i<s.length(); i++)
    {
      final char c = s.charAt(i);
      if(c=='\\' && i+1<s.length())
      {
        final char n = s.charAt(++i);
        if(n=='u' && i+4<s.length())
        {
          sb.append((char)Integer.parseInt(s.substring(i+1, i+5), 16));
          i += 4;
        }
        else
          sb.append(n);
      }
      else
        sb.append(c);
    }
    return sb.toString();
  }
}
