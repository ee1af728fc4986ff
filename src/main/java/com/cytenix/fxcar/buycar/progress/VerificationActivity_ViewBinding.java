/*
 * Connects VerificationActivity to its layout. The constructor looks up three views by id into the
 * activity's fields and puts a debounced listener on three more views. Each listener forwards to
 * the same onClick, which tells the clicks apart by the view it gets. The listener views are kept
 * in fields only so that unbind can detach them later. Binding must run after the activity's
 * layout is set, and unbind may run only once.
 */
package com.cytenix.fxcar.buycar.progress;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the date, proof and remark views of VerificationActivity and routes its three clicks to onClick.
 */
public class VerificationActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks this binding as already released.
     */
    private VerificationActivity target;

    private View viewLlDate;
    private View viewClData;
    private View viewConfirm;

    @UiThread
    public VerificationActivity_ViewBinding(VerificationActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be in
        // place or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is not of the given class;
        // the quoted text only names the field in that error.
        target.dateText = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateText'", TextView.class);
        target.dataText = Utils.findRequiredViewAsType(source, R.id.tv_data_name, "field 'dataText'", TextView.class);
        target.remarkEdit = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'remarkEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_date, "method 'onClick'");
        viewLlDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_data, "method 'onClick'");
        viewClData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        viewConfirm = view;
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
        VerificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateText = null;
        target.dataText = null;
        target.remarkEdit = null;

        // Dropping the listeners removes the views' hold on the activity through the captured
        // target.
        viewLlDate.setOnClickListener(null);
        viewLlDate = null;
        viewClData.setOnClickListener(null);
        viewClData = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
