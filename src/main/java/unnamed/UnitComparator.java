/*
 * Orders units by their names in the set locale, ignoring case. setLocale is meant to be called
 * before sorting, as UnitSystemEditor does.
 */
package unnamed;

import java.util.Comparator;
import java.util.Locale;

public class UnitComparator implements Comparator
{
  Locale locale;
  
  
  public void setLocale( final Locale l )
  {
    this.locale = l;
  }


  public int compareUnits( final UnitChoice u1, final UnitChoice u2 )
  {
    return u1.name( this.locale ).compareToIgnoreCase( 
      u2.name( this.locale ) );
  }
  
  
  public int compare( final Object o1, final Object o2 )
  {
    return compareUnits( (UnitChoice)o1, (UnitChoice)o2 );
  }
}
