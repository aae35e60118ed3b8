package app.di.component;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import n7.d_2;

import v7.b_2;
import v7.e_2;

/**
 * Declares no members of its own; a concrete subclass must implement every listed interface
 * method.
 */
public abstract class ReceiverInjectorBase
    implements d_2, s7.a_2, u7.d_2, b_2, e_2,
    ServiceComponent, GeneratedComponent {
}
