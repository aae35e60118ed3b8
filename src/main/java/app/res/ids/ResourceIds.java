/*
 * Two mutable static integer resource ids.
 */
package app.res.ids;

public abstract class ResourceIds {
    public static int firstId = 2131231057;
    public static int secondId = 2131231134;
}
