/*
 * Fills IndentListActivity's three bound view fields by looking up their ids in a source view, and
 * nulls them again on unbind. The one-argument constructor uses the activity window's decor view
 * as the source. Unbind works once; a second call throws because the target has already been
 * cleared.
 */
package com.cytenix.fxcar.handle;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class IndentListActivity_ViewBinding implements Unbinder {
  private IndentListActivity target;

  @UiThread
  public IndentListActivity_ViewBinding(IndentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndentListActivity_ViewBinding(IndentListActivity target, View source) {
    this.target = target;

    target.statusRadio = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'statusRadio'", RadioGroup.class);
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IndentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusRadio = null;
    target.mainRefresh = null;
    target.mainList = null;
  }
}
