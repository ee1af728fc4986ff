/*
 * Shows one vehicle's stock record, found by the chassisNumber and engineNo extras, together with
 * its list of stock-in and stock-out applications. httpGet loads the record into jsonObject and
 * rebuilds beanExList as one record row plus an optional action button chosen by button_status.
 * convert then fills the record row from jsonObject through initInventory. Application rows and
 * the action button both open EditStockActivity. The data reloads on every start and on
 * swipe-to-refresh.
 */
package com.cytenix.fxcar.stock;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.InventoryBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class InventoryListActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    /**
     * Holds one item_inventory_list row, followed by at most one confirm-button row.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    private MultiItemAdapter mainAdapter;

    /**
     * Null until the first successful load; rows are added only after it is set, so initInventory
     * can read it.
     */
    private JsonObject jsonObject;

    /**
     * Filled on each load with inventory_id, an empty reason and remark, and a type derived from
     * button_status.
     */
    private HttpMap httpMap = HttpMap.init();

    private String chassisNumber="";//底盘号
    private String engineNo="";//发动机号

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }

    @Override
    public void initView() {

        setBackButton();
        setTitle("出入库记录");

        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));

        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                switch (item.getItemType()) {
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);

                        helper.getView(R.id.confirm).setOnClickListener(v -> {
                            httpPost();
                        });

                        break;
                    case R.layout.item_inventory_list:
                        initInventory(helper);
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);

        // Both values must be set before onStart, because httpGet sends them as the query.
        chassisNumber=getIntent().getStringExtra("chassisNumber");
        engineNo=getIntent().getStringExtra("engineNo");
    }

    @Override
    protected void onStart() {
        super.onStart();
        httpGet();
    }

    private void initInventory(BaseViewHolder helper){

        ImageLoader.getInstance().displayImageByAll(mContext, jsonObject.get("logo").getAsString(), helper.getView(R.id.iv_head));
        ((TextView) helper.getView(R.id.tv_name)).setText(jsonObject.get("series_name").getAsString());

        ((TextView) helper.getView(R.id.tv_context)).setText(jsonObject.get("spec_name").getAsString());
        ((TextView) helper.getView(R.id.tv_context_1)).setText(jsonObject.get("chassis_number").getAsString());
        ((TextView) helper.getView(R.id.tv_context_2)).setText(jsonObject.get("engine_no").getAsString());

        // A status other than 1, 2 or 3 leaves tv_status showing whatever text it had before.
        switch (jsonObject.get("status").getAsInt()){
            case 1:
                ((TextView) helper.getView(R.id.tv_status)).setText("待入库");
                break;
            case 2:
                ((TextView) helper.getView(R.id.tv_status)).setText("已入库");
                break;
            case 3:
                ((TextView) helper.getView(R.id.tv_status)).setText("已出库");
                break;
        }

        // The application container is rebuilt only when apply_list is a non-empty array;
        // otherwise it is left as it was.
        if (jsonObject.get("apply_list").isJsonArray() && jsonObject.get("apply_list").getAsJsonArray().size()!=0) {
            LinearLayout linearLayout = helper.getView(R.id.ll_layout);
            linearLayout.setVisibility(View.VISIBLE);

            JsonArray jsonArray=jsonObject.get("apply_list").getAsJsonArray();
            Gson gson=new Gson();

            // Clearing first stops rows from piling up when the same holder is bound again.
            linearLayout.removeAllViews();
            for (int i = 0; i < jsonArray.size(); i++) {
                InventoryBean bean =gson.fromJson(jsonArray.get(i), InventoryBean.class);

                View view = LayoutInflater.from(mContext).inflate(R.layout.item_inventory_apply_list, null, false);
                ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getTypeText());
                ((TextView) view.findViewById(R.id.tv_status)).setText(bean.getStatusText());
                ((TextView) view.findViewById(R.id.tv_time)).setText(bean.getTime());

                // Only the last application row hides its divider line.
                if (i==jsonArray.size()-1) {
                    view.findViewById(R.id.fl_line).setVisibility(View.GONE);
                }
                view.setOnClickListener(v->{
                    Intent intent =new Intent(mContext,EditStockActivity.class);
                    intent.putExtra("id",bean.getId());
                    intent.putExtra("inventory_id",jsonObject.get("id").getAsString());
                    intent.putExtra("chassisNumber",chassisNumber);
                    intent.putExtra("engineNo",engineNo);
                    // isOver is true only for applications whose type is "2".
                    intent.putExtra("isOver","2".equals(bean.getType()));

                    startActivity(intent);
                });
                linearLayout.addView(view);
            }
        }
    }

    private void httpGet(){
        mPresenter.mRxManager.add(mPresenter.mModel.carInventoryApplyList(chassisNumber, engineNo), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject object) {

                // The spinner is stopped on both success and error, so a refresh never keeps
                // spinning.
                mainRefresh.setRefreshing(false);
                jsonObject = object;

                httpMap.put("inventory_id",object.get("id").getAsString());
                httpMap.put("reason","");
                httpMap.put("remark","");

                beanExList.clear();
                beanExList.add(new MultiItemBeanEx(R.layout.item_inventory_list));
                // button_status 1 adds "申请出库" and sets type "2"; button_status 2 adds "申请入库" and
                // sets type "3". Any other value adds no button and leaves only the record row.
                if (1==object.get("button_status").getAsInt()) {
                    httpMap.put("type","2");
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("申请出库","1")));
                } else if (2==object.get("button_status").getAsInt()) {
                    httpMap.put("type","3");
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("申请入库","1")));
                }
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Opens EditStockActivity for the loaded record without an application id; isOver is true when
     * the record's status is 2. It runs only from the button added after a load, so jsonObject is
     * already set.
     */
    private void httpPost(){

        Intent intent =new Intent(mContext,EditStockActivity.class);
        intent.putExtra("inventory_id",jsonObject.get("id").getAsString());
        intent.putExtra("chassisNumber",chassisNumber);
        intent.putExtra("engineNo",engineNo);
        intent.putExtra("isOver",2==jsonObject.get("status").getAsInt());
        startActivity(intent);
    }

    /**
     * Swipe-to-refresh repeats the same query that onStart sends.
     */
    @Override
    public void onRefresh() {
        httpGet();
    }
}
