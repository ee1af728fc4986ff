/*
 * Lists the extra documents of one record and opens OtherDataUploadActivity to view one or add a
 * new one. On each onStart the title picks which model call loads the record. setOther then
 * flattens the returned "other" object into beanList, which the adapter renders and the click
 * handler reads by position. readString and readContent turn missing or JSON null fields into ""
 * or an empty array, so the adapter and the per-item extras never get null from them.
 * getUploadIntent supplies title, id and orderNo for both launch paths.
 */
package com.cytenix.fxcar.buycar.data;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他资料列表。"title" 决定资料所属（证件资料、车险投保、车辆完税、车辆上牌、新车入库、随车资料、备齐资料），
 * "id"、"orderNo" 原样传给上传页。每次回到本页都重新加载。
 */
public class OtherDataListActivity extends BaseTitleActivity<HPresenter> {
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private BaseQuickAdapter mainAdapter;
    /**
     * "other" 中的每一项：{name, data_id, content:[url…]}；data_id 缺省时用它在 "other" 中的键
     */
    private List<JsonObject> beanList = new ArrayList<>();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_other_data_list;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("其他资料");
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(1), getResources().getColor(R.color.line)));
        // The adapter is built over beanList itself, so setOther has to clear and refill that same
        // list rather than assign a new one, or the adapter would keep showing the old rows.
        mainAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_other_data_list, beanList) {
            // The count comes from readContent, so JSON null entries are not counted; content
            // [url, null] shows 已上传1张.
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                ((TextView) helper.getView(R.id.tv_context)).setText(readString(item, "name"));
                ((TextView) helper.getView(R.id.tv_tip)).setText("已上传" + readContent(item).length + "张");
            }
        };
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Position indexes beanList directly, which is the adapter's own data list, so the
            // item read here is the row that was tapped.
            JsonObject item = beanList.get(position);
            Intent intent = getUploadIntent();
            intent.putExtra("name", readString(item, "name"));
            intent.putExtra("dataId", readString(item, "data_id"));
            // A String[] extra that is possibly empty but not null, holding only the non-null URLs
            // of the item.
            intent.putExtra("content", readContent(item));
            startActivity(intent);
        });
        mainAdapter.bindToRecyclerView(mainList);
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
    }

    @OnClick(R.id.add)
    public void onClick(View view) {
        // Repeats the @OnClick filter; the binding only routes the add view to this method.
        if (view.getId() == R.id.add) {
            // 新增：不带 dataId，上传页按 "0" 新建
            startActivity(getUploadIntent());
        }
    }

    /**
     * The title goes through getTitleText, so an absent title is passed on as 证件资料; id and orderNo
     * are copied exactly as received, null included.
     */
    private Intent getUploadIntent() {
        Intent intent = new Intent(mContext, OtherDataUploadActivity.class);
        intent.putExtra("title", getTitleText());
        intent.putExtra("id", getIntent().getStringExtra("id"));
        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the upload page refetches. The three insurance,
        // tax and plate titles share one call and differ only in node type; any title not listed,
        // including the 证件资料 default, loads by orderNo instead of id.
        switch (getTitleText()) {
            case "车险投保":
            case "车辆完税":
            case "车辆上牌":
                // Only the three titles above reach here, and getNodeType maps them to "1", "2"
                // and "3", so its empty fallback is not sent from this call.
                mPresenter.mRxManager.add(mPresenter.mModel.getCarCertData(getIntent().getStringExtra("id"), getNodeType()), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject resultBean) {
                        setOther(resultBean);
                    }
                });
                break;
            case "新车入库":
            case "随车资料":
                mPresenter.mRxManager.add(mPresenter.mModel.inventoryNewCertDataList(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject resultBean) {
                        setOther(resultBean);
                    }
                });
                break;
            case "备齐资料":
                mPresenter.mRxManager.add(mPresenter.mModel.dataPrepareInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject resultBean) {
                        // 备齐资料的其他资料在 cert_data.other 中，cert_data 可能为 null
                        if (resultBean.has("cert_data") && resultBean.get("cert_data").isJsonObject()) {
                            setOther(resultBean.get("cert_data").getAsJsonObject());
                        } else {
                            // An empty object makes setOther clear the list, so the empty view
                            // replaces any rows left from an earlier load.
                            setOther(new JsonObject());
                        }
                    }
                });
                break;
            default:
                mPresenter.mRxManager.add(mPresenter.mModel.getOrderCertData(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject resultBean) {
                        setOther(resultBean);
                    }
                });
                break;
        }
    }

    private void setOther(JsonObject resultBean) {
        // Cleared first so a reload replaces the rows rather than appending; if "other" is missing
        // or not an object the list simply ends up empty.
        beanList.clear();
        if (resultBean.has("other") && resultBean.get("other").isJsonObject()) {
            JsonObject other = resultBean.get("other").getAsJsonObject();
            // Gson's JsonObject keeps keys in insertion order, so rows appear in the order the
            // server sent them.
            for (String key : other.keySet()) {
                // Entries that are not objects, such as null or a plain string, are skipped
                // without a row.
                if (!other.get(key).isJsonObject()) continue;
                JsonObject item = other.get(key).getAsJsonObject();
                // The map key is written into the item as data_id when the item has none;
                // {"5":{"name":"A"}} becomes a row with data_id "5". A non-empty data_id already
                // present is kept.
                if (TextUtils.isEmpty(readString(item, "data_id")))
                    item.addProperty("data_id", key);
                beanList.add(item);
            }
        }
        mainAdapter.notifyDataSetChanged();
    }

    private static String readString(JsonObject item, String key) {
        // A missing key and a JSON null both give "", which the adapter shows and the intent
        // passes on.
        if (!item.has(key) || item.get(key).isJsonNull()) return "";
        return item.get(key).getAsString();
    }

    private static String[] readContent(JsonObject item) {
        List<String> urls = new ArrayList<>();
        if (item.has("content") && item.get("content").isJsonArray()) {
            JsonArray content = item.get("content").getAsJsonArray();
            for (int i = 0; i < content.size(); i++) {
                // Null entries are dropped, so the array can be shorter than content.size().
                if (!content.get(i).isJsonNull())
                    urls.add(content.get(i).getAsString());
            }
        }
        // Always returns an array, empty when content is missing or not an array.
        return urls.toArray(new String[0]);
    }

    /**
     * 缺省为 "证件资料"，与 DataListActivity 一致
     */
    private String getTitleText() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "证件资料" : title;
    }

    /**
     * Any other title yields "", which only the titles that are not routed to getCarCertData can
     * produce.
     */
    private String getNodeType() {
        switch (getTitleText()) {
            case "车险投保":
                return "1";
            case "车辆完税":
                return "2";
            case "车辆上牌":
                return "3";
        }
        return "";
    }
}
