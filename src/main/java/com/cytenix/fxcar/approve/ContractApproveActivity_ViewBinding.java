/*
 * Looks up the activity's refresh layout and list by id, assigns them to its fields, and nulls
 * them again on unbind.
 */
package com.cytenix.fxcar.approve;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * 合同审核
 */

public class ContractApproveActivity_ViewBinding implements Unbinder {
  private ContractApproveActivity target;

  public ContractApproveActivity_ViewBinding(ContractApproveActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ContractApproveActivity_ViewBinding(ContractApproveActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing from the layout or has
    // another type.
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContractApproveActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
