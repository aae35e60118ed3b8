package app.di.component;

import k9.d_2;

import n9.c_2;

/**
 * Declares no members of its own. Like the other four bases, it lists q9.a_2.
 */
public abstract class ProviderInjectorBase implements d_2, c_2.d_2, q9.a_2 {
}
