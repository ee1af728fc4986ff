/*
 * Root Dagger component combining support injection and the activity module; besides the inherited
 * DaggerApplication inject, it adds an FxcarApplication overload.
 */
package com.cytenix.fxcar.app;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.support.AndroidSupportInjectionModule;

@Component(modules = {AndroidSupportInjectionModule.class, AllActivitysModule.class})
public interface FxcarComponent extends AndroidInjector<DaggerApplication> {

    void inject(FxcarApplication application);
}
