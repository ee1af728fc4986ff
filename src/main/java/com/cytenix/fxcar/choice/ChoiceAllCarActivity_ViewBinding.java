/*
 * Binds ChoiceAllCarActivity's list view by id, searching the window decor view when given only
 * the activity, and fails if the view is missing or has another type. unbind clears the field and
 * its own target, so a second call throws IllegalStateException.
 */
package com.cytenix.fxcar.choice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ChoiceAllCarActivity_ViewBinding implements Unbinder {
  private ChoiceAllCarActivity target;

  public ChoiceAllCarActivity_ViewBinding(ChoiceAllCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceAllCarActivity_ViewBinding(ChoiceAllCarActivity target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceAllCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
  }
}
