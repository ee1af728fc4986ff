/*
 * Looks up OrderProgressActivity's list and radio group in a view tree and assigns them to its
 * fields. unbind sets the fields back to null and throws if called twice.
 */
package com.cytenix.fxcar.buycar.order;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class OrderProgressActivity_ViewBinding implements Unbinder {
  private OrderProgressActivity target;

  public OrderProgressActivity_ViewBinding(OrderProgressActivity target) {
    // With only the activity given, the views are searched for in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OrderProgressActivity_ViewBinding(OrderProgressActivity target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    OrderProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
    target.radioGroup = null;
  }
}
