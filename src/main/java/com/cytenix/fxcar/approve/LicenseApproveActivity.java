/*
 * Shows the vehicle licensing record fetched from the server and adds a review button when
 * apply_license is 3. httpGet runs on every onStart and each pull-to-refresh, stores the response
 * in object, and changeList rebuilds the rows. The adapter's convert calls initFinance, which
 * reads object to fill the card; tapping the data row opens DataListActivity for the same string
 * id. The button passes "idApprove" and "typeApprove" on to ApproveActivity and closes this
 * screen.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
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

public class LicenseApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    private MultiItemAdapter mainAdapter;
    /**
     * Last detail response, null until the first request succeeds; both changeList and initFinance
     * read it.
     */
    private JsonObject object;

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
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Rows are marked non-recyclable, so a holder bound as one item type is never
                // reused for the other.
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_finance_first:
                        initFinance(helper);
                        break;
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);
                        helper.getView(R.id.confirm).setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, ApproveActivity.class);
                            intent.putExtra("id", getIntent().getIntExtra("idApprove", 0));
                            intent.putExtra("type", getIntent().getStringExtra("typeApprove"));
                            startActivity(intent);
                            // finish removes this screen from the back stack, so going back from
                            // ApproveActivity skips it.
                            finish();
                        });
                        break;
                }
            }
        };
        // bindToRecyclerView also sets mainAdapter as the list's adapter.
        mainAdapter.bindToRecyclerView(mainList);
    }

    private void initFinance(BaseViewHolder helper) {
        TextView textView = helper.getView(R.id.tv_context);
        helper.getView(R.id.ll_layout_2).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.tv_tip_1)).setText("上牌代理：");
        ((TextView) helper.getView(R.id.tv_service_name)).setText("  车辆上牌");
        // Only this read is guarded, so a missing or non-string service_name leaves the agent text
        // empty while the fields below are still filled.
        try {
            ((TextView) helper.getView(R.id.tv_context_1)).setText(object.get("service_name").getAsString());
        } catch (Exception ignored) {

        }
        // Codes 3, 4 and 5 set the status text; any other code leaves it as the layout set it.
        switch (object.get("apply_license").getAsInt()) {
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
        // The data section shows for any code above 1, for example 3, 4 or 5, and is hidden for 0
        // or 1.
        helper.getView(R.id.ll_data).setVisibility(object.get("apply_license").getAsInt() > 1 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_layout).setOnClickListener(v -> {
            // DataListActivity receives this record's string id and a fixed title.
            Intent intent1 = new Intent(this, DataListActivity.class);
            intent1.putExtra("id", getIntent().getStringExtra("id"));
            intent1.putExtra("title", "车辆上牌");
            startActivity(intent1);
        });
        //已被驳回时显示驳回原因
        if (object.get("apply_license").getAsInt() == 5) {
            // The "check" object is parsed into an ApproveBean with Gson; the flag passed to
            // setApproveResult is always true inside this branch.
            ApproveBean approveBean = new Gson().fromJson(object.get("check"), ApproveBean.class);
            NormalUtil.setApproveResult(((TextView) helper.getView(R.id.tv_detail)), approveBean,
                    object.get("apply_license").getAsInt() == 5);
        }
        if (object.get("data_items").isJsonArray()) {
            // tv_url is shown only when data_items is an empty array; a non-array value skips this
            // and the text below.
            helper.getView(R.id.tv_url).setVisibility(object.get("data_items").getAsJsonArray().size() == 0 ? View.VISIBLE : View.GONE);
        }
        //设置数据内容
        if (object.get("data_items").isJsonArray()) {
            JsonArray jsonArray = object.get("data_items").getAsJsonArray();
            // Example: data_items ["A","B"] builds "A|B|", and trimming the trailing bar gives
            // "A|B"; an empty array gives "".
            String text = "";
            for (int i = 0; i < jsonArray.size(); i++) {
                text += jsonArray.get(i).getAsString();
                text += "|";
            }
            if (text.endsWith("|"))
                text = text.substring(0, text.length() - 1);
            ((TextView) helper.getView(R.id.tv_data_context)).setText(text);
        }
        // Visibility follows whatever text the view now holds, so an empty result hides it.
        helper.getView(R.id.tv_data_context).setVisibility(((TextView) helper.getView(R.id.tv_data_context)).getText().length() != 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart reloads the record each time the screen becomes visible again, for
        // example after returning from DataListActivity.
        httpGet();
    }

    /**
     * 请求详情数据
     */
    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.licenseInfo(getIntent().getStringExtra("id"))
                , new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The spinner is stopped in both onNext and onError, so a pull-to-refresh
                        // always ends.
                        mainRefresh.setRefreshing(false);
                        object = jsonObject;
                        // changeList runs only after object is stored, because it reads
                        // apply_license from it.
                        changeList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mainRefresh.setRefreshing(false);
                    }
                });
    }

    private void changeList() {
        // Clearing first keeps the list at one card plus at most one button, however often the
        // request repeats.
        beanExList.clear();
        beanExList.add(new MultiItemBeanEx(R.layout.item_finance_first));
        // Code 3 is the status initFinance labels as awaiting confirmation, and only then is the
        // review button added.
        if (object.get("apply_license").getAsInt() == 3)
            beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("审核", "")));
        // A full refresh is used because the row count can change between one and two.
        mainAdapter.notifyDataSetChanged();
    }
}
