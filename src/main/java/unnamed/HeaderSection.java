/*
 * Stores the header variables of a drawing as name-to-group entries. A list keeps first-insertion
 * order and a map holds the latest entry for each name. read consumes groups until ENDSEC,
 * tracking the current variable from group 9 and merging 10/20/30 coordinates into one vector that
 * is stored when the next variable or ENDSEC arrives. Version and code page are derived lazily
 * from $ACADVER and $DWGCODEPAGE and cached, and writes to those variables clear the caches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HEADER section of a DXF file.
 *
 */
public final class HeaderSection extends AbstractSection {
  // Members:
  
  private final Map entryMap;
  /**
   * Holds one entry per distinct name in first-seen order. Later writes replace the map entry but
   * not the list element, so the two can hold different objects for the same name.
   */
  private final List entries;

  /**
   * A null value means the code page must be recomputed by getCodePage.
   */
  private volatile CodePage codePage = null;
  private AcadVersion version;
  
  /**
   * Creates a new header section for the given
   * codepage and version.
   *
   *@param version	the Acad version for which to create the section
   *@param codePage	the code page to use
   *@return	the new HeaderSection object
   */
  static HeaderSection create(AcadVersion version, CodePage codePage) {
  	// Versions after R11_R12 get $ACADMAINTVER 0 and $HANDLING 1, while R11_R12 and earlier get
  	// $HANDLING 0. If setting a variable fails, the stack trace is printed and the partly filled
  	// header is still returned.
  	HeaderSection hdr = new HeaderSection();
  	
  	try {
	  	hdr.setVariable("$ACADVER", new StringGroupCode((short)1, version.toString()));
	  	if(version.compareTo(AcadVersion.R11_R12) > 0) {
	  		hdr.setVariable("$ACADMAINTVER", new ShortGroupCode((short)70, (short)0));
	  		hdr.setVariable("$HANDLING", new ShortGroupCode((short)70, (short)1));
  		} else {
	  		hdr.setVariable("$HANDLING", new ShortGroupCode((short)70, (short)0));
	  	}
	  	hdr.setVariable("$HANDSEED", new StringGroupCode((short)5, "1"));
	  	hdr.setVariable("$DWGCODEPAGE", new StringGroupCode((short)3, codePage.getName()));
  	} catch(DxfFileException ex) {
  		ex.printStackTrace();
  	}
  	
  	return hdr;
  }

  public HeaderSection() {
    super("HEADER");	//$NON-NLS-1$

    this.entryMap = new HashMap();
    this.entries = new ArrayList();
  }

