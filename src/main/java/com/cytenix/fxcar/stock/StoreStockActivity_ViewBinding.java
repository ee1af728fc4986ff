/*
 * Connects StoreStockActivity's six bound fields and its click handler to views found under a root
 * view, and later undoes that. The constructor fills the toolbar, title, refresh layout, both
 * radio groups and the list. It routes taps on tv_new and tv_search to target.onClick, which picks
 * the screen by id. unbind nulls those fields, removes both listeners and may be called only once.
 */
package com.cytenix.fxcar.stock;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;

public class StoreStockActivity_ViewBinding implements Unbinder {
  private StoreStockActivity target;

  /**
   * Kept so unbind can remove the listener set on the tv_new view.
   */
  private View view7f080263;

  /**
   * Kept so unbind can remove the listener set on the tv_search view.
   */
  private View view7f080281;

  public StoreStockActivity_ViewBinding(StoreStockActivity target) {
    // The decor view is the root, so lookups cover the whole activity layout; the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StoreStockActivity_ViewBinding(final StoreStockActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the view is missing or of another type, naming the
    // field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolsbar, "field 'mTitleBar'", BaseToolBar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
    target.statusRadio = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'statusRadio'", RadioGroup.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_new, "method 'onClick'");
    view7f080263 = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view7f080281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoreStockActivity target = this.target;
    // A second call fails fast rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.titleText = null;
    target.mainRefresh = null;
    target.mainRadio = null;
    target.statusRadio = null;
    target.mainList = null;

    // Listeners are removed as well as the references, so the views no longer point back to the
    // activity.
    view7f080263.setOnClickListener(null);
    view7f080263 = null;
    view7f080281.setOnClickListener(null);
    view7f080281 = null;
  }
}
