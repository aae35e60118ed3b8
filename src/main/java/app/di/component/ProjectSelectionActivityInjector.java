/*
 * Declares the single injection method that ActivityInjectorBase inherits for
 * ProjectSelectionActivity.
 */
package app.di.component;

import com.quadedor.apps.timesheet.ProjectSelectionActivity;

public interface ProjectSelectionActivityInjector {

  void injectProjectSelectionActivity(ProjectSelectionActivity projectSelectionActivity);
}