  @Override
  public final void read(DxfLexer input, DxfDocument context)
    throws DxfFileException
  {
    DxfGroup tag = null;
    // Groups read before the first group 9 are stored under the empty name.
    String currentVariable = ""; //$NON-NLS-1$
    
    // Entity vector:
    Vector3D v = null;
    // These flags decide which form the vector is stored in. An x coordinate alone becomes a
    // RealEedEntry, x and y become a PointGroupCode, and any z coordinate gives a Point3GroupCode
    // with the whole vector.
    boolean yPresent = false;
    boolean zPresent = false;

    do {
      // Read next group:
      tag = input.nextGroup();
      // The vector of the last variable is still pending at ENDSEC, so it must be written out here
      // or it would be lost.
      if(tag.getGroupCode() == 0 && "ENDSEC".equals(tag.getStringValue())) { //$NON-NLS-1$
        // Write out current vector:
        if(v != null) {
          if(zPresent) {
            putVariable(currentVariable, new Point3GroupCode((short)10, v));
          } else if(yPresent) {
            putVariable(currentVariable, new PointGroupCode((short)10, v.x, v.y));
          } else {
            putVariable(currentVariable, new RealEedEntry((short)10, v.x));
          }
        }
        return;
      }

      switch(tag.getGroupCode()) {
        case 0:
		  // A group 0 other than ENDSEC means a new section started inside the header, and it is
		  // reported together with the input line number.
		  throw new DxfFileException("err!InHeader",	//$NON-NLS-1$
		    new Object[] { tag.getStringValue(), input.input.getLineNumber() });

        case 9:
          // Write out current vector:
          if(v != null) {
            if(zPresent) {
              putVariable(currentVariable, new Point3GroupCode((short)10, v));
            } else if(yPresent) {
              putVariable(currentVariable, new PointGroupCode((short)10, v.x, v.y));
            } else {
              putVariable(currentVariable, new RealEedEntry((short)10, v.x));
            }
            // Resetting the vector and flags keeps one variable's coordinates from leaking into
            // the next variable.
            v = null;
            yPresent = zPresent = false;
          }
          currentVariable = tag.getStringValue();
          break;

        case 40:
        	putVariable(currentVariable, tag);
        	break;
        	
        case 1:
          // Dwg version detection:
        	if(currentVariable.equals("$ACADVER")) {
        		context.info("   $ACADVER=" + tag.getStringValue()); //$NON-NLS-1$
        		// Cleared so getVersion parses the new value, and getCodePage (UTF-8 from AC1021) with it.
        		version = null;
        		codePage = null;
        	}
        	putVariable(currentVariable, tag);
        	break;

        case 70:
        	putVariable(currentVariable, tag);
        	break;
        	
        case 3:
          putVariable(currentVariable, tag);
       	  if(currentVariable.equals("$DWGCODEPAGE")) {
			  context.info("   $DWGCODEPAGE=" + tag.getStringValue()); //$NON-NLS-1$
        		
        	  // Update current codepage information:
        	  codePage = null;	// Fetch normally on-demand
        	  // For versions after V2007, getCodePage yields unicode whatever the variable says.
        	  CodePage pg = getCodePage();
        	  if(pg != CodePage.auto) {
	              // Check whether the code page can decode at all:
	              byte[] probeData = {'E', 'N', 'D', 'S', 'E', 'F'};
    	          // If the decoder returns the unsupported-encoding marker, the code page falls
    	          // back to auto.
    	          final String dummyResult = pg.getDecoder().decode(probeData, 0, probeData.length, '?');
        	    	if("?<UNSUPPORTED ENCODING>?".equals(dummyResult))
        	    		codePage = CodePage.auto;
        	    }
        	    
        	  // The warning fires both when the name lookup fell back to auto and when the probe
        	  // decode failed.
        	  if(codePage == CodePage.auto) {	// from above
				  context.warn("err!UnsupportedCodepage", new Object[] { tag.getStringValue(), String.valueOf(input.input.getLineNumber()) }); //$NON-NLS-1$
        	  }
          }
        	break;

        case 10:
          // Coordinates are read from the underlying input rather than from the tag. A y or z
          // group also records that its dimension was present.
          if(v == null) {
            v = new Vector3D();
          }
          v.x = input.input.readDouble();
          break;

        case 20:
          if(v == null) {
            v = new Vector3D();
          }
          yPresent = true;
          v.y = input.input.readDouble();
          break;

        case 30:
          if(v == null) {
            v = new Vector3D();
          }
          zPresent = true;
          v.z = input.input.readDouble();
          break;

        default:
          // Store any other variable:
          putVariable(currentVariable, tag);
          break;
      }
    } while(true);
  }

  /**
   * Returns the code page specified in the
   * header section;
   *
   *@return	the current code page
   */
  public final CodePage getCodePage() {
  	// Computed once and then cached until $ACADVER or $DWGCODEPAGE is written. Versions after
  	// V2007 always use unicode, and other versions use the named page, falling back to auto.
  	if(codePage == null) {
  		if(getVersion().isAfter(AcadVersion.V2007)) {
  			codePage = CodePage.unicode;
  		} else {
  			codePage = CodePage.forName(getString("$DWGCODEPAGE"), CodePage.auto);
  		}
  	}
    return codePage;
  }

  /**
   * Unlike setVariable, this stores the name exactly as given and clears no cache. read therefore
   * clears version and codePage itself for $ACADVER and $DWGCODEPAGE.
   */
  private void putVariable(String var, DxfGroup tag) {
    HeaderVariable entry = new HeaderVariable(var, tag);
    if(!entryMap.containsKey(var)) {
    	entries.add(entry);
    }
    entryMap.put(var, entry);
  }
  
