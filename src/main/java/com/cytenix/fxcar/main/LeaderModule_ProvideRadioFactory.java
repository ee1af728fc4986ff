/*
 * Builds the tab-bar RadioGroup by resolving the activity, name-array and id-array providers and
 * handing all three to provideRadio, which throws on a null result. The factory stores nothing, so
 * each get() reruns provideRadio, which empties and rebuilds the buttons and icon cells.
 */
package com.cytenix.fxcar.main;

import android.widget.RadioGroup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeaderModule_ProvideRadioFactory implements Factory<RadioGroup> {
  private final Provider<LeaderActivity> activityProvider;

  private final Provider<String[]> imageNameProvider;

  private final Provider<int[]> imageListProvider;

  public LeaderModule_ProvideRadioFactory(Provider<LeaderActivity> activityProvider,
      Provider<String[]> imageNameProvider, Provider<int[]> imageListProvider) {
    this.activityProvider = activityProvider;
    this.imageNameProvider = imageNameProvider;
    this.imageListProvider = imageListProvider;
  }

  @Override
  public RadioGroup get() {
    return provideInstance(activityProvider, imageNameProvider, imageListProvider);
  }

  public static RadioGroup provideInstance(Provider<LeaderActivity> activityProvider,
      Provider<String[]> imageNameProvider, Provider<int[]> imageListProvider) {
    // The names and ids come from separate providers, but provideRadio indexes them together. They
    // must be matching bindings, with at least as many ids as names.
    return proxyProvideRadio(activityProvider.get(), imageNameProvider.get(), imageListProvider.get());
  }

  public static LeaderModule_ProvideRadioFactory create(Provider<LeaderActivity> activityProvider,
      Provider<String[]> imageNameProvider, Provider<int[]> imageListProvider) {
    return new LeaderModule_ProvideRadioFactory(activityProvider, imageNameProvider, imageListProvider);
  }

  public static RadioGroup proxyProvideRadio(LeaderActivity activity, String[] imageNames,
      int[] imageList) {
    return Preconditions.checkNotNull(LeaderModule.provideRadio(activity, imageNames, imageList), "Cannot return null from a non-@Nullable @Provides method");
  }
}
