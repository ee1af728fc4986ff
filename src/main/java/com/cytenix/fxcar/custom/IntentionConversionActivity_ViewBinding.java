/*
 * Connects IntentionConversionActivity's mainList and addButton fields to views looked up by id,
 * sends clicks on the add view to the activity's onClick, and reverses both in unbind. The
 * one-argument constructor searches from the window's decor view, so the activity's content must
 * already be set. Unbind may run only once after construction.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the list and the add button of IntentionConversionActivity; the add click is debounced.
 */
public class IntentionConversionActivity_ViewBinding implements Unbinder {
  private IntentionConversionActivity target;

  private View addView;

  @UiThread
  public IntentionConversionActivity_ViewBinding(IntentionConversionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntentionConversionActivity_ViewBinding(final IntentionConversionActivity target, View source) {
    this.target = target;

    View view;
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    // The description text appears in the exception thrown when R.id.add is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.add, "field 'addButton' and method 'onClick'");
    target.addButton = Utils.castView(view, R.id.add, "field 'addButton'", Button.class);
    // Kept here so unbind can still detach the listener after target.addButton has been set to
    // null.
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntentionConversionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
    target.addButton = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}
