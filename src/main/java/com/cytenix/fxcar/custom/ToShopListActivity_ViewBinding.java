/*
 * Looks up ToShopListActivity's refresh layout and list by id, stores them in the activity's
 * fields and nulls them again on unbind. There are no click handlers, so nothing else needs
 * releasing.
 */
package com.cytenix.fxcar.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the refresh layout and list of ToShopListActivity; both views are required.
 */
public class ToShopListActivity_ViewBinding implements Unbinder {
  private ToShopListActivity target;

  public ToShopListActivity_ViewBinding(ToShopListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToShopListActivity_ViewBinding(ToShopListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found there has another
    // type.
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ToShopListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
