/*
 * Wraps a SemanticsConfiguration as a modifier element. Folding, the any and all predicate checks,
 * and chaining are handed to the helpers foldElement, anyElement, allElement and semanticsThen,
 * with this node passed as the element.
 */
package app.semantics

import modifier.Modifier
import modifier.allElement
import modifier.anyElement
import modifier.foldElement
import modifier.semanticsThen

class SemanticsModifierNode(val configuration: SemanticsConfiguration): Modifier.Element {
     override fun <R> foldIn(initial: R, operation: (acc: R, element: Modifier.Element) -> R): R {
		return foldElement(this, initial, operation);
    }

    override fun any(predicate: (element: Modifier.Element) -> Boolean): Boolean {
		return anyElement(this, predicate);
    }

    override fun then(other: Modifier): Modifier {
		return semanticsThen(this, other);
    }

    override fun all(predicate: (element: Modifier.Element) -> Boolean): Boolean {
		return allElement(this, predicate);
    }

    override fun equals(other: Any?): Boolean {
		if (this === other) return true;
		if (other !is SemanticsModifierNode) return false;

		val semanticsModifier: SemanticsModifierNode = other;
		// SemanticsConfiguration does not override equals, so two nodes are equal only when they
		// share the same configuration instance. Separately built configurations holding the same
		// values do not match, and hashCode follows that same identity.
		if (this.configuration != semanticsModifier.configuration) return false;

		return true;
    }

    override fun hashCode(): Int {
		return this.configuration.hashCode();
    }

    override fun toString(): String {
		return "SemanticsModifier(configuration=" + this.configuration + ")";
    }
}
