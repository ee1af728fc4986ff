/*
 * Assigns the LicensePlateActivity's refresh layout and list fields from views found under a root
 * view, which is the window's decor view by default, and nulls them again on unbind. initView uses
 * these fields, and they stay null until this constructor runs.
 */
package com.cytenix.fxcar.buycar.progress;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class LicensePlateActivity_ViewBinding implements Unbinder {
    private LicensePlateActivity target;

    public LicensePlateActivity_ViewBinding(LicensePlateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LicensePlateActivity_ViewBinding(LicensePlateActivity target, View source) {
        this.target = target;

        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LicensePlateActivity target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRefresh = null;
        target.mainList = null;
    }
}
