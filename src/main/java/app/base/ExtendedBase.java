/*
 * Abstract subclass of the core base class that adds no members of its own.
 */
package app.base;

public abstract class ExtendedBase extends app.core.AbstractBase {
}
