/*
 * Binds MaintainActivity's main_list RecyclerView into mainList, searching the activity's decor
 * view or a given root. unbind clears the field and the target. A second unbind throws
 * IllegalStateException.
 */
package com.cytenix.fxcar.handle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class MaintainActivity_ViewBinding implements Unbinder {
    private MaintainActivity target;

    @UiThread
    public MaintainActivity_ViewBinding(MaintainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaintainActivity_ViewBinding(MaintainActivity target, View source) {
        this.target = target;

        // The quoted field description is used in the error if main_list is absent or not a
        // RecyclerView.
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MaintainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainList = null;

        this.target = null;
    }
}
