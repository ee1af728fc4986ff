/*
 * Fills OtherDataListActivity.mainList with the required main_list RecyclerView and sends clicks
 * on the required add view to target.onClick through a debouncing listener. unbind undoes both: it
 * nulls the field and detaches the listener. viewAdd is kept only so that listener can be removed
 * later, and clearing target first makes a repeated unbind throw IllegalStateException.
 */
package com.cytenix.fxcar.buycar.data;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds main_list and routes the add button to OtherDataListActivity.onClick.
 */
public class OtherDataListActivity_ViewBinding implements Unbinder {
    private OtherDataListActivity target;

    private View viewAdd;

    @UiThread
    public OtherDataListActivity_ViewBinding(OtherDataListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherDataListActivity_ViewBinding(final OtherDataListActivity target, View source) {
        this.target = target;

        View view;
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        viewAdd = view;
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself, so a fast
        // double tap on add starts the upload page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OtherDataListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainList = null;

        // The listener captures target, so it is detached here; leaving it on the view would keep
        // the activity reachable after unbinding.
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
