/*
 * Finds the refresh layout and the list by id in a source view and stores them in the activity's
 * fields; unbind sets them back to null. The activity-only constructor uses the window's decor
 * view as the source. A second unbind throws, because the target reference is cleared on the first
 * call.
 */
package com.cytenix.fxcar.approve;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class PayCApproveActivity_ViewBinding implements Unbinder {
  private PayCApproveActivity target;

  public PayCApproveActivity_ViewBinding(PayCApproveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayCApproveActivity_ViewBinding(PayCApproveActivity target, View source) {
    this.target = target;

    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PayCApproveActivity target = this.target;
    // Target is null after the first unbind, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
