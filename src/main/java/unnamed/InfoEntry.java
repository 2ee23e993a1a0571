package unnamed;

import java.util.MissingResourceException;

/**
 * One row of the information shown for a picked object: a label (a bundle key, optionally with
 * arguments), a value, the group code the value came from and optionally a linked object whose
 * own rows can be shown.
 */
public final class InfoEntry implements PlotSettingsSource
{
    private final String key;
    private final Object[] args;
    private final Object value;
    private final int code;
    private final int code2;
    private final AttributeSource link;

    private InfoEntry(String key, Object[] args, Object value, int code, int code2, AttributeSource link)
    {
        this.key = key;
        this.args = args;
        this.value = value;
        this.code = code;
        this.code2 = code2;
        this.link = link;
    }

    public static InfoEntry create(String key, Object value)
    {
        return new InfoEntry(key, null, value, -1, -1, null);
    }

    public static InfoEntry create(String key, Object value, int code)
    {
        return new InfoEntry(key, null, value, code, -1, null);
    }

    public static InfoEntry create(String key, double value, int code)
    {
        return create(key, Double.valueOf(value), code);
    }

    public static InfoEntry create(String key, int value, int code)
    {
        return create(key, Integer.valueOf(value), code);
    }

    public static InfoEntry create(String key, short value, int code)
    {
        return create(key, Short.valueOf(value), code);
    }

    public static InfoEntry create(String key, Object value, AttributeSource link)
    {
        return new InfoEntry(key, null, value, -1, -1, link);
    }

    public static InfoEntry create(String key, Object value, int code, AttributeSource link)
    {
        return new InfoEntry(key, null, value, code, -1, link);
    }

    /**
     * A value read from two group codes, e.g. text from 1 and 3.
     */
    public static InfoEntry create(String key, String value, int code, int code2)
    {
        return new InfoEntry(key, null, value, code, code2, null);
    }

    /**
     * A row whose label is formatted with the given arguments.
     */
    public static InfoEntry create(String key, Object[] labelArgs, Object value, int code)
    {
        return new InfoEntry(key, labelArgs, value, code, -1, null);
    }

    public static InfoEntry create(String key, Object[] labelArgs, double value, int code)
    {
        return create(key, labelArgs, Double.valueOf(value), code);
    }

    public static InfoEntry createLinked(String key, String value, int code, AttributeSource link)
    {
        return new InfoEntry(key, null, value, code, -1, link);
    }

    public static InfoEntry forHandle(String key, Handle handle, int code)
    {
        return create(key, handle, code);
    }

    public static InfoEntry forInt(String key, int value, int code)
    {
        return create(key, value, code);
    }

    public String getKey()
    {
        return key;
    }

    /**
     * The label text from the bundles; the key itself if no bundle has it.
     */
    public String getLabel()
    {
        try
        {
            return args != null ? Messages.format(key, args) : Messages.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * @return the group code, -1 if none
     */
    public int getCode()
    {
        return code;
    }

    /**
     * The group code(s) as shown, e.g. "1/3"; empty without code.
     */
    public String getCodeText()
    {
        return code < 0 ? "" : code2 < 0 ? String.valueOf(code) : code + "/" + code2;
    }

    /**
     * The label (the "property" column of the pick results).
     */
    public String getName()
    {
        return getLabel();
    }

    /**
     * The value (the "value" column of the pick results).
     */
    public Object getHandle()
    {
        return value;
    }

    /**
     * The group codes (the "groups" column of the pick results).
     */
    public String getDescription()
    {
        return getCodeText();
    }

    public AttributeSource getAttributeSource()
    {
        return link;
    }

    public String toString()
    {
        return getLabel() + " = " + value;
    }
}
