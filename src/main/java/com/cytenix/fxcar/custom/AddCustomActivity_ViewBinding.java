/*
 * Wires AddCustomActivity to its layout: five required views are looked up into the activity's
 * fields, and the confirm view gets a debounced listener that calls onClick. unbind reverses this
 * once, nulling the fields and detaching the listener, and a second call throws.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.widget.HeightRecyclerView;

/**
 * Binds the toolbar, the phone and name fields, the search list and the confirm click of AddCustomActivity.
 */
public class AddCustomActivity_ViewBinding implements Unbinder {
    private AddCustomActivity target;

    /**
     * Kept only so unbind can remove the listener.
     */
    private View viewConfirm;

    @UiThread
    public AddCustomActivity_ViewBinding(AddCustomActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCustomActivity_ViewBinding(final AddCustomActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another class, naming the field
        // in the message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolsbar, "field 'mTitleBar'", BaseToolBar.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEdit'", EditText.class);
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEdit'", EditText.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", HeightRecyclerView.class);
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
        AddCustomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.titleText = null;
        target.phoneEdit = null;
        target.nameEdit = null;
        target.mainList = null;

        // Removing the listener drops the view's reference to the activity held by the captured
        // target.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
