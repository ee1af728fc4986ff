/*
 * Assigns ChangePwdActivity's three password EditText fields from the layout, forwards confirm
 * clicks to its onClick, and clears the fields and the listener in unbind. Construction must come
 * before unbind, which can run only once.
 */
package com.cytenix.fxcar.user;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the three password fields and the confirm click of ChangePwdActivity; the click is
 * debounced.
 */
public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View confirmView;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // Searches from the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target.oldEdit = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'oldEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEdit'", EditText.class);
    target.repeatEdit = Utils.findRequiredViewAsType(source, R.id.et_repeat_password, "field 'repeatEdit'", EditText.class);
    // Confirm is needed only for its click, so it is kept in confirmView rather than in an
    // activity field.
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
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldEdit = null;
    target.passwordEdit = null;
    target.repeatEdit = null;

    // Detaching the listener releases the reference to the activity that the anonymous class
    // captured.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
