/*
 * Shows the document checklist for one order or vehicle record, plus a trailing row for extra
 * images. onStart picks one of three server requests from the "title" intent extra. Its subscriber
 * refills beanList from the response's "data" object, stores "other_num" in otherNum, calls
 * setLabel to build the copyable checklist text, and then notifies the adapter created in
 * initView. The adapter's convert binds each row by layout id and opens DataUploadActivity or
 * OtherDataListActivity, forwarding the id, orderNo and title extras. Because the request runs in
 * onStart, the list is fetched again each time the activity restarts, for example on returning
 * from an upload screen.
 */
package com.cytenix.fxcar.buycar.data;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.DataBean;
import com.cytenix.fxcar.bean.DataInfoBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料
 */
public class DataListActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;
    /**
     * The adapter receives this same list instance, so the subscribers mutate it in place and then
     * call notifyDataSetChanged instead of replacing it.
     */
    List<MultiItemBeanEx> beanList = new ArrayList<>();

    /**
     * Image count from the response's "other_num", shown on the trailing row; 0 displays 未上传.
     */
    private int otherNum = 0;
    /**
     * Checklist text that the trailing row's button copies to the clipboard; it stays empty until
     * setLabel runs, so the button does nothing before then.
     */
    private String label = "";

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle(getTitleText());
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), 0));
        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // The item type is a layout resource id, so the branches compare it directly
                // against R.layout values.
                int itemType = item.getItemType();
                if (itemType == R.layout.item_normal_data) {
                    final DataBean bean = (DataBean) item.getBean();
                    ((TextView) helper.getView(R.id.tv_tip)).setText(bean.getName());
                    ((TextView) helper.getView(R.id.tv_detail)).setText(bean.getState());
                    TextView tvView = helper.getView(R.id.tv_context);
                    // Any failure falls through to the grey 未上传 state: null content, an empty
                    // content list, a first element that is not a DataInfoBean, or an empty data
                    // string. Only the first content entry decides the status.
                    try {
                        if (TextUtils.isEmpty(((DataInfoBean) bean.getContent().get(0)).getData()))
                            throw new Exception("未上传");
                        tvView.setText("已上传");
                        tvView.setTextColor(getResources().getColor(R.color.green));
                    } catch (Exception ex) {
                        tvView.setText("未上传");
                        tvView.setTextColor(getResources().getColor(R.color.black9));
                    }
                    helper.getView(R.id.ll_layout).setOnClickListener(v -> {
                        //点击进行详情
                        Intent intent = new Intent(DataListActivity.this, DataUploadActivity.class);
                        // DataBean must be Serializable or Parcelable for this putExtra overload
                        // to accept it.
                        intent.putExtra("bean", bean);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        intent.putExtra("title", getTitleText());
                        startActivity(intent);
                    });
                    //这里是处理列表第一项
                    if (helper.getAdapterPosition() == 0) {
                        // Only the row at adapter position 0 gets the rounded-top background.
                        helper.getView(R.id.ll_layout).setBackgroundResource(R.drawable.rect_white_top_radius_10dp);
                    }
                } else if (itemType == R.layout.item_orther_data) {
                    helper.getView(R.id.ll_layout).setOnClickListener(view -> {
                        //点击进行详情(图片列表)
                        Intent intent = new Intent(DataListActivity.this, OtherDataListActivity.class);
                        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        intent.putExtra("title", getTitleText());
                        startActivity(intent);
                    });
                    helper.getView(R.id.confirm).setOnClickListener(view -> {
                        if (!TextUtils.isEmpty(label)) {
                            NormalUtil.sendClipboard(mContext, label);
                            ToastUtils.showShort("已成功复制到剪切板");
                        }
                    });
                    // For example, otherNum 3 shows 已上传3张.
                    if (otherNum == 0)
                        ((TextView) helper.getView(R.id.tv_context)).setText("未上传");
                    else
                        ((TextView) helper.getView(R.id.tv_context)).setText("已上传" + otherNum + "张");

                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
    }

    private void setLabel(JsonObject resultJson) {
        label = "购车登记资料清单:\n";
        final Gson gson = new Gson();
        int count = 1;
        // "data" must be a JSON object here; the 新车入库/随车资料 branch calls this method without
        // checking that.
        JsonObject other = resultJson.get("data").getAsJsonObject();

        for (String s : other.keySet()) {
            DataBean bean = gson.fromJson(other.get(s), DataBean.class);
            label += (count++) + "." + bean.getName() + " : " + bean.getState() + "\n";
        }
        // "other" is optional; when it is not an object, only the data lines are listed.
        if (resultJson.get("other").isJsonObject()) {
            JsonObject og = resultJson.get("other").getAsJsonObject();
            for (String s : og.keySet()) {
                try {
                    // An entry that is not an object with a string "name" throws before label is
                    // reassigned and before count is incremented, so a skipped entry leaves no gap
                    // in the numbering.
                    label += count + "." + og.get(s).getAsJsonObject().get("name").getAsString() + "\n";
                    count++;
                } catch (Exception ex) {
                }
            }
        }
        // Drops the final newline so the copied text ends on the last item.
        if (label.endsWith("\n")) {
            label = label.substring(0, label.length() - 1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //向服务器请求资料数据
        switch (getTitleText()) {

            case "车险投保":
            case "车辆完税":
            case "车辆上牌": {
                // getNodeType supplies "1", "2" or "3" for these three titles.
                mPresenter.mRxManager.add(mPresenter.mModel.getCarCertData(getIntent().getStringExtra("id"), getNodeType()), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject resultBean) {
                        // Clearing first keeps repeated onStart calls from duplicating rows.
                        beanList.clear();
                        final Gson gson = new Gson();
                        if (resultBean.get("data").isJsonObject()) {
                            JsonObject other = resultBean.get("data").getAsJsonObject();
                            for (String s : other.keySet()) {
                                beanList.add(new MultiItemBeanEx(R.layout.item_normal_data).setBean(gson.fromJson(other.get(s), DataBean.class)));
                            }
                            setLabel(resultBean);
                        }
                        // "other_num" must be present and numeric, otherwise getAsInt throws
                        // inside onNext.
                        otherNum = resultBean.get("other_num").getAsInt();
                        // The image row is always appended after all the document rows.
                        beanList.add(new MultiItemBeanEx(R.layout.item_orther_data));
                        mainAdapter.notifyDataSetChanged();
                    }
                });
            }
            break;
            case "新车入库":
            case "随车资料": {
                // This request is keyed by the "id" extra alone, with no node type.
                mPresenter.mRxManager.add(mPresenter.mModel.inventoryNewCertDataList(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject resultBean) {
                        beanList.clear();
                        final Gson gson = new Gson();
                        JsonObject other = resultBean.get("data").getAsJsonObject();
                        for (String s : other.keySet()) {
                            beanList.add(new MultiItemBeanEx(R.layout.item_normal_data).setBean(gson.fromJson(other.get(s), DataBean.class)));
                        }
                        otherNum = resultBean.get("other_num").getAsInt();
                        setLabel(resultBean);
                        beanList.add(new MultiItemBeanEx(R.layout.item_orther_data));
                        mainAdapter.notifyDataSetChanged();
                    }
                });
            }
            break;
            case "证件资料": {
                // This request is keyed by the "orderNo" extra rather than "id".
                mPresenter.mRxManager.add(mPresenter.mModel.getOrderCertData(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject resultBean) {
                        beanList.clear();
                        final Gson gson = new Gson();
                        if (resultBean.get("data").isJsonObject()) {
                            JsonObject other = resultBean.get("data").getAsJsonObject();
                            for (String s : other.keySet()) {
                                beanList.add(new MultiItemBeanEx(R.layout.item_normal_data).setBean(gson.fromJson(other.get(s), DataBean.class)));
                            }
                            setLabel(resultBean);
                        }
                        otherNum = resultBean.get("other_num").getAsInt();
                        beanList.add(new MultiItemBeanEx(R.layout.item_orther_data));
                        mainAdapter.notifyDataSetChanged();
                    }
                });
            }
            break;
            default:
                break;
        }

    }

    /**
     * Reads the intent on every call and returns "证件资料" when the title extra is missing or empty,
     * so that case loads order documents.
     */
    private String getTitleText() {
        String title = "证件资料";
        try {
            if (TextUtils.isEmpty(getIntent().getStringExtra("title")))
                throw new Exception("退出异常");
            title = getIntent().getStringExtra("title");
        } catch (Exception ex) {
        }
        return title;
    }

    /**
     * Returns "" for any other title; only the first onStart branch uses the value.
     */
    private String getNodeType() {
        //获取当前节点的节点类型
        switch (getTitleText()) {
            case "车险投保": {//1
                return "1";
            }
            case "车辆完税": {//2
                return "2";
            }
            case "车辆上牌": {//3
                return "3";

            }
        }
        return "";
    }

    @Override
    public int getContentViewLayoutId() {
        // This layout must contain the main_list RecyclerView that the view binding looks up.
        return R.layout.activity_sample_list;
    }

}
