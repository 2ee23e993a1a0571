package unnamed;

/**
 * Dimension style values, addressed either by variable index or by name.
 */
public interface DimStyleLookup {

    DxfGroup getByIndex(int in_Index);

    DxfGroup getByName(String in_Name);

}
