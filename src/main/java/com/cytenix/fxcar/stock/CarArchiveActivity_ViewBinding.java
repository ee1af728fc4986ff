/*
 * Binds the views of a CarArchiveActivity to its fields through Butter Knife and sends taps on the
 * delete text to the activity's onClick. The constructor looks up each view by ID and assigns it
 * to the activity. unbind nulls the same fields and removes the listener, so a binding can be
 * unbound only once.
 */
package com.cytenix.fxcar.stock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;

public class CarArchiveActivity_ViewBinding implements Unbinder {
  private CarArchiveActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to the tv_delete view.
   */
  private View view7f080247;

  @UiThread
  public CarArchiveActivity_ViewBinding(CarArchiveActivity target) {
    // With no view given, every lookup runs against the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarArchiveActivity_ViewBinding(final CarArchiveActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the ID is absent or the view has another type,
    // rather than leaving the field null.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolsbar, "field 'mTitleBar'", BaseToolBar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'deleteText' and method 'onClick'");
    target.deleteText = Utils.castView(view, R.id.tv_delete, "field 'deleteText'", TextView.class);
    view7f080247 = view;
    // The debouncing wrapper collapses quick repeated taps before it passes the tapped view to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tipText'", TextView.class);
    target.contextText = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'contextText'", TextView.class);
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.cl_reason, "field 'reasonLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarArchiveActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.titleText = null;
    target.deleteText = null;
    target.tipText = null;
    target.contextText = null;
    target.mainRefresh = null;
    target.mainList = null;
    target.reasonLayout = null;

    // Removing the listener drops its reference to the activity.
    view7f080247.setOnClickListener(null);
    view7f080247 = null;
  }
}
