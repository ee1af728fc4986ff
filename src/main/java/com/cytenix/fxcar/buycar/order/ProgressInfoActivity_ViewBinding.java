/*
 * Connects ProgressInfoActivity's views and button clicks to the activity. The constructor looks
 * up required views under a root, assigns the list and refresh fields, and routes both buttons to
 * target.onClick through debounced listeners. unbind detaches those listeners and nulls every
 * reference.
 */
package com.cytenix.fxcar.buycar.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ProgressInfoActivity_ViewBinding implements Unbinder {
    private ProgressInfoActivity target;

    private View view7f08005d;
    private View view7f08005e;

    public ProgressInfoActivity_ViewBinding(ProgressInfoActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public ProgressInfoActivity_ViewBinding(final ProgressInfoActivity target, View source) {
        this.target = target;

        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_1, "method 'onClick'");
        // The button is kept so that unbind can detach its listener.
        view7f08005d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_2, "method 'onClick'");
        view7f08005e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ProgressInfoActivity target = this.target;
        // Because target is nulled below, a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRefresh = null;
        target.mainList = null;

        view7f08005d.setOnClickListener(null);
        view7f08005d = null;
        view7f08005e.setOnClickListener(null);
        view7f08005e = null;
    }
}
