/*
 * Reports the density and pixel size of the default display of a stored WindowManager. init must
 * be called first, since every getter reads the window manager it stores. Each getter fetches
 * fresh metrics, so the values follow the current display state.
 */
package com.cytenix.fxcar.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayMetricsUtil {
    private WindowManager windowManager;

    public void init(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * Scale factor from density-independent pixels to pixels.
     */
    public float getDensity(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }
    public int getHeight(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
    public int getWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
