/*
 * Connects ReportFragment to its view: it finds main_list into mainList and makes taps on tv_date
 * and tv_type call onClick through debouncing listeners. unbind reverses this once by clearing the
 * field and the listeners and dropping its references.
 */
package com.cytenix.fxcar.report;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ReportFragment_ViewBinding implements Unbinder {
    private ReportFragment target;
    private View tvDateView;
    private View tvTypeView;

    public ReportFragment_ViewBinding(final ReportFragment target, View source) {
        this.target = target;
        // Fails with the given description if source has no view with this id.
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        tvDateView = Utils.findRequiredView(source, R.id.tv_date, "method 'onClick'");
        tvDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        tvTypeView = Utils.findRequiredView(source, R.id.tv_type, "method 'onClick'");
        tvTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ReportFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mainList = null;

        this.tvDateView.setOnClickListener(null);
        this.tvDateView = null;
        this.tvTypeView.setOnClickListener(null);
        this.tvTypeView = null;
    }
}
