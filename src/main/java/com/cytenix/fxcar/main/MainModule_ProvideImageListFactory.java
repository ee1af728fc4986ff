/*
 * Supplies an int array to Dagger by taking the activity from its provider and passing it to
 * MainModule.provideImageList. Each get runs the module method again, with no caching here, and a
 * null result throws NullPointerException with the non-Nullable message.
 */
package com.cytenix.fxcar.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideImageListFactory implements Factory<int[]> {
  private final Provider<MainActivity> activityProvider;

  public MainModule_ProvideImageListFactory(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public int[] get() {
    return provideInstance(activityProvider);
  }

  public static int[] provideInstance(Provider<MainActivity> activityProvider) {
    // The activity is fetched from the provider on each call, not at construction.
    return proxyProvideImageList(activityProvider.get());
  }

  public static MainModule_ProvideImageListFactory create(Provider<MainActivity> activityProvider) {
    return new MainModule_ProvideImageListFactory(activityProvider);
  }

  public static int[] proxyProvideImageList(MainActivity activity) {
    return Preconditions.checkNotNull(
        MainModule.provideImageList(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
