/*
 * Dagger members injector that assigns each of LeaderActivity's four @Inject fields from its own
 * provider.
 */
package com.cytenix.fxcar.main;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderActivity_MembersInjector implements MembersInjector<LeaderActivity> {
  private final Provider<RadioGroup> mainRadioProvider;

  private final Provider<String[]> imageNameProvider;

  private final Provider<int[]> imageListProvider;

  private final Provider<ViewPager> mainViePagerProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public LeaderActivity_MembersInjector(Provider<RadioGroup> mainRadioProvider,
      Provider<String[]> imageNameProvider, Provider<int[]> imageListProvider,
      Provider<ViewPager> mainViePagerProvider) {
    this.mainRadioProvider = mainRadioProvider;
    this.imageNameProvider = imageNameProvider;
    this.imageListProvider = imageListProvider;
    this.mainViePagerProvider = mainViePagerProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns it as the MembersInjector
   * interface.
   */
  public static MembersInjector<LeaderActivity> create(
      Provider<RadioGroup> mainRadioProvider, Provider<String[]> imageNameProvider,
      Provider<int[]> imageListProvider, Provider<ViewPager> mainViePagerProvider) {
    return new LeaderActivity_MembersInjector(
        mainRadioProvider, imageNameProvider, imageListProvider, mainViePagerProvider);
  }

  /**
   * Calls get() on every provider on each injection and assigns the fields in declaration order.
   * Whether a call returns a shared or a fresh object depends on how each provider is bound.
   */
  @Override
  public void injectMembers(LeaderActivity instance) {
    injectMainRadio(instance, mainRadioProvider.get());
    injectImageName(instance, imageNameProvider.get());
    injectImageList(instance, imageListProvider.get());
    injectMainViePager(instance, mainViePagerProvider.get());
  }

  /**
   * Writes the field directly, which works only because the field has package access and this
   * class is in the same package. Making the fields private would break these setters.
   */
  public static void injectMainRadio(LeaderActivity instance, RadioGroup mainRadio) {
    instance.mainRadio = mainRadio;
  }

  public static void injectImageName(LeaderActivity instance, String[] imageName) {
    instance.imageName = imageName;
  }

  public static void injectImageList(LeaderActivity instance, int[] imageList) {
    instance.imageList = imageList;
  }

  public static void injectMainViePager(LeaderActivity instance, ViewPager mainViePager) {
    instance.mainViePager = mainViePager;
  }
}
