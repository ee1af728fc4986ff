/*
 * Binds main_list into OrtherDataActivity, looking it up in the given view or the decor view.
 * unbind clears the field and throws if the bindings were already cleared.
 */
package com.cytenix.fxcar.buycar.data;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class OrtherDataActivity_ViewBinding implements Unbinder {
    private OrtherDataActivity target;

    public OrtherDataActivity_ViewBinding(OrtherDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrtherDataActivity_ViewBinding(OrtherDataActivity target, View source) {
        this.target = target;

        // Throws if main_list is missing or is not a RecyclerView.
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrtherDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainList = null;
    }
}
