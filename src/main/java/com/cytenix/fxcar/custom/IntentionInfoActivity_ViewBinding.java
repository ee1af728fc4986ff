/*
 * Binds the five @BindView fields of IntentionInfoActivity to views found by id in a root view,
 * and sets them to null again on unbind. Each lookup fails with an error that names the field if
 * the view is missing or of the wrong type.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class IntentionInfoActivity_ViewBinding implements Unbinder {
  private IntentionInfoActivity target;

  public IntentionInfoActivity_ViewBinding(IntentionInfoActivity target) {
    // Uses the window's decor view as the root, so ids are looked up in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public IntentionInfoActivity_ViewBinding(IntentionInfoActivity target, View source) {
    this.target = target;

    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'orderNoText'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'userName'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneText'", TextView.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    IntentionInfoActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNoText = null;
    target.userName = null;
    target.phoneText = null;
    target.mainList = null;
    target.mainRefresh = null;
  }
}
