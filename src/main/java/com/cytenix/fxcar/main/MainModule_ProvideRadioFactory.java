/*
 * Builds a RadioGroup for Dagger from the activity, a String array of names and an int array of
 * images, and passes them to MainModule.provideRadio. All three providers are resolved again on
 * each get, and create only stores them. How names are paired with images is decided by the module
 * method.
 */
package com.cytenix.fxcar.main;

import android.widget.RadioGroup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideRadioFactory implements Factory<RadioGroup> {
  private final Provider<MainActivity> activityProvider;

  private final Provider<String[]> imageNameProvider;

  private final Provider<int[]> imageListProvider;

  public MainModule_ProvideRadioFactory(
      Provider<MainActivity> activityProvider,
      Provider<String[]> imageNameProvider,
      Provider<int[]> imageListProvider) {
    this.activityProvider = activityProvider;
    this.imageNameProvider = imageNameProvider;
    this.imageListProvider = imageListProvider;
  }

  @Override
  public RadioGroup get() {
    return provideInstance(activityProvider, imageNameProvider, imageListProvider);
  }

  public static RadioGroup provideInstance(
      Provider<MainActivity> activityProvider,
      Provider<String[]> imageNameProvider,
      Provider<int[]> imageListProvider) {
    // Providers are called in parameter order: activity, names, then images.
    return proxyProvideRadio(
        activityProvider.get(), imageNameProvider.get(), imageListProvider.get());
  }

  public static MainModule_ProvideRadioFactory create(
      Provider<MainActivity> activityProvider,
      Provider<String[]> imageNameProvider,
      Provider<int[]> imageListProvider) {
    return new MainModule_ProvideRadioFactory(
        activityProvider, imageNameProvider, imageListProvider);
  }

  public static RadioGroup proxyProvideRadio(
      MainActivity activity, String[] imageName, int[] imageList) {
    // Only the result of provideRadio is checked; a null from it throws NullPointerException with
    // the non-Nullable message.
    return Preconditions.checkNotNull(
        MainModule.provideRadio(activity, imageName, imageList),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
