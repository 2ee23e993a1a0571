/*
 * Looks up override groups either by numeric index or by name.
 */
package unnamed;

public interface DimStyleLookup {

    DxfGroup getOverride(int in_Index);

    DxfGroup getOverrideByName(String in_Name);

}
