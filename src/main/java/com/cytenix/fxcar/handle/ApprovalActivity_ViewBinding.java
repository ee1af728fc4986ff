/*
 * ButterKnife binding for ApprovalActivity. The constructor finds the refresh layout and the list
 * by id inside a root view, which defaults to the window's decor view, and stores them in the
 * activity's fields. A missing view or a view of the wrong type makes the lookup fail. unbind
 * nulls those fields and drops the activity, so each instance can be unbound once.
 */
package com.cytenix.fxcar.handle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ApprovalActivity_ViewBinding implements Unbinder {
    private ApprovalActivity target;

    @UiThread
    public ApprovalActivity_ViewBinding(ApprovalActivity target) {
        // The decor view is the window's root, so any view set as the activity's content is found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApprovalActivity_ViewBinding(ApprovalActivity target, View source) {
        this.target = target;

        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApprovalActivity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRefresh = null;
        target.mainList = null;
    }
}
