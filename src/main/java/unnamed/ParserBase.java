/*
 * Holds a container and SAX attributes for parser subclasses. It offers static helpers that read
 * SAT data: one picks an AcisReader by the header's version number, and the others read three
 * doubles into a vector or a direction.
 */
package unnamed;

import java.awt.Container;

import org.xml.sax.Attributes;

public class ParserBase
{
  Container container;
  Attributes attributes;
  
  
  /**
   * The byte argument is never read; it only gives this constructor a signature separate from the
   * two-argument one that calls it.
   */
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
   * Chooses the reader by the integer version in the header: below RECORD_NUMBERS_FROM gives
   * AcisReaderBefore700, below ASM_FROM gives AcisReaderFrom700, and anything higher gives
   * AcisReaderFrom21200.
   */
  public static AcisReader createReader( EntityTable table, String satText )
    throws AcisFormatException
  {
    // read header fields
    SatTokenizer tokens = new SatTokenizer( satText );

    // A null version ends in an AcisFormatException with no message.
    final String versionString = tokens.readVersion();

    if( versionString != null )
    {
      try
      {
        // A version string that is not an integer becomes an AcisFormatException carrying the
        // NumberFormatException as its cause.
        final int version = Integer.parseInt( versionString );

        // create appropriate reader
        if( version < SatVersions.RECORD_NUMBERS_FROM )
        {
          // The same tokenizer that read the version is handed to the chosen reader.
          return new AcisReaderBefore700( table, version, tokens );
        }
        else if( version < SatVersions.ASM_FROM )
        {
          return new AcisReaderFrom700( table, version, tokens );
        }
        else
        {
          return new AcisReaderFrom21200( table, version, tokens );
        }
      }
      catch( NumberFormatException nfe )
      {
        throw new AcisFormatException( "Failed to read SAT version number!", 
          nfe );
      }
    }
    else
    {
      throw new AcisFormatException();
    }
  }


  public static Vector3D readVector( AcisReader reader ) throws AcisFormatException
  {

    // The values are read in x, y, z order from the stream.
    double x = reader.readDouble();
    double y = reader.readDouble();
    double z = reader.readDouble();

    return new Vector3D( x, y, z );
  }


  public static Direction3D readDirection( AcisReader reader )
    throws AcisFormatException
  {
    // Java evaluates arguments left to right, so the three inline reads fill x, y and z in stream
    // order, just as in readVector.
    return new Direction3D( 
      reader.readDouble(), reader.readDouble(), reader.readDouble() );
  }
}
