/*
 * Connects four ChoiceSeriesActivity fields to their views under a root view, which is the
 * window's decor view when no root is given: the toolbar, the title text, the series list and the
 * maker button row. unbind clears them again. Each lookup is required, so a layout missing any of
 * these ids fails when the binding is created, not later when the field is used.
 */
package com.cytenix.fxcar.choice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;

public class ChoiceSeriesActivity_ViewBinding implements Unbinder {
  private ChoiceSeriesActivity target;

  @UiThread
  public ChoiceSeriesActivity_ViewBinding(ChoiceSeriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceSeriesActivity_ViewBinding(ChoiceSeriesActivity target, View source) {
    this.target = target;

    // The string argument names the field, for the error raised when its view is missing or has
    // the wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolsbar, "field 'mTitleBar'", BaseToolBar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceSeriesActivity target = this.target;
    // Unbinding works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four bound fields are nulled, so the activity no longer holds these views after unbind.
    target.mTitleBar = null;
    target.titleText = null;
    target.mainList = null;
    target.layout = null;
  }
}
