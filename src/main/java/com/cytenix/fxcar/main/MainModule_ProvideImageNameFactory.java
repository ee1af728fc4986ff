/*
 * Supplies the String array built by MainModule.provideImageName, which takes no inputs.
 */
package com.cytenix.fxcar.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideImageNameFactory implements Factory<String[]> {
  /**
   * With no dependencies to hold, one shared instance serves every create call.
   */
  private static final MainModule_ProvideImageNameFactory INSTANCE =
      new MainModule_ProvideImageNameFactory();

  @Override
  public String[] get() {
    return provideInstance();
  }

  public static String[] provideInstance() {
    return proxyProvideImageName();
  }

  public static MainModule_ProvideImageNameFactory create() {
    return INSTANCE;
  }

  public static String[] proxyProvideImageName() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNull(
        MainModule.provideImageName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
