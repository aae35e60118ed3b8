/*
 * Declares the injection method for MainActivity; ActivityInjectorBase inherits it.
 */
package app.di.component;

import com.quadedor.apps.timesheet.MainActivity;

public interface MainActivityInjector {

  void injectMainActivity(MainActivity mainActivity);
}
