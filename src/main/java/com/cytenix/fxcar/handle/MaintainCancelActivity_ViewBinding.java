/*
 * Binds et_reason into reasonEdit and routes clicks on the confirm view to
 * MaintainCancelActivity.onClick. The confirm view is kept in a field so unbind can detach its
 * listener. unbind clears both references and throws IllegalStateException if called a second
 * time.
 */
package com.cytenix.fxcar.handle;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class MaintainCancelActivity_ViewBinding implements Unbinder {
    private MaintainCancelActivity target;

    /**
     * Holds the confirm view found in the constructor, so unbind can remove the click listener it
     * installed.
     */
    private View view2131230838;

    @UiThread
    public MaintainCancelActivity_ViewBinding(MaintainCancelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaintainCancelActivity_ViewBinding(final MaintainCancelActivity target, View source) {
        this.target = target;

        View view;
        target.reasonEdit = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'reasonEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        view2131230838 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one double
        // tap reaches onClick only once.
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
        MaintainCancelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.reasonEdit = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the target activity.
        view2131230838.setOnClickListener(null);
        view2131230838 = null;

        this.target = null;
    }
}
