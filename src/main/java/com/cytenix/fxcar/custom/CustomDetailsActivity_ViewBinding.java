/*
 * Connects CustomDetailsActivity to its layout. The constructor looks up thirteen views and stores
 * them in the activity's fields. It also attaches click listeners to five more views, which
 * forward to onClick, and unbind reverses both steps. The five clickable views are kept in fields
 * so that unbind can remove their listeners. unbind must run at most once, because a second call
 * finds target already cleared and throws.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class CustomDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as released.
     */
    private CustomDetailsActivity target;

    private View view7f080135;

    private View view7f08011f;

    private View view7f080132;

    private View view7f080076;

    private View view7f080119;

    /**
     * Binds against the activity's window decor view, so every id is looked up across the whole
     * window.
     */
    public CustomDetailsActivity_ViewBinding(CustomDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CustomDetailsActivity_ViewBinding(CustomDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given type;
        // the quoted text names the field in that error.
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.et_person_name, "field 'nameEdit'", EditText.class);
        target.sexRadio = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'sexRadio'", RadioGroup.class);
        target.wechatEdit = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'wechatEdit'", EditText.class);
        target.addressEdit = Utils.findRequiredViewAsType(source, R.id.tv_address_context, "field 'addressEdit'", EditText.class);
        target.idnumberText = Utils.findRequiredViewAsType(source, R.id.tv_idnumber_tip, "field 'idnumberText'", EditText.class);
        target.workEdit = Utils.findRequiredViewAsType(source, R.id.tv_work_context, "field 'workEdit'", EditText.class);
        target.addressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'addressName'", TextView.class);
        target.birthdayEdit = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'birthdayEdit'", EditText.class);
        target.callTime = Utils.findRequiredViewAsType(source, R.id.tv_call_time_tip, "field 'callTime'", TextView.class);
        target.from = Utils.findRequiredViewAsType(source, R.id.tv_from_tip, "field 'from'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.et_euser_name, "field 'userName'", EditText.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.et_euser_phone, "field 'userPhone'", EditText.class);
        target.moneyEdit = Utils.findRequiredViewAsType(source, R.id.et_euser_money, "field 'moneyEdit'", EditText.class);
        // Each click target is stored before its listener is set, so unbind can detach it later.
        // DebouncingOnClickListener drops a click that comes too soon after one it has passed on,
        // so a double tap on confirm sends one update.
        view = Utils.findRequiredView(source, R.id.ll_idcard_upload, "method 'onClick'");
        view7f080135 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_call_time, "method 'onClick'");
        view7f08011f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_from, "method 'onClick'");
        view7f080132 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        view7f080076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onClick'");
        view7f080119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is cleared before the activity's views are released; a later call finds it
        // null and throws.
        CustomDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEdit = null;
        target.sexRadio = null;
        target.wechatEdit = null;
        target.addressEdit = null;
        target.idnumberText = null;
        target.workEdit = null;
        target.addressName = null;
        target.birthdayEdit = null;
        target.callTime = null;
        target.from = null;
        target.userName = null;
        target.userPhone = null;
        target.moneyEdit = null;

        // Removing the listeners drops their references, through target, to the activity.
        view7f080135.setOnClickListener(null);
        view7f080135 = null;
        view7f08011f.setOnClickListener(null);
        view7f08011f = null;
        view7f080132.setOnClickListener(null);
        view7f080132 = null;
        view7f080076.setOnClickListener(null);
        view7f080076 = null;
        view7f080119.setOnClickListener(null);
        view7f080119 = null;
    }
}
