/*
 * Fills a HandoverActivity's refresh layout, radio group and list fields from a root view and
 * routes clicks on three radio buttons to the activity's single onClick method. That method is
 * passed the clicked view, so it can tell the buttons apart. The constructor does all the lookups,
 * and unbind, which may run only once, clears the fields and detaches the listeners.
 */
package com.cytenix.fxcar.buycar.progress;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class HandoverActivity_ViewBinding implements Unbinder {
    private HandoverActivity target;

    /**
     * These fields are kept only so that unbind can remove the click listeners set on these
     * buttons.
     */
    private View radioButtonFirst;
    private View radioButtonSecond;
    private View radioButtonThird;

    public HandoverActivity_ViewBinding(HandoverActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HandoverActivity_ViewBinding(final HandoverActivity target, View source) {
        this.target = target;

        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        View view;
        // If the id is absent under the root view, the lookup fails with a message that names the
        // onClick method.
        view = Utils.findRequiredView(source, R.id.radio_button_first, "method 'onClick'");
        radioButtonFirst = view;
        // The debouncing listener ignores clicks that arrive before the main thread next runs its
        // queue, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_button_second, "method 'onClick'");
        radioButtonSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_button_third, "method 'onClick'");
        radioButtonThird = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HandoverActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRefresh = null;
        target.mainRadio = null;
        target.mainList = null;

        // Clearing the listeners drops the anonymous classes' hold on the activity, which they
        // capture as the final target parameter.
        radioButtonFirst.setOnClickListener(null);
        radioButtonFirst = null;
        radioButtonSecond.setOnClickListener(null);
        radioButtonSecond = null;
        radioButtonThird.setOnClickListener(null);
        radioButtonThird = null;
    }
}
