/*
 * Binds InventoryListActivity's main_refresh SwipeRefreshLayout and main_list RecyclerView to its
 * fields through Butter Knife. The one-argument constructor searches the window's decor view.
 * unbind nulls both fields and the target, so calling it again throws IllegalStateException.
 */
package com.cytenix.fxcar.stock;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class InventoryListActivity_ViewBinding implements Unbinder {
  private InventoryListActivity target;

  @UiThread
  public InventoryListActivity_ViewBinding(InventoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InventoryListActivity_ViewBinding(InventoryListActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the ID is missing or the view has another type, so the
    // activity's initView can use both fields directly.
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
