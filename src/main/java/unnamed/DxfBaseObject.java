/*
 * Base class for parsed drawing objects. It tracks the object's handle, owner handle, reactor
 * handles and extension-dictionary handle, and keeps the document's handle registry in step
 * through setHandle. handleString consumes handle, 102-bracket, 330 and 360 groups, using flag
 * bits to remember which bracketed group is open, and passes everything else to the superclass.
 * addAttributes builds descriptive entries from the class name, file position, extended data and
 * handle.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A (dxf-) base object.
 */
public abstract class DxfBaseObject extends de.torrino.dxf.file.DxfObject implements AttributeSource {
  /** the object handle, if any */
  public Handle handle;
    
  /** the handle of the owner object */
  Handle ownerHandle;
  
  /** the (optional) list of reactor handles */
  private List reactors;

  /** the handle of the extension dictionary, if any */
  public Handle xDictionaryHandle;

  /**
   * Bit 1 is set while a {ACAD_REACTORS group is open. Bit 2 is set while a {ACAD_XDICTIONARY
   * group is open.
   */
  protected int flags;

  // Construction:
  
  public DxfBaseObject(DxfBaseObject src) {
  	super(src);
    handle = src.handle;
    // The reactor list goes through copyList, so the copy does not take the source's list field
    // directly.
    reactors = copyList(src.reactors);
    xDictionaryHandle = src.xDictionaryHandle;
    ownerHandle = src.ownerHandle;
  }
  
  public DxfBaseObject() {
  }

  /**
   * Unregisters the previous handle from the document before registering the new one, so the
   * registry never keeps this object under a stale handle. A null h leaves the object
   * unregistered.
   */
  protected final void setHandle(Handle h, DxfDocument context) {
  	if(handle != null) {
  		context.removeHandle(handle, this);
  	}
  	
  	handle = h;
  	
    if(h != null) {
      context.putHandle(h, this);
    }
  }

  /**
   * A fresh handle from the document is taken when the object has none, or when another object is
   * already registered under this handle. The final putHandle then registers the object under its
   * current handle.
   */
  public final void assignHandle(DxfDocument context) {
    DxfBaseObject other;
    if(handle == null
    || (other = context.getByHandle(handle)) != null
    && other != this) {
      setHandle(context.nextHandle(), context);
    }
    context.putHandle(handle, this);
  }

  @Override
  public boolean handleString(short code, String s, DxfDocument context) {
  	if(code == handleCode()) {
      setHandle(Handle.parse(s), context);
  		return true;
  	} else {
      switch(code) {
      	case 102:
      	  // Reactor data
      	  if((flags & 1) == 0 && "{ACAD_REACTORS".equals(s)) {
      	    flags |= 1;
      	    return true;
          } else if((flags & 1) != 0 && "}".equals(s)) {
      	    flags &= ~1;
      	    return true;
      	  }
      	  // Extension dictionary
      	  if((flags & 2) == 0 && "{ACAD_XDICTIONARY".equals(s)) {
      	    flags |= 2;
      	    return true;
          } else if((flags & 2) != 0 && "}".equals(s)) {
      	    flags &= ~2;
      	    return true;
      	  }
      	  break;
      	
      	case 330:
      	  // Inside the reactor bracket, each 330 group is appended to a lazily created list.
      	  // Outside it, a 330 group sets the owner handle only while getOwner returns null.
      	  if((flags & 1) != 0) {
      	    if(reactors == null) {
      	      reactors = new LinkedList();
      	    }
	        reactors.add(Handle.parse(s));
	        return true;
	        
      	  } else if(getOwner() == null) {
      	    ownerHandle = Handle.parse(s);
  	        return true;
  	      }
      	  break;

      	case 360:
      	  if((flags & 2) != 0) {
	      	  xDictionaryHandle = Handle.parse(s);
  	        return true;
  	      }
      	  break;
      }
      	    
      // Groups not consumed above, including a 102 string that matches no bracket rule, go to the
      // superclass handler.
      return super.handleString(code, s, context);
    }
  }
  
  protected short handleCode() {
    return 5;
  }
  
  public boolean isSubclassed() {
    return false;
  }
  
  public void addAttributes(DxfDocument context, Collection attributes) {
    String clazz = getClass().getName();
    // Strips everything up to and including the last ".Dxf", so a class named unnamed.DxfLINE is
    // reported as LINE.
    int dotDxf = clazz.lastIndexOf(".Dxf");
    if(dotDxf >= 0) {
      clazz = clazz.substring(dotDxf + 4);
    }
    attributes.add(InfoEntry.create("infObjectType", clazz));
    attributes.add(InfoEntry.create("infFilePos", new Integer(getFilePosition())));
    
    EedReader eed = getEed();
    if(eed != null) {
    	AppEedGroup eeds[] = (AppEedGroup[])eed.entries.toArray(
    		new AppEedGroup[eed.entries.size()]);
    	for(int i = 0; i < eeds.length; i++) {
      	attributes.add(
      		InfoEntry.create("infEED", eeds[i].appName, eeds[i]));
      }
    }
    
    if(handle != null) {
      attributes.add(InfoEntry.create("infHandle", handle, handleCode()));
    }
  }
}
