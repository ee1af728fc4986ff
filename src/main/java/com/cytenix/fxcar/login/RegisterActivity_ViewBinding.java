/*
 * Finds the three fields RegisterActivity marks with @BindView and routes clicks on the confirm
 * and back views to its onClick, keeping those two views so unbind can clear their listeners. One
 * constructor searches the activity's window; the other takes any root view.
 */
package com.cytenix.fxcar.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;
import com.cytenix.fxcar.widget.CheckCodeCountDown;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View confirmView;
  private View backView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All lookups run before any listener is set, so a missing view throws before any click can
   * reach onClick.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'usernameEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEdit'", EditText.class);
    // The lookup also checks the view is a CheckCodeCountDown and throws if it is not.
    target.codeView = Utils.findRequiredViewAsType(source, R.id.ct_code, "field 'codeView'", CheckCodeCountDown.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The back view goes to the same onClick, which tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEdit = null;
    target.passwordEdit = null;
    target.codeView = null;

    // Removing the listeners drops their references to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
