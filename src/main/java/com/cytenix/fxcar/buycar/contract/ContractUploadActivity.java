/*
 * Shows contract images in a two-column grid and submits their URLs as the signing certificate for
 * an order. beanList drives the grid and keeps an empty string at index 0 as an add-photo cell,
 * while contextArray holds only real image URLs; both start from the "urls" Intent extra and grow
 * together after each upload. Tapping the first cell opens the photo picker. A picked bitmap is
 * uploaded as base64 and the returned uri is appended to both lists. Confirm sends the
 * comma-joined list with the "orderNo" extra and then returns it to the caller with result code
 * 1002.
 */
package com.cytenix.fxcar.buycar.contract;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.dialog.PhotoDialogFragment;
import com.cytenix.baselibrary.util.PhotoUtil;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.NGridDividerItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ContractUploadActivity extends BaseTitleActivity<HPresenter> {
    @BindView(R.id.main_list)
    RecyclerView mainList;
    /**
     * Grid data whose index 0 is always the "" placeholder cell, so real image i sits at position
     * i + 1.
     */
    private List<String> beanList = new ArrayList<>();
    /**
     * The same URLs as beanList, in the same order, without the placeholder; this is the list
     * checked and sent on confirm.
     */
    private List<String> contextArray = new ArrayList<>();
    private BaseQuickAdapter mainAdapter;
    private Bitmap bitmap;
    private String path;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_other_data_upload;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        // Reuses a generic upload layout: the tip text is replaced, and the name field and cancel
        // button are hidden.
        setTitle("合同签订");
        ((TextView) findViewById(R.id.tv_tip)).setText("已签订合同");
        findViewById(R.id.et_name).setVisibility(View.GONE);
        findViewById(R.id.cancel).setVisibility(View.GONE);
        mainList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mainList.addItemDecoration(new NGridDividerItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_other_data_upload_list, beanList) {

            @Override
            protected void convert(BaseViewHolder holder, String s) {
                ImageView view = holder.getView(R.id.iv_image);
                // Square cells sized from the screen width. On a 1080 px screen at density 3, 45
                // dp is 135 px, so each side is (1080 - 135) / 2 = 472 px.
                view.setLayoutParams(new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(45)) / 2, (getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(45)) / 2));
                // An empty string marks the add-photo cell, which shows the tip view over a plain
                // rounded background instead of a loaded image.
                if (!TextUtils.isEmpty(s)) {
                    holder.getView(R.id.iv_image_tip).setVisibility(View.GONE);
                    if (holder.getAdapterPosition() == beanList.size() - 1 && bitmap != null) {
                        Glide.with(mContext).load(bitmap).apply(
                                new RequestOptions().override(view.getWidth(), view.getHeight()).centerCrop())
                                .transition(DrawableTransitionOptions.withCrossFade()).into(view);
                    } else {
                        Glide.with(mContext).load(s).apply(
                                new RequestOptions().override(view.getWidth(), view.getHeight()).centerCrop())
                                .transition(DrawableTransitionOptions.withCrossFade()).into(view);
                    }
                } else {
                    holder.getView(R.id.iv_image_tip).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_image)).setImageDrawable(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                }
            }
        };
        mainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d("ceshi", "position" + position);
                // Position 0 is the add-photo cell; any other position opens that cell's URL in a
                // PhotoDialog.
                if (position == 0) {
                    // When checkPermissions returns false, nothing opens here;
                    // onRequestPermissionsResult shows the same picker when the
                    // PhotoUtil.REQUEST_PERMISSIONS results come back fully granted.
                    if (PhotoUtil.checkPermissions(ContractUploadActivity.this)) {
                        new PhotoDialogFragment().show(getSupportFragmentManager(), "PhotoDialog");
                    }
                } else {
                    new PhotoDialog(beanList.get(position)).show(getSupportFragmentManager());
                }
            }
        });
        // The placeholder is added before the passed-in URLs so it stays at index 0.
        beanList.add("");
        String[] arrays = getIntent().getStringArrayExtra("urls");
        for (String url : arrays) {
            beanList.add(url);
            contextArray.add(url);
        }
        mainAdapter.bindToRecyclerView(mainList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PhotoUtil.REQUEST_PERMISSIONS) {
            boolean isTrue = true;
            // Every entry must be granted; a single denial makes isTrue false and shows the
            // failure toast. An empty results array leaves isTrue true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isTrue = false;
                }
            }
            if (isTrue) {
                new PhotoDialogFragment().show(getSupportFragmentManager(), "PhotoDialog");
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null bitmap from PhotoUtil leads to an upload; any other result ends here.
        Bitmap bitmap = PhotoUtil.onResultBitmap(this, false, requestCode, resultCode, data);
        if (bitmap != null) {
            // The bitmap is compressed to PNG at quality 100 and base64 encoded, then sent as a
            // data-URL string in the "images" parameter.
            byte[] result = EncodeUtils.base64Encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));
            HttpMap param = HttpMap.init();
            param.put("images", "data:image/jpg" + ";base64," + new String(result));
            mPresenter.mRxManager.add(mPresenter.mModel.uploadImage(param), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject result) {
                    // The response's "uri" is appended to both lists so they stay in step, and the
                    // grid is redrawn to show the new cell at the end.
                    String url = result.get("uri").getAsString();
                    contextArray.add(url);
                    beanList.add( url);
                    mainAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick({R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Checking contextArray instead of beanList ignores the placeholder. The check
                // also guarantees the builder below is non-empty, so length() - 1 is never
                // negative in the substring calls.
                if (contextArray.size() == 0) {
                    ToastUtils.showShort("请上传图片");
                    return;
                }
                // Each URL is followed by a comma and the last comma is cut off: ["a", "b"] builds
                // "a,b," and yields "a,b".
                StringBuilder builder=new StringBuilder();
                for (String s : contextArray) {
                    builder.append(s);
                    builder.append(",");
                }
                HttpMap httpMap = HttpMap.init();
                httpMap.put("type", "1");
                httpMap.put("sign_cert", builder.substring(0, builder.length() - 1));
                httpMap.put("order_no",getIntent().getStringExtra("orderNo"));
                mPresenter.mRxManager.add(mPresenter.mModel.signContract(httpMap), new SimpleSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        ToastUtils.showShort("保存成功");
                        Intent intent = new Intent();
                        intent.putExtra("url", builder.substring(0, builder.length() - 1));
                        // The caller gets the same comma-joined string under "url" with result
                        // code 1002, and only after signContract reports success through onNext.
                        setResult(1002, intent);
                        finish();
                    }
                });
                break;
        }
    }
}
