/*
 * Dialog fragment that shows one image. When its view is set up, it loads imageUrl into iv_photo
 * through ImageLoader and closes on a tap anywhere on its root view. In onStart, once the dialog
 * window exists, it stretches that window to fill the screen.
 */
package com.cytenix.fxcar.widget;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;

/**
 * 全屏查看一张网络图片，点击关闭
 */
public class PhotoDialog extends BaseDialogFragment {
    private String imageUrl;

    public PhotoDialog() {
    }

    public PhotoDialog(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_photo;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ImageView imageView = getView().findViewById(R.id.iv_photo);
        ImageLoader.getInstance().displayImageByAll(mContext, imageUrl, imageView);
        getView().setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, because the dialog and its window are in place by then.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
