package app.di.component;

import o9.b_2;
import o9.h_2;

/**
 * Declares no members of its own. This is the base that brings in TimesheetApplicationInjector.
 */
public abstract class FragmentInjectorBase
    implements TimesheetApplicationInjector, p7.a_2, c9.a_2,
    b_2.b_3, h_2.a_2, q9.a_2 {
}
