/*
 * Connects HandleFragment's view fields and its onClick handler to views found in the layout
 * passed as source, and undoes this in unbind. The constructor looks up each required view by id
 * and casts it to the field's type. For the eight clickable views it keeps a reference and sets a
 * listener that forwards to target.onClick. unbind clears the fragment's fields, removes those
 * listeners and drops the references; calling it a second time throws.
 */
package com.cytenix.fxcar.handle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class HandleFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set to null by unbind, which is how a second call is
     * detected.
     */
    private HandleFragment target;

    /**
     * Each of these fields holds one clicked view so that unbind can remove its listener.
     */
    private View view2131230920;
    private View view2131231124;
    private View view2131231125;
    private View view2131231117;
    private View view2131231121;
    private View view2131231123;
    private View view2131231114;
    private View view2131231115;

    /**
     * The Utils find methods fail when a view is missing or has the wrong type, and the text
     * argument names the field or method in that error.
     */
    public HandleFragment_ViewBinding(HandleFragment target, View source) {
        this.target = target;

        target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
        target.typeRadio = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'typeRadio'", RadioGroup.class);
        target.statusRadio = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'statusRadio'", RadioGroup.class);
        target.carRadio = Utils.findRequiredViewAsType(source, R.id.rg_car_status, "field 'carRadio'", RadioGroup.class);
        // fl_shadow is both a field and a click target, so it is looked up once as a View, cast
        // into shadow, and kept for its listener.
        View view = Utils.findRequiredView(source, R.id.fl_shadow, "field 'shadow' and method 'onClick'");
        target.shadow = Utils.castView(view, R.id.fl_shadow, "field 'shadow'", FrameLayout.class);
        view2131230920 = view;
        // The debouncing listener drops a click that comes right after another, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        // The radio buttons from here on only feed onClick; the fragment has no fields for them.
        view = Utils.findRequiredView(source, R.id.radio_button_type_first, "method 'onClick'");
        view2131231124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_button_type_second, "method 'onClick'");
        view2131231125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_button_first_1, "method 'onClick'");
        view2131231117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_button_second_1, "method 'onClick'");
        view2131231121 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_button_third_1, "method 'onClick'");
        view2131231123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_button_car_first, "method 'onClick'");
        view2131231114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_button_car_second, "method 'onClick'");
        view2131231115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field cleared first, so any later call hits the
        // check above.
        HandleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRadio = null;
        target.typeRadio = null;
        target.statusRadio = null;
        target.carRadio = null;
        target.shadow = null;
        target.mainRefresh = null;
        target.mainList = null;

        // Removing each listener means the view no longer holds a path back to the fragment.
        view2131230920.setOnClickListener(null);
        view2131230920 = null;
        view2131231124.setOnClickListener(null);
        view2131231124 = null;
        view2131231125.setOnClickListener(null);
        view2131231125 = null;
        view2131231117.setOnClickListener(null);
        view2131231117 = null;
        view2131231121.setOnClickListener(null);
        view2131231121 = null;
        view2131231123.setOnClickListener(null);
        view2131231123 = null;
        view2131231114.setOnClickListener(null);
        view2131231114 = null;
        view2131231115.setOnClickListener(null);
        view2131231115 = null;
    }
}
