/*
 * Read-only access to modifier local values by key.
 */
package app.compose.modifier;

public interface ModifierLocalSource {
    Object read(ModifierLocalKey key);
}
