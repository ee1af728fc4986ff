/*
 * Finds the required views by id in a root view and wires them into HelpActivity, failing at bind
 * time if one is absent. unbind later releases them, and the binder may be unbound only once.
 */
package com.cytenix.fxcar.user.help;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the list and the feedback button of HelpActivity; the click is debounced.
 */
public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View confirmView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // With no root given, the window's decor view serves as root, so every view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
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
    HelpActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;

    // Dropping the listener stops later clicks from reaching an activity that no longer holds its
    // views.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
