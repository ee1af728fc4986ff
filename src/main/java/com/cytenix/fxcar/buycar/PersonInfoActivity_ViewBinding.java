/*
 * Connects PersonInfoActivity to its layout by finding the two ID card image views and giving each
 * a debounced click listener that calls the activity's onClick. The view references are kept so
 * unbind can detach both listeners, and target is cleared to mark the binding as released.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class PersonInfoActivity_ViewBinding  implements Unbinder {
    private PersonInfoActivity target;
    private View view7f0800f7;
    private View view7f0800f5;

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        // The window's decor view is the root for id lookups, so both images must exist somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the onClick method, when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.iv_idcard_front, "method 'onClick'");
        view7f0800f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_idcard_back, "method 'onClick'");
        view7f0800f5 = view;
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
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0800f7.setOnClickListener(null);
        view7f0800f7 = null;
        view7f0800f5.setOnClickListener(null);
        view7f0800f5 = null;
    }
}
