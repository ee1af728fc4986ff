/*
 * Fills LeaderHandleFragment's two bound view fields from a root view the caller supplies, and
 * nulls them on unbind. Unbind works only once; a second call throws because the target has
 * already been cleared.
 */
package com.cytenix.fxcar.handle;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class LeaderHandleFragment_ViewBinding implements Unbinder {
  private LeaderHandleFragment target;

  @UiThread
  public LeaderHandleFragment_ViewBinding(LeaderHandleFragment target, View source) {
    this.target = target;

    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeaderHandleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
