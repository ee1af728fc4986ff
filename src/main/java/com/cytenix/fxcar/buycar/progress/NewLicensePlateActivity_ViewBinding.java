/*
 * Connects the three view fields of NewLicensePlateActivity to their layout views and routes
 * clicks on the three tab radio buttons to its onClick. Each lookup is required and throws if the
 * view is missing from the layout. unbind reverses this once by clearing the fields and detaching
 * the listeners.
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

public class NewLicensePlateActivity_ViewBinding implements Unbinder {
    private NewLicensePlateActivity target;

    /**
     * The button views are kept so unbind can detach their listeners.
     */
    private View viewRadioButtonFirst;
    private View viewRadioButtonSecond;
    private View viewRadioButtonThird;

    /**
     * Uses the window's decor view as the root, so it needs setContentView to have run already.
     */
    public NewLicensePlateActivity_ViewBinding(NewLicensePlateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewLicensePlateActivity_ViewBinding(final NewLicensePlateActivity target, View source) {
        this.target = target;

        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        viewRadioButtonFirst = Utils.findRequiredView(source, R.id.radio_button_first, "method 'onClick'");
        // The debouncing listener filters rapid repeated clicks before calling onClick, and all
        // three buttons share that one handler.
        viewRadioButtonFirst.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewRadioButtonSecond = Utils.findRequiredView(source, R.id.radio_button_second, "method 'onClick'");
        viewRadioButtonSecond.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewRadioButtonThird = Utils.findRequiredView(source, R.id.radio_button_third, "method 'onClick'");
        viewRadioButtonThird.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * target is cleared first, so a second call throws IllegalStateException. Nulling the fields
     * and listeners releases the views from the activity.
     */
    @Override
    public void unbind() {
        NewLicensePlateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mainRefresh = null;
        target.mainRadio = null;
        target.mainList = null;

        viewRadioButtonFirst.setOnClickListener(null);
        viewRadioButtonFirst = null;
        viewRadioButtonSecond.setOnClickListener(null);
        viewRadioButtonSecond = null;
        viewRadioButtonThird.setOnClickListener(null);
        viewRadioButtonThird = null;
    }
}
