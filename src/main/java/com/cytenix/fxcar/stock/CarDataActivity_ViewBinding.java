/*
 * Binds CarDataActivity's main_list RecyclerView to its mainList field through Butter Knife.
 * Lookups use the decor view unless another root view is given. unbind clears the field and throws
 * if called a second time.
 */
package com.cytenix.fxcar.stock;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class CarDataActivity_ViewBinding implements Unbinder {
  private CarDataActivity target;

  @UiThread
  public CarDataActivity_ViewBinding(CarDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDataActivity_ViewBinding(CarDataActivity target, View source) {
    this.target = target;

    // Fails at bind time if main_list is missing or is not a RecyclerView.
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
  }
}
