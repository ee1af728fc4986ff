/*
 * Implements FxcarComponent by wiring every injector by hand. initialize stores two providers that
 * each return a fresh subcomponent builder for MainActivity or LeaderActivity. A two-entry map
 * keyed by activity class feeds the activity dispatching injector. The two application inject
 * methods write dispatching injectors into the application's fields. Only the activity injector
 * has entries; the receiver, service, content provider and both fragment injectors get empty maps.
 * Each activity subcomponent keeps its seeded activity and rebuilds the radio group, image list
 * and view pager from the module's static provider methods on every injection.
 */
package com.cytenix.fxcar.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.cytenix.fxcar.main.LeaderActivity;
import com.cytenix.fxcar.main.LeaderActivity_MembersInjector;
import com.cytenix.fxcar.main.LeaderModule_ProvideFragmentListFactory;
import com.cytenix.fxcar.main.LeaderModule_ProvideImageListFactory;
import com.cytenix.fxcar.main.LeaderModule_ProvideImageNameFactory;
import com.cytenix.fxcar.main.LeaderModule_ProvidePagerFactory;
import com.cytenix.fxcar.main.LeaderModule_ProvideRadioFactory;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.main.MainActivity_MembersInjector;
import com.cytenix.fxcar.main.MainModule_ProvideFragmentListFactory;
import com.cytenix.fxcar.main.MainModule_ProvideImageListFactory;
import com.cytenix.fxcar.main.MainModule_ProvideImageNameFactory;
import com.cytenix.fxcar.main.MainModule_ProvidePagerFactory;
import com.cytenix.fxcar.main.MainModule_ProvideRadioFactory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerFxcarComponent implements FxcarComponent {
  /**
   * Each get() returns a new builder, so every injected MainActivity gets its own subcomponent and
   * seed rather than sharing one.
   */
  private Provider<AllActivitysModule_ContributeMainActivitytInjector.MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  /**
   * Same per-call builder creation as above, for LeaderActivity.
   */
  private Provider<AllActivitysModule_ContributeLeaderActivitytInjector.LeaderActivitySubcomponent.Builder> leaderActivitySubcomponentBuilderProvider;

  /**
   * Private, so instances come only from builder().build() or create().
   */
  private DaggerFxcarComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder takes no modules or arguments, so this is equivalent to builder().build().
   */
  public static FxcarComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // The raw Provider casts widen builder providers to factory providers, which holds because
    // each subcomponent Builder extends AndroidInjector.Builder, itself an
    // AndroidInjector.Factory. An activity class other than these two has no factory in this map.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(2).put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider).put(LeaderActivity.class, (Provider) leaderActivitySubcomponentBuilderProvider).build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // A new map and dispatching injector are built on every call, so the two application inject
    // paths each receive a separate instance. The second map is empty.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  /**
   * Empty maps: no broadcast receiver, framework fragment, service or content provider has an
   * injector in this component.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.<BroadcastReceiver>newDispatchingAndroidInjector(Collections.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.<Fragment>newDispatchingAndroidInjector(Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.<Service>newDispatchingAndroidInjector(Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<ContentProvider> getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.<ContentProvider>newDispatchingAndroidInjector(Collections.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>emptyMap(), Collections.emptyMap());
  }

  /**
   * The androidx fragment variant, also empty; only injectFxcarApplication uses it, matching the
   * field type of FxcarApplication.
   */
  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfFragment2() {
    return DispatchingAndroidInjector_Factory.<androidx.fragment.app.Fragment>newDispatchingAndroidInjector(Collections.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>emptyMap(), Collections.emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.mainActivitySubcomponentBuilderProvider = new Provider<AllActivitysModule_ContributeMainActivitytInjector.MainActivitySubcomponent.Builder>() {
      @Override
      public AllActivitysModule_ContributeMainActivitytInjector.MainActivitySubcomponent.Builder get() {
        return new MainActivitySubcomponentBuilder();
      }
    };
    this.leaderActivitySubcomponentBuilderProvider = new Provider<AllActivitysModule_ContributeLeaderActivitytInjector.LeaderActivitySubcomponent.Builder>() {
      @Override
      public AllActivitysModule_ContributeLeaderActivitytInjector.LeaderActivitySubcomponent.Builder get() {
        return new LeaderActivitySubcomponentBuilder();
      }
    };
  }

  @Override
  public void inject(DaggerApplication application) {
    injectDaggerApplication(application);
  }

  @Override
  public void inject(FxcarApplication application) {
    injectFxcarApplication(application);
  }

  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    // The injected flag is set last, after every injector field has been assigned.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  private FxcarApplication injectFxcarApplication(FxcarApplication instance) {
    FxcarApplication_MembersInjector.injectDispatchingActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    FxcarApplication_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment2());
    return instance;
  }

  /**
   * Holds no state and offers no module setters; build simply constructs the component.
   */
  public static final class Builder {
    private Builder() {
    }

    public FxcarComponent build() {
      return new DaggerFxcarComponent(this);
    }
  }

  private final class MainActivitySubcomponentBuilder extends AllActivitysModule_ContributeMainActivitytInjector.MainActivitySubcomponent.Builder {
    /**
     * Stays null until seedInstance is called; build refuses to continue without it.
     */
    private MainActivity seedInstance;

    @Override
    public AllActivitysModule_ContributeMainActivitytInjector.MainActivitySubcomponent build() {
      // Example: calling build() before seedInstance throws IllegalStateException naming the
      // MainActivity class. Dagger's AndroidInjector.Builder.create seeds the instance before
      // building.
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity activity) {
      // A null activity is rejected here with a NullPointerException instead of failing later
      // inside the provider methods.
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  private final class MainActivitySubcomponentImpl implements AllActivitysModule_ContributeMainActivitytInjector.MainActivitySubcomponent {
    /**
     * Copied from the builder, then passed to every module provider method that needs the
     * activity.
     */
    private MainActivity seedInstance;

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Derived from the activity on each call, with no caching.
     */
    private int[] getIntArray() {
      return MainModule_ProvideImageListFactory.proxyProvideImageList(seedInstance);
    }

    private RadioGroup getRadioGroup() {
      // The image names and a freshly computed image list feed the radio group. getIntArray
      // therefore runs twice per injection, once here and once for the image list field.
      return MainModule_ProvideRadioFactory.proxyProvideRadio(seedInstance, MainModule_ProvideImageNameFactory.proxyProvideImageName(), getIntArray());
    }

    private ViewPager getViewPager() {
      // The fragment list is provided without the activity; the pager combines the activity with
      // that list.
      return MainModule_ProvidePagerFactory.proxyProvidePager(seedInstance, MainModule_ProvideFragmentListFactory.proxyProvideFragmentList());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Each field receives a value built during this call; nothing carries over between
      // injections of different activities.
      MainActivity_MembersInjector.injectMainRadio(instance, getRadioGroup());
      MainActivity_MembersInjector.injectImageName(instance, MainModule_ProvideImageNameFactory.proxyProvideImageName());
      MainActivity_MembersInjector.injectImageList(instance, getIntArray());
      MainActivity_MembersInjector.injectMainViePager(instance, getViewPager());
      return instance;
    }
  }

  private final class LeaderActivitySubcomponentBuilder extends AllActivitysModule_ContributeLeaderActivitytInjector.LeaderActivitySubcomponent.Builder {
    private LeaderActivity seedInstance;

    @Override
    public AllActivitysModule_ContributeLeaderActivitytInjector.LeaderActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(LeaderActivity.class.getCanonicalName() + " must be set");
      }
      return new LeaderActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LeaderActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Mirrors MainActivitySubcomponentImpl, but uses the LeaderModule factories and writes into
   * LeaderActivity's fields.
   */
  private final class LeaderActivitySubcomponentImpl implements AllActivitysModule_ContributeLeaderActivitytInjector.LeaderActivitySubcomponent {
    private LeaderActivity seedInstance;

    private LeaderActivitySubcomponentImpl(LeaderActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private int[] getIntArray() {
      return LeaderModule_ProvideImageListFactory.proxyProvideImageList(seedInstance);
    }

    private RadioGroup getRadioGroup() {
      // As in the MainActivity path, the image list is computed twice per injection, here and for
      // the image list field.
      return LeaderModule_ProvideRadioFactory.proxyProvideRadio(seedInstance, LeaderModule_ProvideImageNameFactory.proxyProvideImageName(), getIntArray());
    }

    private ViewPager getViewPager() {
      return LeaderModule_ProvidePagerFactory.proxyProvidePager(seedInstance, LeaderModule_ProvideFragmentListFactory.proxyProvideFragmentList());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LeaderActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(LeaderActivity activity) {
      injectLeaderActivity(activity);
    }

    private LeaderActivity injectLeaderActivity(LeaderActivity instance) {
      // The same four fields, in the same order, with each value built anew for this activity.
      LeaderActivity_MembersInjector.injectMainRadio(instance, getRadioGroup());
      LeaderActivity_MembersInjector.injectImageName(instance, LeaderModule_ProvideImageNameFactory.proxyProvideImageName());
      LeaderActivity_MembersInjector.injectImageList(instance, getIntArray());
      LeaderActivity_MembersInjector.injectMainViePager(instance, getViewPager());
      return instance;
    }
  }
}
