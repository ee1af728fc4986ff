/*
 * Looks up the two views of LicenseApproveActivity by id and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view. findRequiredViewAsType fails when a
 * view is absent or of another type. unbind may run only once, because a second call finds target
 * null and throws IllegalStateException.
 */
package com.cytenix.fxcar.approve;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class LicenseApproveActivity_ViewBinding implements Unbinder {
    private LicenseApproveActivity target;

    public LicenseApproveActivity_ViewBinding(LicenseApproveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LicenseApproveActivity_ViewBinding(LicenseApproveActivity target, View source) {
        this.target = target;

        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LicenseApproveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of running twice.
        this.target = null;

        target.mainRefresh = null;
        target.mainList = null;
    }
}
