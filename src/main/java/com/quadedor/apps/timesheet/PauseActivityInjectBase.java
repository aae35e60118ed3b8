package com.quadedor.apps.timesheet;

import app.di.component.PauseActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider.Factory;

import viewmodels.ViewModelFactoryDelegate;
import components.ActivityComponentManager;
import components.ActivityComponentProvider;
import injection.ActivityUnwrapper;
import injection.ComponentManagerOwner;

// Injection for: PauseActivity
public abstract class PauseActivityInjectBase extends ComponentActivity implements ComponentManagerOwner {

  private ActivityComponentManager componentManager;

  /**
   * Registering here makes injection run when ComponentActivity.onCreate dispatches context
   * availability, before setupComponentManager and any subclass onCreate code.
   */
  PauseActivityInjectBase() {
    registerOnContextListener();
  }

  private void registerOnContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  /**
   * componentManager stays null when the application is not a ComponentManagerOwner.
   */
  private void setupComponentManager() {
    if (getApplication() instanceof ComponentManagerOwner) {
      componentManager = getComponent().getComponentManager();
      if (componentManager.needsCreationExtras()) {
        componentManager.setCreationExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Volatile plus the lock gives double-checked creation: exactly one provider per activity, even
   * with concurrent callers.
   */
  private volatile ActivityComponentProvider component;

  private final Object componentLock = new Object();

  public final ActivityComponentProvider getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  protected ActivityComponentProvider createComponent() {
    return new ActivityComponentProvider(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().getActivityComponent();
  }

  /**
   * Set before injecting, so neither a repeated context callback nor a throwing injection causes a
   * second injection.
   */
  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PauseActivityInjector) generatedComponent())
        .injectPauseActivity((PauseActivity) ActivityUnwrapper.unwrap(this));
    }
  }

  /**
   * The default factory is handed to the delegate, not dropped.
   */
  @Override
  public Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryDelegate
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
    // Still null if setup was skipped in onCreate.
    if (componentManager != null){
      componentManager.clear();
    }
  }
}
