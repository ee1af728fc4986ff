/*
 * Binds EditStockActivity's main_refresh SwipeRefreshLayout and main_list RecyclerView to its
 * fields through Butter Knife. The one-argument constructor searches the window's decor view.
 * unbind nulls both fields and the stored target, so a second call throws IllegalStateException.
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

public class EditStockActivity_ViewBinding implements Unbinder {
  private EditStockActivity target;

  @UiThread
  public EditStockActivity_ViewBinding(EditStockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditStockActivity_ViewBinding(EditStockActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the ID is missing or the view has another type, so both fields
    // are non-null after construction.
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditStockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
