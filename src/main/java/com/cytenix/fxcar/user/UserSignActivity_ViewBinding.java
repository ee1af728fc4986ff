/*
 * Finds the text field and the counter in the given root view, the decor view by default, and
 * stores them in UserSignActivity's fields. unbind nulls both fields and throws
 * IllegalStateException if it is called twice.
 */
package com.cytenix.fxcar.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class UserSignActivity_ViewBinding implements Unbinder {
    private UserSignActivity target;

    public UserSignActivity_ViewBinding(UserSignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserSignActivity_ViewBinding(UserSignActivity target, View source) {
        this.target = target;

        // Binding throws at once if either id is missing or belongs to another view type.
        target.signEdit = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'signEdit'", EditText.class);
        target.numText = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numText'", TextView.class);
    }

    @Override
    public void unbind() {
        UserSignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signEdit = null;
        target.numText = null;
    }
}
