/*
 * Assigns FeedbackActivity's contentEdit from the layout, routes confirm clicks to its onClick
 * through a debounced listener, and undoes both in unbind, which may run only once.
 */
package com.cytenix.fxcar.user.help;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the content field and the confirm click of FeedbackActivity; the click is debounced.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View confirmView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view must already hold et_content and confirm, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    // Kept here because the activity has no field for the confirm view, yet unbind must reach it.
    confirmView = view;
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
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEdit = null;

    // Removes the listener's captured reference to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
