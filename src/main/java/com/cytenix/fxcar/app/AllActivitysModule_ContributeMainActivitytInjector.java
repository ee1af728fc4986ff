/*
 * Gives MainActivity its own Dagger subcomponent, built with MainModule. The subcomponent's
 * Builder is bound into the activity injector factory map under the MainActivity class key.
 * Dispatching injection for a MainActivity creates a Builder, seeds it with the activity, and
 * builds the subcomponent that fills its fields.
 */
package com.cytenix.fxcar.app;

import android.app.Activity;

import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.main.MainModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AllActivitysModule_ContributeMainActivitytInjector.MainActivitySubcomponent.class)
public abstract class AllActivitysModule_ContributeMainActivitytInjector {
  /**
   * The private constructor means the class is never instantiated; it only carries binding
   * declarations.
   */
  private AllActivitysModule_ContributeMainActivitytInjector() {}

  @Binds
  @IntoMap
  @ActivityKey(MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MainActivitySubcomponent.Builder builder);

  @Subcomponent(modules = MainModule.class)
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
