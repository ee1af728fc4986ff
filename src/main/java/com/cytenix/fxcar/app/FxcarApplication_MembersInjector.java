/*
 * Writes two dispatching injectors into FxcarApplication's fields. An instance made by create
 * pulls one value from each stored provider in injectMembers and assigns it. The static inject
 * methods can also be called directly, as DaggerFxcarComponent does with the injectors it builds
 * itself. Both paths assign the fields directly, so the fields must be visible from this package.
 */
package com.cytenix.fxcar.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FxcarApplication_MembersInjector
    implements MembersInjector<FxcarApplication> {
  /**
   * Supplies the activity dispatcher that injectMembers writes into dispatchingActivityInjector.
   */
  private final Provider<DispatchingAndroidInjector<Activity>>
      dispatchingActivityInjectorProvider;

  /**
   * Supplies the androidx fragment dispatcher for dispatchingAndroidInjector.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>>
      dispatchingAndroidInjectorProvider;

  public FxcarApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {  this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<FxcarApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {  return new FxcarApplication_MembersInjector(dispatchingActivityInjectorProvider, dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(FxcarApplication instance) {  injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  /**
   * Plain field assignment with no null check; whatever is passed, including null, is stored.
   */
  public static void injectDispatchingActivityInjector(FxcarApplication instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectDispatchingAndroidInjector(FxcarApplication instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
