/*
 * Binds the two views used by DataUploadActivity. The constructor looks up tv_context and
 * main_list in the given view, or in the activity's decor view, and assigns them to the activity's
 * fields. unbind clears both fields, and a second call throws.
 */
package com.cytenix.fxcar.buycar.data;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class DataUploadActivity_ViewBinding implements Unbinder {
    private DataUploadActivity target;

    public DataUploadActivity_ViewBinding(DataUploadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DataUploadActivity_ViewBinding(DataUploadActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing or the view has a different type.
        target.context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'context'", TextView.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DataUploadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.context = null;
        target.mainList = null;
    }
}
