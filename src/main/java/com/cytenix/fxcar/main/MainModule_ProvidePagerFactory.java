/*
 * Builds a ViewPager for Dagger from two inputs, the activity and a list of BaseFragment, and
 * hands them to MainModule.providePager. The constructor and create only store the two providers,
 * so nothing is resolved until get runs. Each get resolves both providers again and builds a new
 * result through the module. A null result throws NullPointerException.
 */
package com.cytenix.fxcar.main;

import androidx.viewpager.widget.ViewPager;

import com.cytenix.baselibrary.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

public final class MainModule_ProvidePagerFactory implements Factory<ViewPager> {
  private final Provider<MainActivity> activityProvider;

  private final Provider<ArrayList<BaseFragment>> mFragmentArrayListProvider;

  public MainModule_ProvidePagerFactory(
      Provider<MainActivity> activityProvider,
      Provider<ArrayList<BaseFragment>> mFragmentArrayListProvider) {
    this.activityProvider = activityProvider;
    this.mFragmentArrayListProvider = mFragmentArrayListProvider;
  }

  @Override
  public ViewPager get() {
    return provideInstance(activityProvider, mFragmentArrayListProvider);
  }

  public static ViewPager provideInstance(
      Provider<MainActivity> activityProvider,
      Provider<ArrayList<BaseFragment>> mFragmentArrayListProvider) {
    // The activity provider is resolved before the fragment list provider, following argument
    // order.
    return proxyProvidePager(activityProvider.get(), mFragmentArrayListProvider.get());
  }

  public static MainModule_ProvidePagerFactory create(
      Provider<MainActivity> activityProvider,
      Provider<ArrayList<BaseFragment>> mFragmentArrayListProvider) {
    return new MainModule_ProvidePagerFactory(activityProvider, mFragmentArrayListProvider);
  }

  public static ViewPager proxyProvidePager(
      MainActivity activity, ArrayList<BaseFragment> mFragmentArrayList) {
    // Only the module's result is checked for null here; a null activity or list passes straight
    // through to providePager.
    return Preconditions.checkNotNull(
        MainModule.providePager(activity, mFragmentArrayList),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
