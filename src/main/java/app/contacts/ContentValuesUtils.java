/*
 * Reads a string from ContentValues, turning a missing or null entry into an empty string.
 */
package app.contacts;

import android.content.ContentValues;

public abstract class ContentValuesUtils {
    public static final String getString(ContentValues values, String str) {
        String value = values.getAsString(str);
        return value == null ? "" : value;
    }
}
