/*
 * Links CustomActivity's annotated fields to views found in its layout and sends clicks on the add
 * view to the activity's onClick through a listener that debounces repeated taps. unbind reverses
 * this by nulling the fields and detaching the click listener.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;
import com.cytenix.fxcar.widget.LetterView;

public class CustomActivity_ViewBinding implements Unbinder {
    private CustomActivity target;

    private View addView;

    public CustomActivity_ViewBinding(CustomActivity target) {
        // For an activity, the window's decor view is the root that every view id is looked up
        // from.
        this(target, target.getWindow().getDecorView());
    }

    public CustomActivity_ViewBinding(final CustomActivity target, View source) {
        this.target = target;

        View view;
        target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        target.letterView = Utils.findRequiredViewAsType(source, R.id.lv_layout, "field 'letterView'", LetterView.class);
        view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CustomActivity target = this.target;
        // A second unbind throws instead of passing silently, because the target is set to null on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRadio = null;
        target.mainList = null;
        target.letterView = null;

        // Detaching the listener drops the click listener's reference to the activity.
        addView.setOnClickListener(null);
        addView = null;
    }
}
