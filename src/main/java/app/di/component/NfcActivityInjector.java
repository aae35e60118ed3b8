/*
 * One-method injector contract for NfcActivity, inherited by ActivityInjectorBase.
 */
package app.di.component;

import com.quadedor.apps.timesheet.NfcActivity;

public interface NfcActivityInjector {

  void injectNfcActivity(NfcActivity nfcActivity);
}
