/*
 * Node that reads modifier locals, can be delegated, and exposes the map its values come from.
 */
package app.compose.modifier;

import app.compose.node.DelegatableNode;

public interface ModifierLocalConsumer extends ModifierLocalSource, DelegatableNode {
    ModifierLocalMap getReader();
}
