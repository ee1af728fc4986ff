/*
 * Abstract Dagger module naming MainActivity and LeaderActivity; the matching Contribute modules
 * supply their subcomponents and map bindings.
 */
package com.cytenix.fxcar.app;

import com.cytenix.fxcar.main.LeaderActivity;
import com.cytenix.fxcar.main.MainActivity;

import dagger.Module;

@Module
public abstract class AllActivitysModule {

    abstract MainActivity contributeMainActivitytInjector();

    abstract LeaderActivity contributeLeaderActivitytInjector();
}
