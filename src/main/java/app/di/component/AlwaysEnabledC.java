/*
 * Same shape as its siblings: isEnabled() has no condition and returns true.
 */
package app.di.component;

public abstract class AlwaysEnabledC {
    public static boolean isEnabled() {
        return true;
    }
}
