/*
 * ButterKnife binding for BirthdayActivity. The constructor finds the list and the refresh layout
 * by id inside a root view, which defaults to the window's decor view, and assigns them to the
 * activity's fields. A missing view or a view of the wrong type makes the lookup fail. unbind
 * nulls those fields and the stored activity, so a second call throws.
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

public class BirthdayActivity_ViewBinding implements Unbinder {
    private BirthdayActivity target;

    @UiThread
    public BirthdayActivity_ViewBinding(BirthdayActivity target) {
        // Uses the window's decor view as the root, so any view set as the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BirthdayActivity_ViewBinding(BirthdayActivity target, View source) {
        this.target = target;

        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthdayActivity target = this.target;
        // Unbinding twice is rejected, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainList = null;
        target.mainRefresh = null;
    }
}
