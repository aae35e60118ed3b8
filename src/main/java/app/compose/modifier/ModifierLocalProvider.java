/*
 * Modifier element that is handed a source scope through provide.
 */
package app.compose.modifier;

import androidx.compose.ui.Modifier;

public interface ModifierLocalProvider extends Modifier.Element {
    void provide(ModifierLocalSource scope);
}
