/*
 * Lets the user pick or take one proof image, uploads it as base64 and returns the server's URL to
 * the caller. initView sets the title and hint from the extras and shows any existing image.
 * Tapping the image slot opens the photo dialog once the permission check passes, or later from
 * onRequestPermissionsResult. The picked bitmap arrives in onActivityResult, where it is shown at
 * once and uploaded, and the server's reply updates url. Confirm succeeds only while url is
 * non-empty.
 */
package com.cytenix.fxcar.buycar.contract;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.dialog.PhotoDialogFragment;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.util.PhotoUtil;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.SimpleSubscriber;

/**
 * 凭证上传：上传一张凭证图片，把地址以 "url" 返回。
 * "url" 为已有凭证，"newTitle"/"newDetail" 为标题和说明，"resultCode" 为返回码（默认 1001）。
 * "type" 1 定金、2 尾款、3 首付、4 放款通知书，只用来选默认标题。
 */
public class EvidenceUploadActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.iv_image_new_front)
    ImageView frontImage;
    @BindView(R.id.tv_image_tip)
    TextView frontTip;

    /**
     * Server address of the current image: the 'url' extra at start, replaced when an upload reply
     * arrives. Empty means there is nothing to return.
     */
    private String url = "";

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_evidence_upload;
    }

    @Override
    public void initView() {
        setBackButton();
        String title = getIntent().getStringExtra("newTitle");
        // type picks a default title only when newTitle is absent or empty. For example, type 3
        // with no newTitle gives the down-payment title, and an unknown type gives the generic
        // one.
        if (TextUtils.isEmpty(title)) {
            switch (getIntent().getIntExtra("type", 0)) {
                case 1:
                    title = "定金支付凭证";
                    break;
                case 2:
                    title = "尾款支付凭证";
                    break;
                case 3:
                    title = "首付支付凭证";
                    break;
                case 4:
                    title = "放款通知书";
                    break;
                default:
                    title = "支付凭证";
                    break;
            }
        }
        setTitle(title);
        String detail = getIntent().getStringExtra("newDetail");
        ((TextView) findViewById(R.id.tv_tip)).setText(TextUtils.isEmpty(detail) ? title : detail);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url");
            frontTip.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImageByAll(this, url, frontImage);
        }
    }

    @OnClick({R.id.rl_image_front, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_image_front:
                // When checkPermissions returns false, the dialog is opened from
                // onRequestPermissionsResult instead, and only if every permission was granted.
                if (PhotoUtil.checkPermissions(this)) {
                    new PhotoDialogFragment().show(getSupportFragmentManager(), "PhotoDialog");
                }
                break;
            case R.id.confirm:
                // url changes only when the upload reply arrives, not when the image is shown, so
                // until then confirm sees the previous value.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort("请上传凭证");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("url", url);
                // The caller picks the result code through the 'resultCode' extra, which defaults
                // to 1001.
                setResult(getIntent().getIntExtra("resultCode", 1001), intent);
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PhotoUtil.REQUEST_PERMISSIONS) {
            boolean granted = true;
            // A single denied permission makes the whole result a failure.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                new PhotoDialogFragment().show(getSupportFragmentManager(), "PhotoDialog");
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null bitmap skips both the display and the upload.
        Bitmap bitmap = PhotoUtil.onResultBitmap(this, false, requestCode, resultCode, data);
        if (bitmap != null) {
            frontTip.setVisibility(View.GONE);
            Glide.with(mContext).load(bitmap).into(frontImage);
            // The bitmap is PNG-encoded at quality 100, then base64-encoded, and sent as a data
            // URI string under 'images'.
            byte[] bytes = EncodeUtils.base64Encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));
            HttpMap httpMap = HttpMap.init();
            httpMap.put("images", "data:image/jpg;base64," + new String(bytes));
            mPresenter.mRxManager.add(mPresenter.mModel.uploadImage(httpMap), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject jsonObject) {
                    // The reply's 'uri' becomes the value that confirm returns.
                    url = jsonObject.get("uri").getAsString();
                }
            });
        }
    }
}
