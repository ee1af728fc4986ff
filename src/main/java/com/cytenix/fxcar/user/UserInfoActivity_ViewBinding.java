/*
 * Connects UserInfoActivity to its layout. The constructor finds the sex field and the six
 * clickable rows in the given root view, stores each row and routes its clicks to the activity's
 * onClick; unbind clears all of it. The one-argument constructor uses the window's decor view as
 * the root, so the content view must already be set. unbind may run only once.
 */
package com.cytenix.fxcar.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    private UserInfoActivity target;

    /**
     * Each row is kept so that unbind can remove its listener.
     */
    private View llCardView;
    private View llNameView;
    private View llSexView;
    private View llHeadView;
    private View llSignView;
    private View confirmView;

    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
        // EditText, so a layout that loses one of these ids fails at binding time rather than
        // later.
        target.sexText = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'sexText'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_card, "method 'onClick'");
        llCardView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly, so a double tap does
        // not open two screens. Every row forwards to the same onClick, which tells them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
        llNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onClick'");
        llSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_head, "method 'onClick'");
        llHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sign, "method 'onClick'");
        llSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second call throws instead of clearing fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field and the listeners drops the references between the views and the
        // activity.
        target.sexText = null;

        llCardView.setOnClickListener(null);
        llCardView = null;
        llNameView.setOnClickListener(null);
        llNameView = null;
        llSexView.setOnClickListener(null);
        llSexView = null;
        llHeadView.setOnClickListener(null);
        llHeadView = null;
        llSignView.setOnClickListener(null);
        llSignView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
