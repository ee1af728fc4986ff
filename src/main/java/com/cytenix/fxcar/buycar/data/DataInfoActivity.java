/*
 * Shows the documents collected for an order, read-only. initView sets up a list in which every
 * row holds its own three-column image grid, then requests the order's certificate data once. The
 * reply is flattened into DataInfoRow objects in beanList, which the adapter holds by reference.
 * Entries under 'data' are parsed as DataBean, entries under 'other' are read from raw JSON, and
 * the list is refreshed once at the end. Tapping a thumbnail opens it in a PhotoDialog.
 */
package com.cytenix.fxcar.buycar.data;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.DataBean;
import com.cytenix.fxcar.bean.DataInfoBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件资料（只读）：按订单号 "orderNo" 列出已收集的客户资料及图片，点击图片查看大图。
 */
public class DataInfoActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    private BaseQuickAdapter mainAdapter;
    /**
     * Shared with mainAdapter by reference, so it is changed in place and never reassigned.
     */
    private List<DataInfoRow> beanList = new ArrayList<>();

    /**
     * 一项资料：名称、状态说明和图片地址
     */
    static class DataInfoRow {
        String name;
        String state;
        /**
         * Only non-empty addresses are added, so its size is the uploaded-image count shown in the
         * row.
         */
        List<String> urls = new ArrayList<>();
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_data_info;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("证件资料");
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<DataInfoRow, BaseViewHolder>(R.layout.item_data_info, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, DataInfoRow item) {
                ((TextView) helper.getView(R.id.tv_name)).setText(item.name);
                ((TextView) helper.getView(R.id.tv_context)).setText(item.urls.size() == 0 ? "未上传" : "已上传" + item.urls.size() + "张");
                TextView stateText = helper.getView(R.id.tv_detail);
                stateText.setText(item.state);
                // The state line is hidden when the state is null or empty.
                stateText.setVisibility(TextUtils.isEmpty(item.state) ? View.GONE : View.VISIBLE);
                RecyclerView imageList = helper.getView(R.id.rv_images);
                // convert runs on every bind, so each bind builds a fresh layout manager and image
                // adapter for that row's grid.
                imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
                BaseQuickAdapter imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_data_info_image, item.urls) {
                    @Override
                    protected void convert(BaseViewHolder holder, String url) {
                        ImageLoader.getInstance().displayImageByAll(mContext, url, (ImageView) holder.getView(R.id.iv_image));
                    }
                };
                // item is captured for each bind, so the tapped position indexes the urls of the
                // row being shown.
                imageAdapter.setOnItemClickListener((adapter, view, position) ->
                        new PhotoDialog(item.urls.get(position)).show(getSupportFragmentManager()));
                imageAdapter.bindToRecyclerView(imageList);
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        // The empty view shows while beanList has no rows, including when the reply has neither
        // section.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);

        mPresenter.mRxManager.add(mPresenter.mModel.getOrderCertData(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject resultBean) {
                // Cleared first so a repeated reply replaces the rows instead of adding to them.
                beanList.clear();
                Gson gson = new Gson();
                // Rows follow the key order of the reply's 'data' object; a missing or non-object
                // 'data' adds no rows.
                if (resultBean.has("data") && resultBean.get("data").isJsonObject()) {
                    JsonObject data = resultBean.get("data").getAsJsonObject();
                    for (String key : data.keySet()) {
                        DataBean bean = gson.fromJson(data.get(key), DataBean.class);
                        DataInfoRow row = new DataInfoRow();
                        row.name = bean.getName();
                        row.state = bean.getState();
                        if (bean.getContent() != null) {
                            for (DataInfoBean info : bean.getContent()) {
                                // Each DataInfoBean's data is an image address; entries without
                                // one do not count as uploaded.
                                if (!TextUtils.isEmpty(info.getData()))
                                    row.urls.add(info.getData());
                            }
                        }
                        beanList.add(row);
                    }
                }
                // 其他资料：{key: {name, data_id, content:[url…]}}
                if (resultBean.has("other") && resultBean.get("other").isJsonObject()) {
                    JsonObject other = resultBean.get("other").getAsJsonObject();
                    for (String key : other.keySet()) {
                        // Non-object values under 'other' are skipped instead of failing the whole
                        // parse.
                        if (!other.get(key).isJsonObject()) continue;
                        JsonObject item = other.get(key).getAsJsonObject();
                        DataInfoRow row = new DataInfoRow();
                        // A missing or JSON-null name falls back to the generic other-documents
                        // label.
                        row.name = item.has("name") && !item.get("name").isJsonNull() ? item.get("name").getAsString() : "其他资料";
                        if (item.has("content") && item.get("content").isJsonArray()) {
                            JsonArray content = item.get("content").getAsJsonArray();
                            for (JsonElement element : content) {
                                // JSON-null and empty array entries are dropped.
                                if (!element.isJsonNull() && !TextUtils.isEmpty(element.getAsString()))
                                    row.urls.add(element.getAsString());
                            }
                        }
                        beanList.add(row);
                    }
                }
                // Refreshed once after both sections are parsed, so the 'other' rows come after
                // the 'data' rows.
                mainAdapter.notifyDataSetChanged();
            }
        });
    }
}
