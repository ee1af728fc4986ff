/*
 * Binds a ContractResetDialog to a view tree the caller supplies. It stores tv_title in the
 * dialog's title field and routes clicks on confirm and cancel to the dialog's single onClick,
 * which tells them apart by id. There is no constructor that takes only the target, so the caller
 * must pass the dialog's inflated view.
 */
package com.cytenix.fxcar.buycar.contract;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ContractResetDialog_ViewBinding  implements Unbinder {
    private ContractResetDialog target;
    private View view7f080076;
    private View view7f080061;

    @UiThread
    public ContractResetDialog_ViewBinding(ContractResetDialog target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        view7f080076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view7f080061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local first, so its title field can still be cleared after
        // this.target is set to null.
        ContractResetDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;

        // Listeners are removed before the view references are dropped, so the views stop calling
        // into the released dialog.
        view7f080076.setOnClickListener(null);
        view7f080076 = null;
        view7f080061.setOnClickListener(null);
        view7f080061 = null;
    }
}
