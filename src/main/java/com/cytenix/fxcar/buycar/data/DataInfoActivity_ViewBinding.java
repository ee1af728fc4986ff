/*
 * Looks up the required main_list view under a root view, casts it to RecyclerView and stores it
 * in DataInfoActivity.mainList, then nulls that field again on unbind. The one-argument
 * constructor searches the activity window's decor view, so the content view must already be set
 * when it runs.
 */
package com.cytenix.fxcar.buycar.data;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds main_list of DataInfoActivity; unbind clears it and refuses a second call.
 */
public class DataInfoActivity_ViewBinding implements Unbinder {
    private DataInfoActivity target;

    @UiThread
    public DataInfoActivity_ViewBinding(DataInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DataInfoActivity_ViewBinding(final DataInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if main_list is absent or is not a RecyclerView; the
        // description string names the field in that error message.
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DataInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainList = null;
    }
}
