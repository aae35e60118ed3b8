package io.timesheet.sync;

/**
 * <p>StringUtil class.</p>
 */
public class StringUtil {
    /**
     * <p>containsIgnoreCase.</p>
     *
     * @param array an array of strings.
     * @param value a {@link java.lang.String} object.
     * @return true if the array contains the value, ignoring case.
     */
    public static boolean containsIgnoreCase(String[] array, String value) {
        // Two nulls count as a match; a null entry never matches a non-null value.
        for(String str : array) {
            if (value == null && str == null) return true;
            if (value != null && value.equalsIgnoreCase(str)) return true;
        }
        return false;
    }

    /**
     * Join an array of strings with the given separator.
     *
     * @param array an array of strings to join together
     * @param separator a separator string
     * @return a {@link java.lang.String} object.
     */
    public static String join(String[] array, String separator) {
        int len = array.length;
        // An empty array gives an empty string; one element is returned without a separator, and
        // null elements appear as "null".
        if (len == 0) return "";

        StringBuilder out = new StringBuilder();
        out.append(array[0]);
        for (int i = 1; i < len; i++) {
            out.append(separator).append(array[i]);
        }
        return out.toString();
    }
}
