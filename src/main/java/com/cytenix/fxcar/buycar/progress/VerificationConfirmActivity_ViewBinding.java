/*
 * Binds the two views of VerificationConfirmActivity by id into its fields and clears them again.
 * The one-argument constructor searches the activity's window decor view, and binding fails if
 * either view is missing or has another type. unbind nulls the fields and its own target, so a
 * second call throws IllegalStateException.
 */
package com.cytenix.fxcar.buycar.progress;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class VerificationConfirmActivity_ViewBinding implements Unbinder {
  private VerificationConfirmActivity target;

  public VerificationConfirmActivity_ViewBinding(VerificationConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerificationConfirmActivity_ViewBinding(VerificationConfirmActivity target, View source) {
    this.target = target;

    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VerificationConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
