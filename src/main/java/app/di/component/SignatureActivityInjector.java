/*
 * Injection contract for SignatureActivity, one of seven that ActivityInjectorBase implements.
 */
package app.di.component;

import com.quadedor.apps.timesheet.SignatureActivity;

public interface SignatureActivityInjector {

  void injectSignatureActivity(SignatureActivity signatureActivity);
}
