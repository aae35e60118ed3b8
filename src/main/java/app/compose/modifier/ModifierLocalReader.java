/*
 * Resolves a modifier local key for a consumer node by searching outward from that node until some
 * consumer's map holds the key. The search starts at the node returned by v1 and moves within the
 * consumer's layout node. It then climbs each parent layout node in turn, starting from that
 * chain's tail. In each node whose t1 flags match the mask, it searches that node and its
 * delegates depth-first. The first consumer holding the key supplies the value; if none does, the
 * key's default factory produces it.
 */
package app.compose.modifier;

import androidx.compose.ui.Modifier;

import app.compose.collection.ObjectVector;
import app.compose.internal.InternalErrors;
import app.compose.node.DelegatableNodes;
import app.compose.node.DelegatingNode;
import app.compose.node.LayoutNode;
import app.compose.node.NodeChain;
import app.compose.node.NodeKinds;

public abstract class ModifierLocalReader {
    /**
     * Reads the value provided for the key by the nearest ancestor of the specified source,
     * or the key's default value when no ancestor provides it.
     *
     * @param source the entity to get the local from
     * @param key the local to read
     */
    public static Object read(ModifierLocalConsumer source, ModifierLocalKey key) {
        // Both y1 checks must pass before the search starts: the first reports through
        // InternalErrors.fail and the second throws IllegalStateException.
        if (!source.getNode().y1()) {
            InternalErrors.fail("ModifierLocal accessed from an unattached node");
        }
        // One mask filters both the head's o1 flags of each layout node and the t1 flags of each
        // node.
        int mask = NodeKinds.of(32);
        if (!source.getNode().y1()) {
            throw new IllegalStateException("visitAncestors called on an unattached node");
        }
        Modifier.Node currentNode = source.getNode().v1();
        LayoutNode layoutNode = DelegatableNodes.requireLayoutNode(source);
        while (layoutNode != null) {
            // A layout node whose head o1 flags share no bit with the mask is skipped whole, so
            // its chain is never scanned.
            if ((layoutNode.getNodes().getHead().o1() & mask) != 0) {
                while (currentNode != null) {
                    if ((currentNode.t1() & mask) != 0) {
                        Modifier.Node node = currentNode;
                        ObjectVector mutableVector = null;
                        // Depth-first search over delegates: mutableVector serves as a stack of
                        // pending nodes and is only allocated once a node has two or more matching
                        // delegates.
                        while (node != null) {
                            if (node instanceof ModifierLocalConsumer) {
                                ModifierLocalConsumer modifierLocalConsumer = (ModifierLocalConsumer) node;
                                // The first consumer whose map contains the key returns at once,
                                // so a nearer provider hides any farther one for the same key.
                                if (modifierLocalConsumer.getReader().contains(key)) {
                                    return modifierLocalConsumer.getReader().get(key);
                                }
                            } else if ((node.t1() & mask) != 0
                                    && node instanceof DelegatingNode) {
                                // Example with delegates A (match), B (no match), C (match): A
                                // gives count 1 and becomes node; C gives count 2, so A is pushed,
                                // node is cleared and C is pushed; the pop below then resumes from
                                // the stack.
                                int count = 0;
                                for (Modifier.Node child = ((DelegatingNode) node).getDelegate(); child != null;
                                     child = child.p1()) {
                                    if ((child.t1() & mask) != 0) {
                                        count++;
                                        if (count == 1) node = child;
                                        else {
                                            if (mutableVector == null) {
                                                mutableVector =
                                                        new ObjectVector(
                                                                new Modifier.Node[16], 0);
                                            }
                                            if (node != null) {
                                                mutableVector.add(node);
                                                node = null;
                                            }
                                            mutableVector.add(child);
                                        }
                                    }
                                }
                                // With exactly one matching delegate, the search goes straight
                                // into that child without touching the stack.
                                if (count == 1) continue;
                            }
                            // A consumer that lacks the key, a non-matching node, or a node whose
                            // delegates produced two or more matches falls through to here, taking
                            // the next pending node from the stack; the search of this node ends
                            // once this yields null.
                            node = DelegatableNodes.pop(mutableVector);
                        }
                    }
                    currentNode = currentNode.v1();
                }
            }
            // After a layout node is exhausted, the search moves to its parent and resumes at that
            // chain's tail; a null parent ends the outer loop.
            layoutNode = layoutNode.getParentNode();
            NodeChain nodes = layoutNode != null ? layoutNode.getNodes() : null;
            currentNode = nodes != null ? nodes.getTail() : null;
        }
        // The default factory runs on every miss, so each unresolved read calls it again.
        return key.getDefaultFactory().invoke();
    }

    /**
     * Ignores the source and always returns the shared empty map.
     */
    public static ModifierLocalMap fallback(ModifierLocalConsumer source) {
        return EmptyModifierLocalMap.INSTANCE;
    }
}
