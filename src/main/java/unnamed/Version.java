package unnamed;

import java.util.regex.Pattern;

public final class Version implements Comparable
{
    private static final Pattern separatorPattern = Pattern.compile("\\.|_");
    private final int[] parts;

    public Version(final String versionString)
    {
        final String[] strings = separatorPattern.split(versionString);
        parts = new int[strings.length];
        for (int i = 0; i < strings.length; i++)
        {
            parts[i] = Integer.parseInt(strings[i].replaceAll("^(\\d*).*$", "0$1")); // "21-ea" counts as 21
        }
    }

    public final int compareTo(final Object o)
    {
        final Version other;
        other = (Version)o;
        for (
                int i = 0, count = Math.min(parts.length, other.parts.length);
                i < count;
                ++i)
        {
            final int diff;
            if ((diff = parts[i] - other.parts[i]) != 0)
            {
                return diff;
            }
        }
        // So far, all segments are the same. Return the difference of the
        // length of the version strings; the longer version is newer.
        return parts.length - other.parts.length;
    }
}
