/*
 * Shows one inventory inbound or outbound application fetched from the server and, while it is
 * still under review, adds a button that leads to ApproveActivity. httpGet runs on every onStart
 * and on each pull-to-refresh. It stores the response in jsonObject and rebuilds beanExList as a
 * detail row, plus a review button row when status is 0. The adapter's convert then calls
 * initInventoryConfirm, which reads the stored jsonObject to fill the card and a nested photo
 * grid. The intent extra "typeApprove" picks the title and field labels, "id" selects the record
 * to fetch, and "idApprove" is passed on to ApproveActivity.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class InventoryApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by InventoryApproveActivity_ViewBinding, which looks both views up by id in the activity
     * layout.
     */
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;

    /**
     * Backing rows for mainAdapter; httpGet changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    /**
     * Last detail response, null until the first request succeeds; initInventoryConfirm reads it
     * each time the detail row is bound.
     */
    private JsonObject jsonObject;
    /**
     * Photo URLs shared by every grid adapter created in initInventoryConfirm; they are cleared
     * and refilled on each bind of the detail row.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Replaced on each bind of the detail row, so a listener that reads this field reaches the
     * most recently created grid adapter.
     */
    private BaseQuickAdapter baseQuickAdapter;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        // An extra value other than the two cases leaves the title unchanged.
        switch (getIntent().getStringExtra("typeApprove")) {
            case "into_bound":
                setTitle("入库申请");
                break;
            case "outbound":
                setTitle("出库申请");
                break;
        }
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Rows are marked non-recyclable, so a holder bound as one item type is never
                // reused for the other.
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_inventory_confirm:
                        initInventoryConfirm(helper, item);
                        break;
                    case R.layout.item_confirm_button:
                        // Runs MultiItemAdapter's default binding for the button row before the
                        // click handler is attached.
                        super.convert(helper, item);
                        helper.getView(R.id.confirm).setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, ApproveActivity.class);
                            // The approval id comes from the int extra "idApprove", which defaults
                            // to 0, while the detail fetch uses the string extra "id".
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
        mainList.setAdapter(mainAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart reloads the detail each time the screen becomes visible again, for
        // example after returning from another activity.
        httpGet();
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

    /**
     * 请求详情数据
     */
    private void httpGet() {
        // The subscription is registered with the presenter's mRxManager, and the record is
        // selected by the string extra "id".
        mPresenter.mRxManager.add(mPresenter.mModel.inventoryApplyInfo(getIntent().getStringExtra("id"))
                , new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject jo) {
                        // The spinner is stopped in both onNext and onError, so a pull-to-refresh
                        // always ends.
                        mainRefresh.setRefreshing(false);
                        jsonObject = jo;
                        // Clearing first keeps the list at one detail row plus at most one button
                        // row, however often the request repeats.
                        beanExList.clear();
                        beanExList.add(new MultiItemBeanEx(R.layout.item_inventory_confirm));
                        //审核中时加一个审核按钮
                        try {
                            // A missing or non-numeric "status" throws and is caught here, so the
                            // list keeps only the detail row.
                            if (jsonObject.get("status").getAsInt() == 0)
                                beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("审核", "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A full refresh is used because the row count can change between one and
                        // two.
                        mainAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps SimpleSubscriber's own error handling, then stops the spinner.
                        super.onError(e);
                        mainRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }

    /**
     * Every JSON read below sits in one try block, so the first missing or wrongly typed field
     * stops the rest from being filled, while fields set before it stay.
     */
    private void initInventoryConfirm(BaseViewHolder helper, MultiItemBeanEx item) {
        TextView textView = helper.getView(R.id.tv_status);
        switch (getIntent().getStringExtra("typeApprove")) {
            case "into_bound":
                ((TextView) helper.getView(R.id.tv_context_3)).setText("入库时间：");
                ((TextView) helper.getView(R.id.tv_context_5)).setText("入库缘由：");
                break;
            case "outbound":
                ((TextView) helper.getView(R.id.tv_context_3)).setText("出库时间：");
                ((TextView) helper.getView(R.id.tv_context_5)).setText("出库缘由：");
                break;
        }
        try {
            // A status other than 0, 1 or 2 leaves the status text as the layout set it.
            switch (jsonObject.get("status").getAsInt()) {
                case 0:
                    textView.setText("审核中");
                    break;
                case 1:
                    textView.setText("已通过");
                    break;
                case 2:
                    textView.setText("已驳回");
                    break;
            }
            ImageLoader.getInstance().displayImageByAll(mContext, jsonObject.get("logo").getAsString(), ((ImageView) helper.getView(R.id.iv_head)));
            ((TextView) helper.getView(R.id.tv_name)).setText(jsonObject.get("series_name").getAsString());
            ((TextView) helper.getView(R.id.tv_context)).setText(jsonObject.get("spec_name").getAsString());
            ((TextView) helper.getView(R.id.tv_context_1)).setText(jsonObject.get("chassis_number").getAsString());
            ((TextView) helper.getView(R.id.tv_context_2)).setText(jsonObject.get("engine_no").getAsString());
            ((TextView) helper.getView(R.id.tv_detail_1)).setText(jsonObject.get("name").getAsString() + "(" + jsonObject.get("phone").getAsString() + ")");
            ((TextView) helper.getView(R.id.tv_detail_2)).setText(jsonObject.get("created_at").getAsString());
            ((TextView) helper.getView(R.id.tv_detail_3)).setText(jsonObject.get("time").getAsString());
            ((TextView) helper.getView(R.id.tv_detail_3)).setText(jsonObject.get("time").getAsString());
            //出库，入库数据
            if (jsonObject.get("data") != null) {
                // Example: data ["A","B"] builds "A/B/", and the substring drops the trailing
                // slash to give "A/B".
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                // Skipping an empty array avoids substring(0, -1) on an empty builder.
                if (jsonArray.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        stringBuilder.append(jsonArray.get(i).getAsString());
                        stringBuilder.append("/");
                    }
                    ((TextView) helper.getView(R.id.tv_detail_4)).setText(stringBuilder.substring(0, stringBuilder.length() - 1));
                }
            }
            //原因备注
            ((TextView) helper.getView(R.id.tv_detail_5)).setText(jsonObject.get("reason").getAsString());
            ((TextView) helper.getView(R.id.tv_detail_6)).setText(jsonObject.get("remark").getAsString());
            //图片
            if (jsonObject.get("image_urls") != null) {
                // This id is looked up inside the row view, so it finds the nested grid, not the
                // activity's own list.
                RecyclerView recyclerView = helper.getView(R.id.main_list);
                // Keeps the nested grid from taking focus inside the outer list.
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.setFocusable(false);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                // A new two-column grid adapter is built on each bind of the detail row, and each
                // one is backed by the shared imageList.
                baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_handover_image, imageList) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        // Each tile gets a fixed height of 120 dp, converted to pixels.
                        helper.getView(R.id.iv_head).getLayoutParams().height = ConvertUtils.dp2px(120);
                        helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                        // The upload and remove controls are hidden, so each tile only shows the
                        // photo.
                        helper.getView(R.id.cancel).setVisibility(View.GONE);
                        helper.getView(R.id.tv_name).setVisibility(View.GONE);
                        helper.getView(R.id.iv_upload).setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImageByAll(mContext, item, ((ImageView) helper.getView(R.id.iv_image)));
                        helper.getView(R.id.cancel).setOnClickListener(v -> {
                            imageList.remove(helper.getAdapterPosition());
                            baseQuickAdapter.notifyDataSetChanged();
                        });
                        // Tapping a tile opens that photo's URL in a PhotoDialog.
                        helper.getView(R.id.cl_image).setOnClickListener(v ->
                                new PhotoDialog(item).show(getSupportFragmentManager()));
                    }
                };
                // The adapter is bound while the list may still hold old URLs; the refill and the
                // notify below replace them.
                baseQuickAdapter.bindToRecyclerView(recyclerView);
                JsonArray jsonArray = jsonObject.get("image_urls").getAsJsonArray();
                imageList.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    imageList.add(jsonArray.get(i).getAsString());
                }
                baseQuickAdapter.notifyDataSetChanged();
                // An empty "image_urls" array hides the grid, just as a missing key does in the
                // else branch.
                recyclerView.setVisibility(imageList.size() != 0 ? View.VISIBLE : View.GONE);
            } else
                helper.getView(R.id.main_list).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
