/*
 * Finds the refresh layout and list inside a view tree and assigns them to the activity's bound
 * fields, and unbind sets those fields back to null.
 */
package com.cytenix.fxcar.approve;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class PayContractApproveActivity_ViewBinding implements Unbinder {
  private PayContractApproveActivity target;

  public PayContractApproveActivity_ViewBinding(PayContractApproveActivity target) {
    // With no root given, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PayContractApproveActivity_ViewBinding(PayContractApproveActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes this throw, and the quoted field name appears
    // in the error message.
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PayContractApproveActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
