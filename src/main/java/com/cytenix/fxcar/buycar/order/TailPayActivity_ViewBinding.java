/*
 * Binds the activity's refresh layout and list fields by view id, searching the given root view,
 * or the window's decor view by default. unbind nulls both fields and throws if it is called a
 * second time.
 */
package com.cytenix.fxcar.buycar.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class TailPayActivity_ViewBinding implements Unbinder {
  private TailPayActivity target;

  public TailPayActivity_ViewBinding(TailPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TailPayActivity_ViewBinding(TailPayActivity target, View source) {
    this.target = target;

    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TailPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
