/*
 * Shows a refreshable list of inventory cars in two modes chosen by rg_main. The first button's
 * mode loads through myInventoryInto, filtered by a status code picked in rg_status. The other
 * mode loads through inventoryList with no filter. initView builds the adapter over beanList,
 * wires the radio groups and swipe refresh, then loads once. Every trigger ends in httpGet, whose
 * subscriber replaces beanList. Tapping a row opens CarArchiveActivity for that car, and the two
 * top buttons open the search and add screens.
 */
package com.cytenix.fxcar.stock;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.InventoryCarBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库车
 */
public class StoreStockActivity extends BaseActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolsbar)
    BaseToolBar mTitleBar;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.rg_status)
    RadioGroup statusRadio;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private BaseQuickAdapter mainAdapter;
    /**
     * Never changed in this class, so every request asks for page "1".
     */
    private int pageNo = 1;
    /**
     * True while rg_main's first button is checked, which it is at start. It decides which model
     * call httpGet makes and whether rg_status is visible.
     */
    private boolean isFrist = true;
    /**
     * Status filter sent only in the isFrist mode; its values "0", "1" and "2" come from
     * rg_status's three buttons.
     */
    private String status = "0";

    /**
     * Shared with mainAdapter and indexed by the row click listener, so it is changed in place and
     * never reassigned.
     */
    private List<InventoryCarBean> beanList = new ArrayList<>();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter<>();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_store_stock;
    }

    @Override
    public void initView() {
        mTitleBar.setBackButton(this);
        titleText.setText("车库");
        mainRefresh.setOnRefreshListener(this);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.blue));
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<InventoryCarBean, BaseViewHolder>(R.layout.item_inventory_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, InventoryCarBean item) {
                ImageLoader.getInstance().displayImageByAll(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_head));
                ((TextView) helper.getView(R.id.tv_name)).setText(item.getSeriesName());
                ((TextView) helper.getView(R.id.tv_context)).setText(item.getSpecName());
                ((TextView) helper.getView(R.id.tv_context_1)).setText(item.getChassisNumber());
                ((TextView) helper.getView(R.id.tv_context_2)).setText(item.getEngineNo());
                switch (item.getStatus()) {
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
            }
        };
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);
        // i is the adapter position and indexes beanList directly. The extras pass the car's
        // inventory id, chassis number and engine number on to CarArchiveActivity.
        mainAdapter.setOnItemClickListener((adapter, view, i) -> {
            InventoryCarBean bean = beanList.get(i);
            Intent intent = new Intent(mContext, CarArchiveActivity.class);
            intent.putExtra("id", bean.getInventoryId());
            intent.putExtra("chassisNumber", bean.getChassisNumber());
            intent.putExtra("engineNo", bean.getEngineNo());
            startActivity(intent);
        });
        mainRadio.setOnCheckedChangeListener((radioGroup, i) -> {
            // Any button other than radio_button_first selects the unfiltered mode and hides
            // rg_status. For example, checking the second button sets isFrist false, so httpGet
            // calls inventoryList("1").
            isFrist = i == R.id.radio_button_first;
            statusRadio.setVisibility(isFrist ? View.VISIBLE : View.GONE);
            httpGet();
        });
        // Maps the three status buttons to the codes "0", "1" and "2". An unmatched id keeps the
        // previous status but still reloads.
        statusRadio.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.radio_button_first_1:
                    status = "0";
                    break;
                case R.id.radio_button_second_1:
                    status = "1";
                    break;
                case R.id.radio_button_third_1:
                    status = "2";
                    break;
                default:
            }

            httpGet();
        });
        // First load runs with isFrist true and status "0", that is myInventoryInto("1", "0").
        httpGet();
    }

    private void httpGet() {
        // pageNo + "" turns the page number into the string the model calls take.
        mPresenter.mRxManager.add(isFrist ? mPresenter.mModel.myInventoryInto(pageNo + "", status) : mPresenter.mModel.inventoryList(pageNo + "")
                , new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Stops the refresh spinner whether the load came from a pull or a radio
                        // change.
                        mainRefresh.setRefreshing(false);
                        beanList.clear();
                        // If "list" is not a JSON array, the list stays empty after the clear
                        // above and the empty view shows.
                        if (jsonObject.get("list").isJsonArray()) {
                            // Each array element is converted on its own into an InventoryCarBean
                            // by one Gson instance.
                            Gson gson = new Gson();
                            JsonArray array = jsonObject.get("list").getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                beanList.add(gson.fromJson(array.get(i), InventoryCarBean.class));
                            }
                        }
                        mainAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Runs SimpleSubscriber's own error handling first, then stops the
                        // spinner; beanList keeps its previous rows.
                        super.onError(t);
                        mainRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reloads the current mode and status, which keeps the page number the same.
        httpGet();
    }

    /**
     * Both buttons open their screen without passing any data.
     */
    @OnClick({R.id.tv_search, R.id.tv_new})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startNoArgumentActivity(SearchStockActivity.class);
                break;
            case R.id.tv_new:
                startNoArgumentActivity(AddStockActivity.class);
                break;
        }
    }
}
