/*
 * Fills MainActivity's four package-visible @Inject fields from four providers, in the order radio
 * group, name array, id array, pager. injectMembers resolves every provider on each call, so
 * injecting again fetches fresh values unless a provider itself caches them. The static inject
 * methods let a caller set one field directly without the others.
 */
package com.cytenix.fxcar.main;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RadioGroup> mainRadioProvider;

  private final Provider<String[]> imageNameProvider;

  private final Provider<int[]> imageListProvider;

  private final Provider<ViewPager> mainViePagerProvider;

  public MainActivity_MembersInjector(Provider<RadioGroup> mainRadioProvider,
      Provider<String[]> imageNameProvider, Provider<int[]> imageListProvider,
      Provider<ViewPager> mainViePagerProvider) {
    this.mainRadioProvider = mainRadioProvider;
    this.imageNameProvider = imageNameProvider;
    this.imageListProvider = imageListProvider;
    this.mainViePagerProvider = mainViePagerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<RadioGroup> mainRadioProvider,
      Provider<String[]> imageNameProvider, Provider<int[]> imageListProvider,
      Provider<ViewPager> mainViePagerProvider) {
    return new MainActivity_MembersInjector(mainRadioProvider, imageNameProvider, imageListProvider, mainViePagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each provider is resolved at this moment, in this order, so the radio group is built before
    // the pager is looked up. The activity supplied to those providers must already have its
    // layout set.
    injectMainRadio(instance, mainRadioProvider.get());
    injectImageName(instance, imageNameProvider.get());
    injectImageList(instance, imageListProvider.get());
    injectMainViePager(instance, mainViePagerProvider.get());
  }

  // Plain field assignments with no null check; whatever the provider returned is stored as is.
  public static void injectMainRadio(MainActivity instance, RadioGroup mainRadio) {
    instance.mainRadio = mainRadio;
  }

  public static void injectImageName(MainActivity instance, String[] imageName) {
    instance.imageName = imageName;
  }

  public static void injectImageList(MainActivity instance, int[] imageList) {
    instance.imageList = imageList;
  }

  public static void injectMainViePager(MainActivity instance, ViewPager mainViePager) {
    instance.mainViePager = mainViePager;
  }
}
