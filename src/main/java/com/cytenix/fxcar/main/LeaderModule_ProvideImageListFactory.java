/*
 * Supplies the int[] of icon ImageView ids. The factory keeps a LeaderActivity provider and
 * resolves it on each get(), passes the activity to provideImageList, then checks the result for
 * null. Unlike the parameterless factories, create() returns a new factory each time.
 */
package com.cytenix.fxcar.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeaderModule_ProvideImageListFactory implements Factory<int[]> {
  private final Provider<LeaderActivity> activityProvider;

  public LeaderModule_ProvideImageListFactory(Provider<LeaderActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public int[] get() {
    return provideInstance(activityProvider);
  }

  public static int[] provideInstance(Provider<LeaderActivity> activityProvider) {
    return proxyProvideImageList(activityProvider.get());
  }

  public static LeaderModule_ProvideImageListFactory create(
      Provider<LeaderActivity> activityProvider) {
    return new LeaderModule_ProvideImageListFactory(activityProvider);
  }

  public static int[] proxyProvideImageList(LeaderActivity activity) {
    return Preconditions.checkNotNull(LeaderModule.provideImageList(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
