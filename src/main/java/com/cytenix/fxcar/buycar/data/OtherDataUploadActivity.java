/*
 * Screen for naming a record, attaching photos to it, and then saving or deleting that record on
 * the server, with the server call chosen by the "title" intent extra. The grid's list always
 * starts with an empty placeholder tile at index 0, followed by any URLs passed in the "content"
 * extra. Tapping the placeholder opens the photo dialog once permissions allow it. The picked
 * bitmap comes back through onActivityResult, is base64-encoded and uploaded, and the returned
 * "uri" is appended both to beanList, which the grid shows, and to contextArray, which is what
 * confirm saves. Confirm and cancel each finish the screen only after the server call succeeds.
 */
package com.cytenix.fxcar.buycar.data;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.NGridDividerItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:其他资料上传
 */
public class OtherDataUploadActivity extends BaseTitleActivity<HPresenter> {
    /**
     * Prefilled from the "name" extra; its trimmed text becomes the record name in every confirm
     * branch.
     */
    @BindView(R.id.et_name)
    EditText nameEdit;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private String path;
    /**
     * Most recently picked photo; convert draws it in the last grid tile instead of loading that
     * tile's URL from the network.
     */
    private Bitmap bitmap;
    private BaseQuickAdapter mainAdapter;
    /**
     * Adapter data: index 0 is always the "" placeholder tile, and each later entry is an image
     * URL.
     */
    private List<String> beanList = new ArrayList<>();
    /**
     * The same URLs as beanList but without the placeholder; this list is sent as the record
     * content on confirm.
     */
    private List<String> contextArray = new ArrayList<>();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("其他资料");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            nameEdit.setText(getIntent().getStringExtra("name"));
        }
        mainList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mainList.addItemDecoration(new NGridDividerItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_other_data_upload_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView iv_image = helper.getView(R.id.iv_image);
                // Square tile side is (screen width - 45dp) / 2; e.g. 1080px wide at density 3
                // gives (1080 - 135) / 2 = 472px.
                iv_image.setLayoutParams(new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(45)) / 2, (getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(45)) / 2));
                // Only the placeholder has an empty item, so only it shows the tip view and a
                // plain background.
                if (!TextUtils.isEmpty(item)) {
                    helper.getView(R.id.iv_image_tip).setVisibility(View.GONE);
                    // The last entry is the URL just returned by the upload, so the in-memory
                    // bitmap is shown instead of downloading it again.
                    if (helper.getAdapterPosition() == (beanList.size() - 1) && bitmap != null) {
                        Glide.with(mContext).load(bitmap).apply(new RequestOptions().override(iv_image.getWidth(), iv_image.getHeight()).centerCrop()).transition(new DrawableTransitionOptions().crossFade()).into(iv_image);
                    } else {
                        Glide.with(mContext).load(item).apply(new RequestOptions().override(iv_image.getWidth(), iv_image.getHeight()).centerCrop().placeholder(R.drawable.rect_white_radius_10dp).error(R.drawable.rect_white_radius_10dp)).transition(new DrawableTransitionOptions().crossFade()).into(iv_image);
                    }
                } else {
                    helper.getView(R.id.iv_image_tip).setVisibility(View.VISIBLE);
                    iv_image.setImageDrawable(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                }
            }
        };
        // Only the placeholder at position 0 reacts to taps; image tiles do nothing.
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Log.d("ceshi", "position" + position);
            if (position == 0) {
                // When this check fails, the dialog can still open through
                // onRequestPermissionsResult for PhotoUtil.REQUEST_PERMISSIONS.
                if (PhotoUtil.checkPermissions(this)) {
                    PhotoDialogFragment photoDialogFragment = new PhotoDialogFragment();
                    photoDialogFragment.show(getSupportFragmentManager(), "PhotoDialog");
                }
            }
        });
        // The placeholder is added before the passed-in URLs so that it stays at position 0, which
        // the click listener relies on.
        beanList.add("");
        // Each passed-in URL goes into both lists, keeping contextArray equal to beanList minus
        // its first entry.
        String[] contents = getIntent().getStringArrayExtra("content");
        if (contents != null) {
            for (int j = 0; j < contents.length; j++) {
                beanList.add(contents[j]);
                contextArray.add(contents[j]);
            }
        }
        // Bound only after both lists are filled, so the first layout already shows the existing
        // images.
        mainAdapter.bindToRecyclerView(mainList);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PhotoUtil.REQUEST_PERMISSIONS) {
            boolean isAllGranted = true;
            // Every entry must be granted; one denial shows the failure toast, and an empty result
            // array leaves isAllGranted true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            if (isAllGranted) {
                PhotoDialogFragment photoDialogFragment = new PhotoDialogFragment();
                photoDialogFragment.show(getSupportFragmentManager(), "PhotoDialog");
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ceshi", "requestCode=" + requestCode);
        Log.d("ceshi", "resultCode=" + resultCode);
        // A null result, as for a cancelled pick or an unrelated request, skips the upload
        // entirely.
        Bitmap bitmap = PhotoUtil.onResultBitmap(this, false, requestCode, resultCode, data);
        if (bitmap != null) {
            // The bitmap is compressed to PNG bytes and then base64-encoded for the "images" form
            // field.
            byte[] bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
            byte[] encode = EncodeUtils.base64Encode(bytes);
            // Stored before the upload starts, so that convert can draw it once the returned URL
            // lands in the last slot.
            this.bitmap = bitmap;
            HttpMap httpMap = HttpMap.init();
            httpMap.put("images", "data:image/jpg;base64," + new String(encode));
            // The subscription is handed to the presenter's RxManager; onNext reads the "uri"
            // field of the reply.
            mPresenter.mRxManager.add(mPresenter.mModel.uploadImage(httpMap), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject jsonObject) {
                    String url = jsonObject.get("uri").getAsString();
                    // Appended to both lists together so that the grid and the saved content stay
                    // in step.
                    contextArray.add(url);
                    beanList.add(url);
                    mainAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Delete type code by title: "证件资料" sends "1" with orderNo, "新车入库"/"随车资料" send "5"
                // and "备齐资料" sends "6" with the id extra; other titles fall to the default.
                switch (getIntent().getStringExtra("title")) {
                    case "证件资料":
                        mPresenter.mRxManager.add(mPresenter.mModel.deleteOtherCert("1", getIntent().getStringExtra("orderNo"), getDataId()), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("删除成功");
                                finish();
                            }
                        });
                        break;
                    case "新车入库":
                    case "随车资料":
                        mPresenter.mRxManager.add(mPresenter.mModel.deleteOtherCert("5", getIntent().getStringExtra("id"), getDataId()), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("删除成功");
                                finish();
                            }
                        });
                        break;
                    case "备齐资料":
                        mPresenter.mRxManager.add(mPresenter.mModel.deleteOtherCert("6", getIntent().getStringExtra("id"), getDataId()), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("删除成功");
                                finish();
                            }
                        });
                        break;
                    default:
                        // Titles outside the three matched here leave the type as "".
                        String type = "";
                        // These codes are one higher than getNodeType's for the same title; e.g.
                        // "车辆上牌" deletes with "4" but saves with node type "3".
                        switch (getTitleText()) {
                            case "车险投保":
                                type = "2";
                                break;
                            case "车辆完税":
                                type = "3";
                                break;
                            case "车辆上牌":
                                type = "4";
                                break;
                        }
                        mPresenter.mRxManager.add(mPresenter.mModel.deleteOtherCert(type, getIntent().getStringExtra("id"), getDataId()), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("删除成功");
                                finish();
                            }
                        });
                        break;
                }
                break;
            case R.id.confirm:
                // Each branch sends type "2", state "", getDataId() and contextArray; they differ
                // only in the id field, the extra fields and the endpoint.
                switch (getIntent().getStringExtra("title")) {
                    case "证件资料":
                        // Only this branch keys the record by orderNo and adds the logged-in
                        // user's store id.
                        OtherDataUploadParm otherDataUploadParm = new OtherDataUploadParm();
                        otherDataUploadParm.setOrder_no(getIntent().getStringExtra("orderNo"));
                        otherDataUploadParm.setType("2");
                        otherDataUploadParm.setName(nameEdit.getText().toString().trim());
                        otherDataUploadParm.setStore_id(LoginSession.getLoginSession().getLoginedUser().getStoreId());
                        otherDataUploadParm.setData_id(getDataId());
                        otherDataUploadParm.setState("");
                        otherDataUploadParm.setContent(contextArray);
                        mPresenter.mRxManager.add(mPresenter.mModel.saveOrderCertData(otherDataUploadParm.getBody()), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("保存成功");
                                finish();
                            }
                        });
                        break;
                    case "新车入库":
                    case "随车资料":
                        // The id extra is sent as the inventory id, and no node type is set.
                        InventoryOtherDataUploadParm inventoryOtherDataUploadParm = new InventoryOtherDataUploadParm();
                        inventoryOtherDataUploadParm.setInventory_id(getIntent().getStringExtra("id"));
                        inventoryOtherDataUploadParm.setType("2");
                        inventoryOtherDataUploadParm.setName(nameEdit.getText().toString().trim());
                        inventoryOtherDataUploadParm.setData_id(getDataId());
                        inventoryOtherDataUploadParm.setState("");
                        inventoryOtherDataUploadParm.setContent(contextArray);
                        mPresenter.mRxManager.add(mPresenter.mModel.saveInventoryNewCertData(inventoryOtherDataUploadParm.getBody()), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("上传成功");
                                finish();
                            }
                        });
                        break;
                    case "备齐资料":
                        CarOtherDataUploadParm carOtherDataUploadParm2 = new CarOtherDataUploadParm();
                        // getNodeType has no case for "备齐资料", so node type here is always "".
                        carOtherDataUploadParm2.setNode_type(getNodeType());
                        carOtherDataUploadParm2.setOrder_car_id(getIntent().getStringExtra("id"));
                        carOtherDataUploadParm2.setType("2");
                        carOtherDataUploadParm2.setName(nameEdit.getText().toString().trim());
                        carOtherDataUploadParm2.setData_id(getDataId());
                        carOtherDataUploadParm2.setState("");
                        carOtherDataUploadParm2.setContent(contextArray);
                        mPresenter.mRxManager.add(mPresenter.mModel.savePrepareCertData(carOtherDataUploadParm2.getBody()), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("上传成功");
                                finish();
                            }
                        });
                        break;
                    default:
                        // For "车险投保", "车辆完税" and "车辆上牌" the node type is "1", "2" or "3"; any
                        // other title sends "".
                        CarOtherDataUploadParm carOtherDataUploadParm = new CarOtherDataUploadParm();
                        carOtherDataUploadParm.setNode_type(getNodeType());
                        carOtherDataUploadParm.setOrder_car_id(getIntent().getStringExtra("id"));
                        carOtherDataUploadParm.setType("2");
                        carOtherDataUploadParm.setName(nameEdit.getText().toString().trim());
                        carOtherDataUploadParm.setData_id(getDataId());
                        carOtherDataUploadParm.setState("");
                        carOtherDataUploadParm.setContent(contextArray);
                        mPresenter.mRxManager.add(mPresenter.mModel.saveCarCertData(carOtherDataUploadParm.getBody()), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("上传成功");
                                finish();
                            }
                        });
                        break;
                }
                break;
        }
    }

    /**
     * Returns the "dataId" extra, or "0" when that extra is null or empty; all save and delete
     * calls use it.
     */
    private String getDataId() {
        String id;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("dataId"))) {
            id = getIntent().getStringExtra("dataId");
        } else {
            id = "0";
        }
        return id;
    }

    /**
     * A missing extra returns null here; the "证件资料" fallback applies only when reading the intent
     * throws.
     */
    private String getTitleText() {
        String title;
        try {
            title = getIntent().getStringExtra("title");
        } catch (Exception e) {
            title = "证件资料";
        }
        return title;
    }

    /**
     * Maps the three step titles to "1"–"3"; both cancel and confirm read the title through
     * getTitleText.
     */
    private String getNodeType() {
        String positionType;
        switch (getTitleText()) {
            case "车险投保":
                positionType = "1";
                break;
            case "车辆完税":
                positionType = "2";
                break;
            case "车辆上牌":
                positionType = "3";
                break;
            default:
                positionType = "";
                break;
        }
        return positionType;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_other_data_upload;
    }
}
