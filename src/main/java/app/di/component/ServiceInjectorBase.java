package app.di.component;

import k9.b_2;

/**
 * Declares no members of its own; a concrete subclass must implement every listed interface
 * method.
 */
public abstract class ServiceInjectorBase
    implements b_2, o9.a_2.a_3, o9.b_2.d_2, q9.a_2 {
}
