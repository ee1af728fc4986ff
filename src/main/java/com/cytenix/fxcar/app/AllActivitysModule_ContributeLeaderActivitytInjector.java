/*
 * Gives LeaderActivity its own Dagger subcomponent, built with LeaderModule. The subcomponent's
 * Builder is bound into the activity injector factory map under the LeaderActivity class key.
 * Dispatching injection for a LeaderActivity therefore creates a Builder, seeds it with that
 * activity, and builds the subcomponent that fills its fields.
 */
package com.cytenix.fxcar.app;

import android.app.Activity;

import com.cytenix.fxcar.main.LeaderActivity;
import com.cytenix.fxcar.main.LeaderModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AllActivitysModule_ContributeLeaderActivitytInjector.LeaderActivitySubcomponent.class)
public abstract class AllActivitysModule_ContributeLeaderActivitytInjector {
  /**
   * The private constructor means the class is never instantiated; it only carries binding
   * declarations.
   */
  private AllActivitysModule_ContributeLeaderActivitytInjector() {}

  @Binds
  @IntoMap
  @ActivityKey(LeaderActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(LeaderActivitySubcomponent.Builder builder);

  @Subcomponent(modules = LeaderModule.class)
  public interface LeaderActivitySubcomponent extends AndroidInjector<LeaderActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LeaderActivity> {}
  }
}
