/*
 * Produces the ViewPager by resolving the activity and fragment-list providers and passing both to
 * providePager, with a null check on the result. The factory caches nothing, so each get() looks
 * the pager up again and attaches a new adapter built from whatever list the provider returns
 * then. With an unscoped list provider, that means new fragment instances each time.
 */
package com.cytenix.fxcar.main;

import androidx.viewpager.widget.ViewPager;

import com.cytenix.baselibrary.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

public final class LeaderModule_ProvidePagerFactory implements Factory<ViewPager> {
  private final Provider<LeaderActivity> activityProvider;

  private final Provider<ArrayList<BaseFragment>> mFragmentArrayListProvider;

  public LeaderModule_ProvidePagerFactory(Provider<LeaderActivity> activityProvider,
      Provider<ArrayList<BaseFragment>> mFragmentArrayListProvider) {
    this.activityProvider = activityProvider;
    this.mFragmentArrayListProvider = mFragmentArrayListProvider;
  }

  @Override
  public ViewPager get() {
    return provideInstance(activityProvider, mFragmentArrayListProvider);
  }

  public static ViewPager provideInstance(Provider<LeaderActivity> activityProvider,
      Provider<ArrayList<BaseFragment>> mFragmentArrayListProvider) {
    // The activity is resolved before the list. providePager calls findViewById on it, so the
    // activity's view hierarchy must exist before this runs.
    return proxyProvidePager(activityProvider.get(), mFragmentArrayListProvider.get());
  }

  public static LeaderModule_ProvidePagerFactory create(Provider<LeaderActivity> activityProvider,
      Provider<ArrayList<BaseFragment>> mFragmentArrayListProvider) {
    return new LeaderModule_ProvidePagerFactory(activityProvider, mFragmentArrayListProvider);
  }

  public static ViewPager proxyProvidePager(LeaderActivity activity, ArrayList<BaseFragment> list) {
    return Preconditions.checkNotNull(LeaderModule.providePager(activity, list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
