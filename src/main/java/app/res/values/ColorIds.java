/*
 * Three mutable static integer color resource ids.
 */
package app.res.values;

public abstract class ColorIds {
    public static int colorOne = 2131099766;
    public static int colorTwo = 2131099767;
    public static int colorThree = 2131099768;
}
