/*
 * Abstract base whose only constructor passes null to the ParameterizedBase constructor.
 */
package app.base;

import app.core.ParameterizedBase;

public abstract class NullBackedBase extends ParameterizedBase {
    protected NullBackedBase() {
        super(null);
    }
}
