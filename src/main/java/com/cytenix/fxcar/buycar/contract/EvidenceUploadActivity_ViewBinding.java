/*
 * Wires EvidenceUploadActivity to its layout. The image view and its hint go into the activity's
 * fields, and the image slot and confirm button each get a debouncing listener that forwards to
 * target.onClick, which switches on the view id. The two clicked views are kept only so unbind can
 * detach their listeners, and unbind may run once.
 */
package com.cytenix.fxcar.buycar.contract;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the proof image and its hint, and routes the image slot and confirm clicks to EvidenceUploadActivity.onClick.
 */
public class EvidenceUploadActivity_ViewBinding implements Unbinder {
    private EvidenceUploadActivity target;

    private View viewRlImageFront;
    private View viewConfirm;

    @UiThread
    public EvidenceUploadActivity_ViewBinding(EvidenceUploadActivity target) {
        // Searches the decor view, so the activity's content view has to be set before this
        // binding is built.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvidenceUploadActivity_ViewBinding(final EvidenceUploadActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is absent or the view has another type, and names
        // the field in the message.
        target.frontImage = Utils.findRequiredViewAsType(source, R.id.iv_image_new_front, "field 'frontImage'", ImageView.class);
        target.frontTip = Utils.findRequiredViewAsType(source, R.id.tv_image_tip, "field 'frontTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_image_front, "method 'onClick'");
        viewRlImageFront = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EvidenceUploadActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frontImage = null;
        target.frontTip = null;

        // Detaching the listeners stops the views from keeping the activity reachable through the
        // captured target.
        viewRlImageFront.setOnClickListener(null);
        viewRlImageFront = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
