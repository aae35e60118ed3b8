package app.di.component;

import n9.e_2;

/**
 * Declares no members of its own; a concrete subclass must implement every listed interface
 * method.
 */
public abstract class ActivityInjectorBase implements MainActivityInjector, NfcActivityInjector,
    NfcWriterActivityInjector, PauseActivityInjector, ProjectSelectionActivityInjector,
    SignatureActivityInjector, TimerActivityInjector, k9.a_2, n9.a_2.a_3, e_2,
    q9.a_2 {
}
