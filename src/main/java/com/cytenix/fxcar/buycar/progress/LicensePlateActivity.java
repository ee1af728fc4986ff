/*
 * Shows the licensing progress for the order id in the intent as a pull-to-refresh list: one
 * status card, plus an action button when the status allows one. Each onStart or refresh fetches
 * license info into the shared object field. changeList then rebuilds the items from its
 * apply_license code, and the adapter binds the card through initFinance. Pressing the button
 * posts a status back and then fetches again.
 */
package com.cytenix.fxcar.buycar.progress;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ApproveBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.data.DataListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class LicensePlateActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    /**
     * Holds the last license response. It is null until the first fetch succeeds and is read by
     * changeList, httpPost and initFinance, which are only reached after that.
     */
    private JsonObject object;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("车辆上牌");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(
                ConvertUtils.dp2px(15),
                ConvertUtils.dp2px(15),
                ConvertUtils.dp2px(15)
        ));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder holder, MultiItemBeanEx item) {
                // Keeps this holder out of the recycling pool, so a row bound for one item is not
                // handed to another.
                holder.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_finance_first:
                        initFinance(holder);
                        break;
                    case R.layout.item_confirm_button:
                        super.convert(holder, item);
                        holder.getView(R.id.confirm).setOnClickListener(v -> {
                            httpPost();
                        });
                        break;

                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
    }

    private void httpGet() {
        // Fetches license info for the intent's id. Either outcome stops the refresh spinner, but
        // only a successful response replaces object and rebuilds the list.
        mPresenter.mRxManager.add(mPresenter.mModel.licenseInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject o) {
                mainRefresh.setRefreshing(false);
                object = o;
                changeList();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The status card always comes first, and a button follows only for some codes. For example,
     * code "1" adds a 开始办理 button, "2" or "5" adds 办理完成, and "0", "3" or "4" leave the card alone.
     */
    private void changeList() {
        beanExList.clear();
        beanExList.add(new MultiItemBeanEx(R.layout.item_finance_first));
        if ("1".equals(object.get("apply_license").getAsString())) {
            beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("开始办理", "")));
        } else if ("2".equals(object.get("apply_license").getAsString()) || "5".equals(object.get("apply_license").getAsString())) {
            beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("办理完成", "")));
        }
        mainAdapter.notifyDataSetChanged();
    }

    private void httpPost() {
        // Sends the current apply_license code back, except that "5" is sent as "2". So a code of
        // 1 posts "1" and a code of 5 posts "2". On success the data is fetched again to show the
        // new status.
        mPresenter.mRxManager.add(mPresenter.mModel.licensePost(getIntent().getStringExtra("id"), "5".equals(object.get("apply_license").getAsString()) ? "2" : object.get("apply_license").getAsString()), new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                ToastUtils.showShort("提交成功");
                httpGet();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in initView reloads the data each time the screen comes back
        // to the foreground, for example on returning from DataListActivity.
        httpGet();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the onStart path, so it triggers the same fetch.
        onStart();
    }


    private void initFinance(BaseViewHolder helper) {
        TextView textView = helper.getView(R.id.tv_context);
        View view = helper.getView(R.id.ll_layout_2);
        view.setVisibility(View.GONE);

        ((TextView) helper.getView(R.id.tv_tip_1)).setText("上牌代理：");
        ((TextView) helper.getView(R.id.tv_service_name)).setText("  车辆上牌");
        // If service_name is missing or is not a string, the exception is swallowed and the agent
        // text keeps its layout default.
        try {
            ((TextView) helper.getView(R.id.tv_context_1)).setText(object.get("service_name").getAsString());
        } catch (Exception e) {
        }
        // Maps the numeric code to its label. A code outside 0 to 5 leaves the text unchanged.
        switch (object.get("apply_license").getAsInt()) {
            case 0:
                textView.setText("未开始");
                break;
            case 1:
                textView.setText("待办理");
                break;
            case 2:
                textView.setText("办理中");
                break;
            case 3:
                textView.setText("待确认");
                break;
            case 4:
                textView.setText("已完成");
                break;
            case 5:
                textView.setText("已驳回");
                break;
        }
        // The data row appears only for codes above 1: it is hidden at 1 and shown at 3, for
        // example.
        helper.getView(R.id.ll_data).setVisibility(object.get("apply_license").getAsInt() > 1 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_layout).setOnClickListener(v -> {
            Intent intent = new Intent(this, DataListActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("title", "车辆上牌");
            startActivity(intent);
        });
        // The review result from the check object is rendered only for code 5, so the third
        // argument is true whenever this call runs.
        if (object.get("apply_license").getAsInt() == 5) {
            ApproveBean approveBean = new Gson().fromJson(object.get("check"), ApproveBean.class);
            NormalUtil.setApproveResult((TextView) helper.getView(R.id.tv_detail), approveBean, object.get("apply_license").getAsInt() == 5);
        }


        // tv_url is shown only when data_items is an empty array.
        if (object.get("data_items").isJsonArray()) {
            helper.getView(R.id.tv_url).setVisibility(object.get("data_items").getAsJsonArray().size() == 0 ? View.VISIBLE : View.GONE);
        }
        if (object.get("data_items").isJsonArray()) {
            JsonArray array = object.get("data_items").getAsJsonArray();
            String s = "";
            // Joins the entries with a bar: ["A", "B"] builds "A|B|", and the trailing bar is cut
            // below to give "A|B". An empty array yields an empty string.
            for (int i = 0; i < array.size(); i++) {
                s += array.get(i).getAsString();
                s += "|";
            }
            if (s.endsWith("|")) {
                s = s.substring(0, s.length() - 1);
            }
            ((TextView) helper.getView(R.id.tv_data_context)).setText(s);
        }
        // The data text is hidden whenever it is empty, such as for an empty data_items array.
        helper.getView(R.id.tv_data_context).setVisibility(((TextView) helper.getView(R.id.tv_data_context)).getText().length() != 0 ? View.VISIBLE : View.GONE);
    }

}
