/*
 * Hands out the module's fragment list through one shared factory instance. Every get() calls
 * provideFragmentList again, so each request returns a new list holding new fragments. A null
 * result would throw with the message given.
 */
package com.cytenix.fxcar.main;

import com.cytenix.baselibrary.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class LeaderModule_ProvideFragmentListFactory implements Factory<ArrayList<BaseFragment>> {
  private static final LeaderModule_ProvideFragmentListFactory INSTANCE = new LeaderModule_ProvideFragmentListFactory();

  @Override
  public ArrayList<BaseFragment> get() {
    return provideInstance();
  }

  public static ArrayList<BaseFragment> provideInstance() {
    return proxyProvideFragmentList();
  }

  public static LeaderModule_ProvideFragmentListFactory create() {
    return INSTANCE;
  }

  public static ArrayList<BaseFragment> proxyProvideFragmentList() {
    return Preconditions.checkNotNull(LeaderModule.provideFragmentList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
