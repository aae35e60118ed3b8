/*
 * Composable helper that keeps one DefaultNavHostEngine in the composition and reuses it across
 * recompositions. A new engine is built only when nothing is stored yet or when the alignment
 * argument is judged changed.
 */
package app.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.navigation.NavHostEngine;
import app.ui.AlignmentsHolder;

public abstract class NavHostEngineKt {
    public static final NavHostEngine rememberNavHostEngine(AlignmentsHolder navHostContentAlignment, Composer composer, int changed, int defaults) {
        composer.U(-34827970);
        // Bit 0 of defaults set means the caller left out the alignment, so the companion default
        // replaces it.
        if ((defaults & 1) != 0) {
            navHostContentAlignment = AlignmentsHolder.Companion.getDefault();
        }
        if (ComposerKt.H()) {
            ComposerKt.traceEventStart(-34827970, changed, -1, "com.ramcosta.composedestinations.rememberNavHostEngine (DefaultNavHostEngine.kt:29)");
        }
        composer.U(-522660770);
        int n = changed & 6;
        // Worked cases: changed=4 gives n=4, so invalid is true without calling T; changed=0 gives
        // 0^6=6>4, so T decides; changed=2 gives 2^6=4, which is not >4, and n=2, so invalid is
        // false.
        boolean invalid = ((((changed & 0xe) ^ 6) > 4 && composer.T(navHostContentAlignment)) || n == 4);
        Object value = composer.A();
        // The stored value is kept unless invalid is true or the slot still holds the Composer
        // empty sentinel; otherwise a new engine is built with the current alignment.
        if (invalid || value == Composer.Companion.getEmpty()) {
            value = new DefaultNavHostEngine(navHostContentAlignment);
            composer.r(value);
        }
        DefaultNavHostEngine engine = (DefaultNavHostEngine)value;
        composer.O();
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
        composer.O();
        return engine;
    }
}
