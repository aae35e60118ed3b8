/*
 * Injects ProjectSelectionActivity through a Hilt activity component, using BaseComposeActivity as
 * its base. A listener registered at construction calls inject when a context becomes available.
 * inject builds the component on demand through getComponent and never injects twice. onCreate
 * then reads the component's SavedStateHandleHolder and supplies creation extras if the holder is
 * invalid. onDestroy clears the holder after the superclass finishes.
 */
package com.quadedor.apps.timesheet;

import app.di.component.ProjectSelectionActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider.Factory;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

// Injection for: ProjectSelectionActivity
public abstract class ProjectSelectionActivityInjectBase extends BaseComposeActivity implements GeneratedComponentManager<Object> {

  /**
   * Remains null for applications that are not GeneratedComponentManager, and is written only in
   * onCreate.
   */
  private SavedStateHandleHolder componentManager;

  ProjectSelectionActivityInjectBase() {
    registerOnContextListener();
  }

  private void registerOnContextListener() {
    // Defers inject until the activity has a context, which does not exist during construction.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  /**
   * componentManager stays null when the application is not a GeneratedComponentManager.
   */
  private void setupComponentManager() {
    if (getApplication() instanceof GeneratedComponentManager) {
      componentManager = getComponent().getSavedStateHandleHolder();
      // Existing extras on a valid holder are kept, and only an invalid holder gets this
      // activity's creation extras.
      if (componentManager.isInvalid()) {
        componentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Volatile so the unlocked read in getComponent observes a completely constructed manager.
   */
  private volatile ActivityComponentManager component;

  private final Object componentLock = new Object();

  public final ActivityComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        // The second null check inside the lock prevents a racing thread from replacing an already
        // created manager.
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  protected ActivityComponentManager createComponent() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  /**
   * Guards inject, so repeated context callbacks inject the fields only once.
   */
  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ProjectSelectionActivityInjector) generatedComponent())
        .injectProjectSelectionActivity((ProjectSelectionActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Factory getDefaultViewModelProviderFactory() {
    // Component-provided view models are resolved here, with super's factory handling any others.
    return DefaultViewModelFactories
      .getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupComponentManager();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Skipped when setup never assigned a holder because the application was not a
    // GeneratedComponentManager.
    if (componentManager != null){
      componentManager.clear();
    }
  }
}
