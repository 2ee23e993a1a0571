package unnamed;

import java.awt.Container;

import org.xml.sax.Attributes;

public class ParserBase
{
  Container container;
  Attributes attributes;
  
  
  private ParserBase( Container parent, Attributes atts, byte b )
  {
    this.container = parent;
    this.attributes = atts;
  }


  ParserBase( Container parent, Attributes atts )
  {
    this( parent, atts, (byte)0 );
  }

  public ParserBase() {}


  /**
   * Chooses the reader by the integer version in the header: below VERSION_LIMIT_1 gives V1, below
   * VERSION_LIMIT_2 gives V2, and anything higher gives V3.
   */
  public static AcisReader createReader( EntityTable table, String what )
    throws AcisFormatException
  {
    // read header fields
    SatHeader header = new SatHeader( what );

    final String versionString = header.readVersion();

    if( versionString != null )
    {
      try
      {
        final int version = Integer.parseInt( versionString );

        // create appropriate reader
        if( version < SatVersions.VERSION_LIMIT_1 )
        {
          return new AcisReaderV1( table, version, header );
        }
        else if( version < SatVersions.VERSION_LIMIT_2 )
        {
          return new AcisReaderV2( table, version, header );
        }
        else
        {
          return new AcisReaderV3( table, version, header );
        }
      }
      catch( NumberFormatException nfe )
      {
        // A version that is not numeric is wrapped with its cause; a missing version throws
        // without a message.
        throw new AcisFormatException( "Failed to read SAT version number!", 
          nfe );
      }
    }
    else
    {
      throw new AcisFormatException();
    }
  }


  /**
   * Reads three doubles from the stream in x, y, z order.
   */
  public static Vector3D readVector( AcisReader reader ) throws AcisFormatException
  {

    double x = reader.readDouble();
    double y = reader.readDouble();
    double z = reader.readDouble();

    return new Vector3D( x, y, z );
  }


  public static Direction3D readCamera( AcisReader reader )
    throws AcisFormatException
  {
    // Java evaluates arguments left to right, so the three reads fill the parameters in stream
    // order.
    return new Direction3D( 
      reader.readDouble(), reader.readDouble(), reader.readDouble() );
  }
}
