/*
 * Injection contract for NfcWriterActivity; ActivityInjectorBase implements it alongside six
 * others.
 */
package app.di.component;

import com.quadedor.apps.timesheet.NfcWriterActivity;

public interface NfcWriterActivityInjector {

  void injectNfcWriterActivity(NfcWriterActivity nfcWriterActivity);
}
