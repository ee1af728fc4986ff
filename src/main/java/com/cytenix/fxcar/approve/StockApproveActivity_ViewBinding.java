/*
 * Finds the activity's refresh layout and list by id under a root view and stores them in the
 * activity's fields, searching the window's decor view when no root is given. unbind nulls both
 * fields and drops the held activity, and a second unbind throws IllegalStateException.
 */
package com.cytenix.fxcar.approve;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class StockApproveActivity_ViewBinding implements Unbinder {
  private StockApproveActivity target;

  public StockApproveActivity_ViewBinding(StockApproveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StockApproveActivity_ViewBinding(StockApproveActivity target, View source) {
    this.target = target;

    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StockApproveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
