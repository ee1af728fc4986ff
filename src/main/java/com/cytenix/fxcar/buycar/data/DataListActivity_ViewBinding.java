/*
 * Connects DataListActivity's mainList field to the RecyclerView with id main_list, searching the
 * given view or, by default, the window's decor view. The lookup fails if that view is absent or
 * is not a RecyclerView. unbind nulls the field and may run only once.
 */
package com.cytenix.fxcar.buycar.data;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class DataListActivity_ViewBinding implements Unbinder {
  private DataListActivity target;

  public DataListActivity_ViewBinding(DataListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataListActivity_ViewBinding(DataListActivity target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DataListActivity target = this.target;
    // A second unbind call throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
  }
}
