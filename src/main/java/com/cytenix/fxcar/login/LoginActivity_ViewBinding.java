/*
 * Finds the three fields LoginActivity marks with @BindView and routes clicks on the login,
 * register and forget views to its onClick, keeping those views so unbind can detach everything.
 * One constructor uses the activity's window as the root; the other takes any root view.
 */
package com.cytenix.fxcar.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View loginView;
  private View registerView;
  private View forgetView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.userEdit = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'userEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'pwdEdit'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'radioGroup'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    loginView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap on login sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget, "method 'onClick'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEdit = null;
    target.pwdEdit = null;
    target.radioGroup = null;

    // Clearing the listeners drops the anonymous classes that hold a reference to the activity.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
