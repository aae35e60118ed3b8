package app.compose.modifier;

import androidx.compose.ui.Modifier;

/**
 * An element that carries a key together with the value provided for it.
 */
public interface ModifierLocalPair extends Modifier.Element {
    /**
     * Key is providable, so only providable locals can be paired with values.
     */
    ProvidableModifierLocal getKey();

    Object getValue();
}
