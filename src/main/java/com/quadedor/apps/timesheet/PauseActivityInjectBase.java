/*
 * Performs Hilt field injection for PauseActivity, extending ComponentActivity directly. The
 * constructor hooks a context-available listener that calls inject, which lazily creates the
 * activity component and injects at most once. In onCreate, after the superclass runs, the
 * component's SavedStateHandleHolder is taken and seeded with view-model creation extras when
 * invalid. onDestroy clears the holder once the superclass has finished.
 */
package com.quadedor.apps.timesheet;

import app.di.component.PauseActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider.Factory;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

// Injection for: PauseActivity
public abstract class PauseActivityInjectBase extends ComponentActivity implements GeneratedComponentManager<Object> {

  /**
   * Assigned only in onCreate via setupComponentManager, so onDestroy checks it before clearing.
   */
  private SavedStateHandleHolder componentManager;

  PauseActivityInjectBase() {
    registerOnContextListener();
  }

  private void registerOnContextListener() {
    // Waits for a context because the component cannot be built while the activity is still being
    // constructed.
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
      // Only an invalid holder is given extras; a valid one is left untouched.
      if (componentManager.isInvalid()) {
        componentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  private volatile ActivityComponentManager component;

  /**
   * A dedicated lock object, so creating the component never synchronizes on the activity itself.
   */
  private final Object componentLock = new Object();

  public final ActivityComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  /**
   * Overridable hook, which getComponent's lock and null checks call at most once per activity.
   */
  protected ActivityComponentManager createComponent() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      // Marked first, so only the first call injects even if this is re-entered.
      injected = true;
      ((PauseActivityInjector) generatedComponent())
        .injectPauseActivity((PauseActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories
      .getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the holder is set up once the superclass creation steps have
    // run.
    setupComponentManager();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (componentManager != null){
      componentManager.clear();
    }
  }
}
