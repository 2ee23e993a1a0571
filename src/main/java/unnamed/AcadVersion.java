package unnamed;

import java.util.Collection;
import java.util.Collections;

/**
 * Defines versions of AutoCAD via its last format version.
 */
public final class AcadVersion
      implements Comparable
{
    private final static AcadVersion R5 = new AcadVersion("R5", 1, 50);
    private final static AcadVersion R6 = new AcadVersion("R6", 2, 10);
    /**
     * The minor code defaults to 0, so toString gives "AC1002" with no fraction.
     */
    private final static AcadVersion R7 = new AcadVersion("R7", 1002);
    private final static AcadVersion R8 = new AcadVersion("R8", 1003);
    private final static AcadVersion R9 = new AcadVersion("R9", 1004);
    private final static AcadVersion R10 = new AcadVersion("R10", 1006);
    private final static AcadVersion R11Alias;
    /**
     * R11Alias refers to this same instance.
     */
    public final static AcadVersion R11_R12 = R11Alias = new AcadVersion("R11/R12", 1009);
    public final static AcadVersion R13 = new AcadVersion("R13", 1012);
    public final static AcadVersion R14 = new AcadVersion("R14", 1014);
    private final static AcadVersion V2000Alias;
    public final static AcadVersion V2000 = V2000Alias =
          new AcadVersion("2000/2000i/2002/", 1015);
    private final static AcadVersion V2000Ref = V2000;
    private final static AcadVersion V2004Alias;
    private final static AcadVersion V2004 = V2004Alias =
          new AcadVersion("2004/2005/2006", 1018);
    private final static AcadVersion V2004Ref = V2004;
    private final static AcadVersion V2007Alias;
    public final static AcadVersion V2007 = V2007Alias =
          new AcadVersion("2007/2008/2009", 1021);
    private final static AcadVersion V2007Ref = V2007;
    private final static AcadVersion V2010 = new AcadVersion("2010", 1024);

    /**
     * List of all versions, ordered ascending.
     */
    private final static AcadVersion[] ALL_VERSIONS =
          {R5, R6, R7, R8, R9, R10,
                R11_R12, R13, R14, V2000, V2004, V2007, V2010};

    /**
     * Major code for versions, non-zero.
     */
    private final int majorCode;
    /**
     * Minor code for versions.
     */
    private final int minorCode;

    private AcadVersion(String name, int majorCode)
    {
        this(name, majorCode, 0);
    }

    private AcadVersion(String name, int majorCode, int minorCode)
    {
        this.majorCode = majorCode;
        this.minorCode = minorCode;
    }


    public String toString()
    {
        // Only versions with a minor code show it. For example R5 gives "AC1.50" and R14 gives
        // "AC1014".
        if (this.minorCode != 0)
            return "AC" + this.majorCode + "." + this.minorCode;
        else
            return "AC" + this.majorCode;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof AcadVersion))
            return false;
        AcadVersion other = ((AcadVersion) o);
        if (this.majorCode != other.majorCode || this.minorCode != other.minorCode)
            return false;
        return true;
    }

    public int hashCode()
    {
        // This is built from the same two fields as equals, so equal versions hash alike.
        int hash = this.majorCode;
        hash = hash * 29 + this.minorCode;
        return hash;
    }

    /**
     * {@inheritDoc}
     *
     * @param o
     * @return a subtraction of the major code; if this is zero,
     *         the subtraction of the minor code
     */
    public int compareTo(Object o)
    {
        if (this == o)
            return 0;
        // A non-AcadVersion argument fails this cast with a ClassCastException. The subtraction
        // sorts by major code first, then minor code.
        AcadVersion other = ((AcadVersion) o);
        if (this.majorCode == other.majorCode)
            return this.minorCode - other.minorCode;
        else
            return this.majorCode - other.majorCode;
    }

    /**
     * Returns whether this version is the same as or later than the given one.
     *
     * @param referenceVersion the version to compare with
     * @return <CODE>true</CODE> if this version is not earlier
     */
    public boolean isAfter(AcadVersion referenceVersion)
    {
        // Despite the name, this is inclusive. A version is "after" itself.
        if (this.majorCode > referenceVersion.majorCode ||
              (this.majorCode == referenceVersion.majorCode &&
                    this.minorCode >= referenceVersion.minorCode))
            return true;
        else
            return false;
    }

    public boolean isAfterR12()
    {
        // This compares only the major code. R11/R12 gives false and R13 or later gives true.
        if (this.majorCode > R11_R12.majorCode)
            return true;
        else
            return false;
    }

    /**
     * Tries to parse the string and find an AutoCAD version.
     *
     * @param version a string of length 6 starting with <CODE>AC</CODE>
     * @return the first known AutoCAD version which is the same or later, the latest known one
     *         for a later version, or <CODE>null</CODE> if the string is not valid.
     */
    public static AcadVersion parse(String version)
    {
        if (version != null &&
              version.length() == 6 &&
              version.startsWith("AC"))
        {
            try
            {
                // The four characters after "AC" are read as a number. For example, "AC1016" gives
                // 1016.0. That first matches V2004 (1018), so an in-between code maps to the next
                // known version.
                double v = Double.parseDouble(version.substring(2));
                for (int i2 = 0, n2 = ALL_VERSIONS.length; i2 < n2; i2++)
                {
                    AcadVersion av = ALL_VERSIONS[i2];
                    // "AC2.10" gives 2.1, which matches R6 exactly.
                    if (v <= av.majorCode + av.minorCode / 100.0)
                        return av;
                }
                // A later version (AC1027, AC1032) is read as the latest known one.
                return V2010;
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns all versions.
     *
     * @return all versions.
     */
    public static Collection getAll()
    {
        return Collections.unmodifiableCollection(AppParameters.toList(ALL_VERSIONS));
    }
}
