/*
 * Connects SearchStockActivity's bound fields and click handler to views found under a root view,
 * and later undoes that. The constructor looks up et_search and main_list and routes clicks on
 * iv_back and tv_search to target.onClick, which tells them apart by id. unbind clears those
 * fields and listeners and may be called only once.
 */
package com.cytenix.fxcar.stock;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class SearchStockActivity_ViewBinding implements Unbinder {
  private SearchStockActivity target;

  /**
   * Kept so unbind can remove the listener set on the iv_back view.
   */
  private View view7f0800ed;

  /**
   * Kept so unbind can remove the listener set on the tv_search view.
   */
  private View view7f080281;

  public SearchStockActivity_ViewBinding(SearchStockActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout; the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchStockActivity_ViewBinding(final SearchStockActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing view or one of the wrong type fails here, and the quoted text
    // names the field in that failure.
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEdit'", EditText.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0800ed = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick.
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
    SearchStockActivity target = this.target;
    // A second call fails fast instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.mainList = null;

    // Listeners are removed as well as the references, so the views no longer point back to the
    // activity.
    view7f0800ed.setOnClickListener(null);
    view7f0800ed = null;
    view7f080281.setOnClickListener(null);
    view7f080281 = null;
  }
}
