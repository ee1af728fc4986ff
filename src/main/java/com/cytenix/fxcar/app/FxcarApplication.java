package com.cytenix.fxcar.app;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

/**
 * Application: sets up utilcode and fills the Dagger dispatchers, so that MainActivity and
 * LeaderActivity can call AndroidInjection.inject(this).
 */
public class FxcarApplication extends Application implements HasActivityInjector {

    // Non-private: FxcarApplication_MembersInjector assigns them directly.
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;

    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // utilcode helpers such as ToastUtils need this init before use.
        Utils.init(this);
        // Must run here, before any activity calls AndroidInjection.inject; until then
        // activityInjector() returns null.
        DaggerFxcarComponent.create().inject(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingActivityInjector;
    }
}
