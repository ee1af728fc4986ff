/*
 * Dagger factory for the tab fragment list. One shared stateless instance serves every request.
 * Each get calls MainModule.provideFragmentList, so each request gets a new list of new fragments,
 * and a null result throws instead of being injected.
 */
package com.cytenix.fxcar.main;

import com.cytenix.baselibrary.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class MainModule_ProvideFragmentListFactory implements Factory<ArrayList<BaseFragment>> {
  private static final MainModule_ProvideFragmentListFactory INSTANCE = new MainModule_ProvideFragmentListFactory();

  @Override
  public ArrayList<BaseFragment> get() {
    return provideInstance();
  }

  public static ArrayList<BaseFragment> provideInstance() {
    return proxyProvideFragmentList();
  }

  public static MainModule_ProvideFragmentListFactory create() {
    return INSTANCE;
  }

  public static ArrayList<BaseFragment> proxyProvideFragmentList() {
    // checkNotNull throws with this message if the provider returns null.
    return Preconditions.checkNotNull(MainModule.provideFragmentList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
