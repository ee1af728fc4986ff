/*
 * Binds WxBindActivity to its layout. The constructor finds the image view and the confirm, open
 * and cancel buttons in the given root view, the window's decor view by default. It sends each
 * button's clicks to onClick through a debouncing listener and keeps the buttons in fields so
 * unbind can detach those listeners. unbind clears the image field and all three listeners, and
 * may run only once.
 */
package com.cytenix.fxcar.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class WxBindActivity_ViewBinding implements Unbinder {
    private WxBindActivity target;

    private View confirmView;
    private View openView;
    private View cancelView;

    public WxBindActivity_ViewBinding(WxBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WxBindActivity_ViewBinding(final WxBindActivity target, View source) {
        this.target = target;

        // Throws at once if iv_image is missing or is not an ImageView, so a layout mismatch shows
        // up at binding time.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        confirmView = view;
        // Taps that follow too quickly are ignored, so one double tap does not start two downloads
        // or send two unlink requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.open, "method 'onClick'");
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        WxBindActivity target = this.target;
        // A second unbind throws IllegalStateException rather than touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        openView.setOnClickListener(null);
        openView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
