/*
 * Lets the user attach one photo to each document item in the "bean" extra, uploads each photo as
 * soon as it is picked, then saves the whole set to a server endpoint. initView builds a list with
 * one row per content entry followed by a save-button row. Tapping a row stores its position in
 * nowNum and opens a photo picker once permissions allow. onActivityResult shows the chosen bitmap
 * in the row's stored ImageView, uploads it, and writes the returned uri into the same index of
 * contextArray. httpGet saves only when every entry has data, and it picks the request class and
 * endpoint from the "title" extra.
 */
package com.cytenix.fxcar.buycar.data;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.dialog.PhotoDialogFragment;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.util.PhotoUtil;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.DataBean;
import com.cytenix.fxcar.bean.DataInfoBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class DataUploadActivity extends BaseTitleActivity<HPresenter> {
    @BindView(R.id.tv_context)
    TextView context;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;
    /**
     * Backs the adapter. initView appends every row after the adapter is created and then notifies
     * it.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    /**
     * Filled from convert by adapter position, so index nowNum holds the view last bound for
     * that row.
     */
    private List<ImageView> imageList = new ArrayList<>();
    /**
     * Parallel to imageList and indexed the same way. It holds the placeholder hint view of each
     * row, which is hidden once that row shows an image.
     */
    private List<ImageView> imageTipList = new ArrayList<>();

    /**
     * Entries sent with the save request. onActivityResult writes each uploaded uri into the entry
     * at nowNum, and httpGet refuses to save while any entry's data is empty.
     */
    private List<DataInfoBean> contextArray;
    /**
     * Adapter position of the last tapped row. Document rows are added in content order before the
     * button row, so this position is also the index into contextArray, imageList and
     * imageTipList.
     */
    private int nowNum = 0;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_data_upload;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        // The activity expects a DataBean under "bean". httpGet reads this extra again when
        // saving.
        final DataBean item = (DataBean) getIntent().getSerializableExtra("bean");

        setBackButton();
        setTitle(item.getName());
        context.setText(item.getState());

        contextArray = item.getContent();
        Log.d("ceshi", new Gson().toJson(contextArray));

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(0, ConvertUtils.dp2px(15), 0));
        // Item types are layout resource ids, so convert switches on the layout that each row was
        // built with.
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(final BaseViewHolder helper, MultiItemBeanEx item) {
                switch (item.getItemType()) {
                    case R.layout.item_data_upload_list:
                        TextView context = helper.getView(R.id.tv_context);
                        DataInfoBean bean = (DataInfoBean) item.getBean();
                        context.setText(bean.getName());
                        // Pads both lists with nulls until index pos exists, so set works whatever
                        // order rows bind in. For example, if row 3 binds first on empty lists,
                        // four nulls are added to each list and then index 3 is set.
                        int pos = helper.getAdapterPosition();
                        while (imageList.size() <= pos) {
                            imageList.add(null);
                            imageTipList.add(null);
                        }
                        // Overwritten on every bind, so with recycled views each entry holds the
                        // view most recently bound for that position.
                        imageList.set(pos, (ImageView) helper.getView(R.id.iv_image_front));
                        imageTipList.set(pos, (ImageView) helper.getView(R.id.iv_image_tip));
                        // The sample link opens a PhotoDialog with this row's sample image.
                        helper.getView(R.id.tv_sample).setOnClickListener(v -> new PhotoDialog(bean.getSample()).show(getSupportFragmentManager()));
                        // A row whose entry already has data, such as a uri stored after an
                        // upload, hides its hint and loads that image.
                        if (!TextUtils.isEmpty(bean.getData())) {
                            ImageView imageFront = helper.getView(R.id.iv_image_front);
                            helper.getView(R.id.iv_image_tip).setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImageByAll(mContext, bean.getData(), imageFront);
                        }
                        // The position goes into the tag so the click handler can read which row
                        // was tapped when the click happens, not when the row was bound.
                        helper.getView(R.id.rl_layout).setTag(helper.getAdapterPosition());
                        helper.getView(R.id.rl_layout).setOnClickListener(v -> {
                            nowNum = (int) v.getTag();
                            // When this returns false the dialog is not opened here.
                            // onRequestPermissionsResult opens it instead once a
                            // PhotoUtil.REQUEST_PERMISSIONS request comes back fully granted.
                            if (PhotoUtil.checkPermissions(DataUploadActivity.this)) {
                                PhotoDialogFragment photoDialogFragment = new PhotoDialogFragment();
                                photoDialogFragment.show(getSupportFragmentManager(), "PhotoDialog");
                            }
                        });
                        break;
                    // The single button row, always added last.
                    case R.layout.item_confirm_button:
                        Button confirm = helper.getView(R.id.confirm);
                        NormalUtil.setNormalButtonText(confirm, "保存");
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirm.getLayoutParams();
                        // Keeps the existing left and right margins, sets the top margin to 15dp
                        // and the bottom margin to 0.
                        params.setMargins(params.leftMargin, ConvertUtils.dp2px(15), params.rightMargin, 0);
                        confirm.setOnClickListener(v -> DataUploadActivity.this.httpGet());
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);

        // With n content entries, positions 0 to n-1 are document rows and position n is the save
        // button.
        for (DataInfoBean bean : item.getContent()) {
            beanExList.add(new MultiItemBeanEx(R.layout.item_data_upload_list).setBean(bean));
        }
        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button));
        // Needed because beanExList changed after the adapter was bound.
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores permission results for any other request code.
        if (requestCode == PhotoUtil.REQUEST_PERMISSIONS) {
            boolean result = true;
            // A single denied entry fails the whole result. An empty grantResults array leaves
            // result true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
            if (result) {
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
        // The rest runs only when PhotoUtil gives back a bitmap for this result. Any other return
        // leaves the rows unchanged.
        Bitmap bitmap = PhotoUtil.onResultBitmap(this, false, requestCode, resultCode, data);
        if (bitmap != null) {
            // Targets the row chosen by the last tap.
            ImageView img = imageList.get(nowNum);
            imageTipList.get(nowNum).setVisibility(View.GONE);
            // Loads at the view's current size with a center crop and a cross-fade.
            Glide.with(mContext)
                    .load(bitmap)
                    .apply(new RequestOptions()
                            .override(img.getWidth(), img.getHeight())
                            .centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img);
            // Compresses to PNG at quality 100, then base64-encodes the bytes. The result is
            // ASCII, so building a String from it loses nothing.
            byte[] bytes = EncodeUtils.base64Encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));
            HttpMap map = HttpMap.init();
            // Sent under the "images" key as a data-URI string.
            map.put("images", "data:image/jpg;base64," + new String(bytes));
            mPresenter.mRxManager.add(mPresenter.mModel.uploadImage(map), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject top) {
                    // The response's "uri" string becomes the entry's data. That data is what
                    // httpGet checks and what the save request sends.
                    String uri = top.get("uri").getAsString();
                    contextArray.get(nowNum).setData(uri);
                    Log.d("ceshi", new Gson().toJson(contextArray));
                }
            });
        }
    }

    /**
     * Validates every entry first, then builds and posts the save request. On success it shows a
     * toast and closes the activity.
     */
    private void httpGet() {
        // Returns at the first entry without data. An empty contextArray passes this check.
        for (DataInfoBean dataInfoBean : contextArray) {
            if (TextUtils.isEmpty(dataInfoBean.getData())) {
                ToastUtils.showShort("请上传所有资料");
                return;
            }
        }
        DataBean item = (DataBean) getIntent().getSerializableExtra("bean");
        // The switch needs a non-null "title" extra. Four titles choose a request class and an
        // endpoint, and any other title goes to saveCarCertData.
        switch (getIntent().getStringExtra("title")) {
            case "证件资料":
                DataUploadParm dataUploadParm = new DataUploadParm();
                dataUploadParm.setOrder_no(getIntent().getStringExtra("orderNo"));
                dataUploadParm.setType("1");
                dataUploadParm.setName(item.getName());
                // The order request sets store_id here from the logged-in user. The inventory
                // request classes fill it in their field initializers.
                dataUploadParm.setStore_id(LoginSession.getLoginSession().getLoginedUser().getStoreId());
                dataUploadParm.setData_id(item.getDataId());
                dataUploadParm.setState(item.getState());
                dataUploadParm.setContent(contextArray);
                mPresenter.mRxManager.add(mPresenter.mModel.saveOrderCertData(dataUploadParm.getBody()),
                        new SimpleSubscriber() {
                            @Override
                            public void onNext(Object object) {
                                ToastUtils.showShort("上传成功");
                                finish();
                            }
                        });
                break;
            // This case and the next build identical InventoryDataUploadParm requests, using the
            // "id" extra, and post them to the same endpoint.
            case "新车入库":
                InventoryDataUploadParm inventoryDataUploadParm = new InventoryDataUploadParm();
                inventoryDataUploadParm.setInventory_id(getIntent().getStringExtra("id"));
                inventoryDataUploadParm.setType("1");
                inventoryDataUploadParm.setName(item.getName());
                inventoryDataUploadParm.setData_id(item.getDataId());
                inventoryDataUploadParm.setState(item.getState());
                inventoryDataUploadParm.setContent(contextArray);
                mPresenter.mRxManager.add(mPresenter.mModel.saveInventoryNewCertData(inventoryDataUploadParm.getBody()),
                        new SimpleSubscriber() {
                            @Override
                            public void onNext(Object object) {
                                ToastUtils.showShort("上传成功");
                                finish();
                            }
                        });
                break;
            case "随车资料":
                inventoryDataUploadParm = new InventoryDataUploadParm();
                inventoryDataUploadParm.setInventory_id(getIntent().getStringExtra("id"));
                inventoryDataUploadParm.setType("1");
                inventoryDataUploadParm.setName(item.getName());
                inventoryDataUploadParm.setData_id(item.getDataId());
                inventoryDataUploadParm.setState(item.getState());
                inventoryDataUploadParm.setContent(contextArray);
                mPresenter.mRxManager.add(mPresenter.mModel.saveInventoryNewCertData(inventoryDataUploadParm.getBody()),
                        new SimpleSubscriber() {
                            @Override
                            public void onNext(Object object) {
                                ToastUtils.showShort("上传成功");
                                finish();
                            }
                        });
                break;
            case "备齐资料":
                CarDataUploadParm carDataUploadParm = new CarDataUploadParm();
                // getNodeType matches none of its cases for this title, so node_type is sent as
                // "".
                carDataUploadParm.setNode_type(getNodeType());
                carDataUploadParm.setOrder_car_id(getIntent().getStringExtra("id"));
                carDataUploadParm.setType("1");
                carDataUploadParm.setName(item.getName());
                carDataUploadParm.setData_id(item.getDataId());
                carDataUploadParm.setState(item.getState());
                carDataUploadParm.setContent(contextArray);
                mPresenter.mRxManager.add(mPresenter.mModel.savePrepareCertData(carDataUploadParm.getBody()),
                        new SimpleSubscriber() {
                            @Override
                            public void onNext(Object object) {
                                ToastUtils.showShort("上传成功");
                                finish();
                            }
                        });
                break;
            // Any other title lands here. For example, a title that getNodeType maps to "2" is
            // sent with node_type "2" to saveCarCertData.
            default:
                carDataUploadParm = new CarDataUploadParm();
                carDataUploadParm.setNode_type(getNodeType());
                carDataUploadParm.setOrder_car_id(getIntent().getStringExtra("id"));
                carDataUploadParm.setType("1");
                carDataUploadParm.setName(item.getName());
                carDataUploadParm.setData_id(item.getDataId());
                carDataUploadParm.setState(item.getState());
                carDataUploadParm.setContent(contextArray);
                mPresenter.mRxManager.add(mPresenter.mModel.saveCarCertData(carDataUploadParm.getBody()),
                        new SimpleSubscriber() {
                            @Override
                            public void onNext(Object object) {
                                ToastUtils.showShort("上传成功");
                                finish();
                            }
                        });
                break;
        }
    }

    /**
     * Returns the "title" extra. The default is kept only if the lookup throws, so a missing extra
     * returns null.
     */
    private String getTitleText() {
        String temp = "证书资料";
        try {
            temp = getIntent().getStringExtra("title");
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * Maps three titles to "1", "2" and "3", and any other title to "".
     */
    private String getNodeType() {
        String temp = "";
        switch (getTitleText()) {
            case "车险投保":
                temp = "1";
                break;
            case "车辆完税":
                temp = "2";
                break;
            case "车辆上牌":
                temp = "3";
                break;
        }
        return temp;
    }
}
