/*
 * One mutable static integer layout resource id.
 */
package app.res.values;

public abstract class LayoutIds {
    public static int layoutId = 2130903586;
}
