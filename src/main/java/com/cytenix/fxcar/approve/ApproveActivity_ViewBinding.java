/*
 * View binding for ApproveActivity. The constructor looks up the radio group, the reason field and
 * the confirm button in the given source view, assigns the first two into the activity's fields
 * and routes confirm clicks to onClick. unbind clears these references and the listener, and can
 * run only once.
 */
package com.cytenix.fxcar.approve;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the pass/reject radio group, the reason field and the confirm click for ApproveActivity.
 */
public class ApproveActivity_ViewBinding implements Unbinder {
    private ApproveActivity target;

    private View viewConfirm;

    @UiThread
    public ApproveActivity_ViewBinding(ApproveActivity target) {
        // Binding to an activity uses its window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApproveActivity_ViewBinding(final ApproveActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when the id is missing or the view has another type, with the
        // quoted field name in the message.
        target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
        target.reasonEdit = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'reasonEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        // Kept so unbind can remove the click listener later.
        viewConfirm = view;
        // DebouncingOnClickListener ignores further clicks that arrive right after one is handled,
        // so a double tap does not submit twice.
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
        ApproveActivity target = this.target;
        // Clearing target first means a second unbind fails here instead of acting again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRadio = null;
        target.reasonEdit = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
