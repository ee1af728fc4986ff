/*
 * Injects MainFragment's five bound views into its fields and connects three clickable views to
 * its onClick method through ButterKnife. The constructor looks up every view and throws when an
 * id is missing or the view is of the wrong type. unbind works only once; it nulls the fragment's
 * fields and detaches the listeners.
 */
package com.cytenix.fxcar.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View tvTitle;

  private View ivAdd;

  private View llMessage;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType casts to the given class and fails with the field name in its message
    // when the view is missing or of another type.
    target.messageText = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'messageText'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'messageTime'", TextView.class);
    target.messageNum = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'messageNum'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
    target.mainPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mainPager'", ViewPager.class);
    View view;
    // tv_title is wired even though MainFragment.onClick has no case for it.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
    tvTitle = view;
    // Debouncing drops a click that follows another too quickly, so a double tap cannot open two
    // dialogs or two message screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    ivAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClick'");
    llMessage = view;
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
    // A local copy is kept so the fragment's fields can still be nulled after this.target is
    // cleared.
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the injected fields stops the fragment from holding views it no longer shows.
    target.messageText = null;
    target.messageTime = null;
    target.messageNum = null;
    target.imageView = null;
    target.mainPager = null;

    // The listener removal runs after the fields are cleared, so a second call hits the exception
    // above and stops before reaching these views.
    tvTitle.setOnClickListener(null);
    tvTitle = null;
    ivAdd.setOnClickListener(null);
    ivAdd = null;
    llMessage.setOnClickListener(null);
    llMessage = null;
  }
}
