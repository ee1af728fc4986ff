/*
 * Connects ChoiceFactoryActivity's mainList field to the R.id.main_list view found under a root
 * view, which is the window's decor view when no root is given. unbind clears the field again.
 */
package com.cytenix.fxcar.choice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ChoiceFactoryActivity_ViewBinding implements Unbinder {
  private ChoiceFactoryActivity target;

  @UiThread
  public ChoiceFactoryActivity_ViewBinding(ChoiceFactoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceFactoryActivity_ViewBinding(ChoiceFactoryActivity target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceFactoryActivity target = this.target;
    // Unbinding works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
  }
}
