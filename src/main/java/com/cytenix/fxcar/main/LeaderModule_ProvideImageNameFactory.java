/*
 * Supplies the icon base-name array through one shared instance. Each get() calls
 * provideImageName, which builds a new array, and a null result throws with the message shown.
 */
package com.cytenix.fxcar.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LeaderModule_ProvideImageNameFactory implements Factory<String[]> {
  private static final LeaderModule_ProvideImageNameFactory INSTANCE = new LeaderModule_ProvideImageNameFactory();

  @Override
  public String[] get() {
    return provideInstance();
  }

  public static String[] provideInstance() {
    return proxyProvideImageName();
  }

  public static LeaderModule_ProvideImageNameFactory create() {
    return INSTANCE;
  }

  public static String[] proxyProvideImageName() {
    return Preconditions.checkNotNull(LeaderModule.provideImageName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
