/*
 * Finds MaintainListActivity's three bound views by id in a source view and stores them in its
 * fields, then sets them back to null in unbind. Each lookup requires the view to exist with the
 * stated type.
 */
package com.cytenix.fxcar.handle;

import android.view.View;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;
import com.cytenix.fxcar.widget.HeightRecyclerView;

public class MaintainListActivity_ViewBinding implements Unbinder {
  private MaintainListActivity target;

  public MaintainListActivity_ViewBinding(MaintainListActivity target) {
    // With no source given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MaintainListActivity_ViewBinding(MaintainListActivity target, View source) {
    this.target = target;

    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", HeightRecyclerView.class);
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MaintainListActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
    target.mainRadio = null;
  }
}
