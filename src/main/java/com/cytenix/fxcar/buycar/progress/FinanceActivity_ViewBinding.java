/*
 * Looks up the refresh layout, radio group and list views under a root view and stores them in the
 * matching fields of a FinanceActivity, then nulls those fields again on unbind. The one-argument
 * constructor uses the window's decor view as that root, so the activity's content view must
 * already be set when it runs.
 */
package com.cytenix.fxcar.buycar.progress;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class FinanceActivity_ViewBinding implements Unbinder {
    private FinanceActivity target;

    public FinanceActivity_ViewBinding(FinanceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FinanceActivity_ViewBinding(FinanceActivity target, View source) {
        this.target = target;

        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FinanceActivity target = this.target;
        // A second unbind call fails here, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRefresh = null;
        target.mainRadio = null;
        target.mainList = null;
    }
}
