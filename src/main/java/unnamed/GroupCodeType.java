package unnamed;

/**
 * The value type of a group code, following the group code ranges of the public DXF reference.
 */
public final class GroupCodeType
{
    public static final int UNKNOWN = 0;
    public static final int STRING = 1;
    /** 16-bit integer (also the 8-bit codes 280-289) */
    public static final int SHORT = 2;
    /** 32-bit integer */
    public static final int INT = 3;
    public static final int DOUBLE = 4;
    /** binary chunk */
    public static final int BINARY = 5;
    /** 64-bit integer */
    public static final int LONG = 6;
    public static final int BOOLEAN = 7;
    /** hexadecimal handle string */
    public static final int HANDLE = 8;

    private static final GroupCodeType[] TYPES = new GroupCodeType[9];
    static
    {
        for (int i = 0; i < TYPES.length; i++)
            TYPES[i] = new GroupCodeType(i);
    }

    private final int valueType;

    private GroupCodeType(int valueType)
    {
        this.valueType = valueType;
    }

    public int getValueType()
    {
        return valueType;
    }

    /**
     * @return true for the types whose value is text (strings, handles and unknown codes)
     */
    public boolean isText()
    {
        return valueType == STRING || valueType == HANDLE || valueType == UNKNOWN;
    }

    public static GroupCodeType forCode(int code)
    {
        return TYPES[valueTypeOf(code)];
    }

    private static int valueTypeOf(int c)
    {
        if (c >= 0 && c <= 9 || c >= 100 && c <= 104 || c >= 300 && c <= 309 || c >= 410 && c <= 419
              || c >= 430 && c <= 439 || c >= 470 && c <= 479 || c == 999 || c >= 1000 && c <= 1009 && c != 1004 && c != 1005)
            return STRING;
        if (c >= 10 && c <= 59 || c >= 110 && c <= 149 || c >= 210 && c <= 239 || c >= 460 && c <= 469
              || c >= 1010 && c <= 1059)
            return DOUBLE;
        if (c >= 60 && c <= 79 || c >= 170 && c <= 179 || c >= 270 && c <= 289 || c >= 370 && c <= 389
              || c >= 400 && c <= 409 || c >= 1060 && c <= 1070)
            return SHORT;
        if (c >= 90 && c <= 99 || c >= 420 && c <= 429 || c >= 440 && c <= 459 || c == 1071)
            return INT;
        if (c == 105 || c >= 320 && c <= 369 || c >= 390 && c <= 399 || c == 480 || c == 481 || c == 1005)
            return HANDLE;
        if (c >= 160 && c <= 169)
            return LONG;
        if (c >= 290 && c <= 299)
            return BOOLEAN;
        if (c >= 310 && c <= 319 || c == 1004)
            return BINARY;
        return UNKNOWN;
    }
}