  /**
   * Adds a missing "$" and uppercases the name, so "acadver" and "$acadver" both become
   * "$ACADVER".
   */
  static String normalizeName(String varName) {
    if(!varName.startsWith("$")) { //$NON-NLS-1$
      return "$" + varName.toUpperCase(); //$NON-NLS-1$
    } else {
      return varName.toUpperCase();
    }
  }
  
  // Access:
  
  public final String getString(String varName) {
  	return findStringValue(normalizeName(varName));
  }
  
  String findStringValue(String varName) {
  	DxfGroup tag = findVariable(varName);
  	if(tag != null) {
  		return tag.getStringValue();
  	} else {
  		return null;
  	}  		
  }

  public final boolean getBoolean(String varName, boolean defaultValue) {
  	// A variable that is present but not a short reads as 0 through getShort, and so yields false
  	// rather than the default.
  	if(entryMap.containsKey(HeaderSection.normalizeName(varName))) {
  		return getShort(varName, 0) != 0;
  	} else {
  		return defaultValue;
  	}
  }
  
  /**
   * Returns the default when the variable is absent or is not a ShortGroupCode. The int default is
   * narrowed to a short, so 70000 comes back as 4464.
   */
  public short getShort(String varName, int defaultValue) {
  	DxfGroup tag = findVariable(varName);
  	if(tag != null) {
  		try {
  			return ((ShortGroupCode)tag).value;
  		} catch(ClassCastException cex) {
  			// Ignore...
		}
  	}
  	
  	return (short)defaultValue;
  }

  /**
   * Returns a 16-bit or 32-bit integer variable; a variable of another type yields the default.
   */
  public final int getInt(String varName, int defaultValue) {
  	DxfGroup tag = findVariable(varName);
  	if(tag instanceof IntGroupCode) {
  		return ((IntGroupCode)tag).value;
  	}
  	return tag instanceof ShortGroupCode ? ((ShortGroupCode)tag).value : defaultValue;
  }

  /**
   * Only a RealEedEntry qualifies, so an integer variable yields the default rather than a
   * converted value.
   */
  public double getDouble(String varName, double defaultValue) {
  	DxfGroup tag = findVariable(varName);
  	if(tag != null) {
  		try {
  			return ((RealEedEntry)tag).value;
  		} catch(ClassCastException cex) {
  			// Ignore...
		}
  	}
  	
  	return defaultValue;
  }
  
  /**
   * Returns null when the variable is absent or its group cannot be cast to Point3GroupCode.
   */
  Vector3D getPoint(String varName) {
  	DxfGroup tag = findVariable(varName);
  	if(tag != null) {
  		try {
  			return ((Point3GroupCode)tag).getVector();
  		} catch(ClassCastException cex) {
  			return null;
		}
  	}
  	
  	return null;
  }
  
  private DxfGroup findVariable(String varName) {
    HeaderVariable hv = (HeaderVariable)entryMap.get(HeaderSection.normalizeName(varName));
    if(hv != null) {
      return hv.value;
    } else {
      return null;
    }  	
  }
  
  /**
   * A replaced variable keeps its original position in the list. Writing $DWGCODEPAGE or $ACADVER
   * clears the matching cache, so the next getter call derives it again.
   */
  public final void setVariable(String key, DxfGroup value) {
  	key = normalizeName(key);
	HeaderVariable entry = new HeaderVariable(key, value);
    HeaderVariable oldEntry =(HeaderVariable)entryMap.get(key);
    if(oldEntry == null) {
    	entries.add(entry);
    }
	entryMap.put(key, entry);
    if(key.equals("$DWGCODEPAGE")) {
    	codePage = null;
    } else if(key.equals("$ACADVER")) {
    	version = null;
    }
  }
  
  // Auto config:

  public final AcadVersion getVersion() {
  	// A missing or unparseable $ACADVER falls back to R11_R12, and that result is cached like a
  	// parsed one.
  	if(version == null) {
  		version = AcadVersion.parse(findStringValue("$ACADVER"));
  		if(version == null) {
  			version = AcadVersion.R11_R12;
  		}
  	}
  	return version;
  }
}
