/*
 * Binds ContractUploadActivity's main_list RecyclerView to its mainList field and gives the
 * confirm button a debounced listener that calls the activity's onClick. Only confirm is wired,
 * matching the single id in the activity's @OnClick. unbind clears the field, detaches the
 * listener, and throws if the binding was already released.
 */
package com.cytenix.fxcar.buycar.contract;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ContractUploadActivity_ViewBinding  implements Unbinder {
    private ContractUploadActivity target;
    private View view7f080076;

    @UiThread
    public ContractUploadActivity_ViewBinding(ContractUploadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractUploadActivity_ViewBinding(final ContractUploadActivity target, View source) {
        this.target = target;

        View view;
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        // The stored view7f080076 reference lets unbind detach exactly this listener later.
        view7f080076 = view;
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
        ContractUploadActivity target = this.target;
        // A null target means unbind already ran, so a second call throws rather than touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainList = null;

        view7f080076.setOnClickListener(null);
        view7f080076 = null;
    }
}
