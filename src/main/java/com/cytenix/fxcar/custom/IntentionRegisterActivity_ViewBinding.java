/*
 * ButterKnife binder that finds four views by id in a source view and stores them into the
 * activity's fields; unbind clears them.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class IntentionRegisterActivity_ViewBinding implements Unbinder {
  private IntentionRegisterActivity target;

  public IntentionRegisterActivity_ViewBinding(IntentionRegisterActivity target) {
    // With no source given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public IntentionRegisterActivity_ViewBinding(IntentionRegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type, and
    // the string names the field in that error.
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'context'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.tv_context_2, "field 'reason'", TextView.class);
  }

  @Override
  public void unbind() {
    IntentionRegisterActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
    target.context = null;
    target.reason = null;
  }
}
