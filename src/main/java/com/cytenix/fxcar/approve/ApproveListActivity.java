/*
 * Shows a paged, pull-to-refresh list of approval records whose kind comes from the launching
 * intent's "type" extra; that kind picks the screen title, the model call, the row fields and the
 * detail screen opened on tap. A shared HttpMap carries the query: the checked tab sets "type" to
 * 1, 2 or 3, the search box sets "keywords", httpGet sets "page", and some kinds add "pay_type" or
 * "apply_type". Tab changes, refresh, search and onResume all reset pageNo to 1 and call httpGet,
 * while the adapter's load-more callback calls httpGet with the advanced pageNo. Replies fill
 * beanList, which the adapter renders, and requestSeq drops replies made stale by a newer page-1
 * request.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.IntentionRegisterActivity;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe gesture lands in onRefresh; the presenter built by
 * getPresenter supplies mModel for the list calls and mRxManager for the subscriptions.
 */
public class ApproveListActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The four bound views are assigned by ApproveListActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.et_search)
    EditText searchEdit;

    /**
     * The adapter renders this list, so replies append to it in place and call
     * notifyDataSetChanged; it is cleared only when a current page-1 reply arrives.
     */
    private List<JsonObject> beanList = new ArrayList<>();
    private BaseQuickAdapter mainAdapter;

    /**
     * Reused by every request, so values persist between calls: keywords from a search stay in
     * effect after tab switches until the next search replaces them.
     */
    private HttpMap httpMap = HttpMap.init();

    /**
     * Next page to ask for; the refresh paths reset it to 1, and a current reply sets it to the
     * answered page plus one, so a reply for page 2 makes it 3.
     */
    private int pageNo = 1;

    /**
     * Counts page-1 requests. A response whose request began before the latest page-1 request is
     * ignored.
     */
    private int requestSeq = 0;


    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_approve_list;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Spaces the rows 15dp apart, converted to pixels for the current screen density.
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        // The adapter is built on beanList itself, so positions in click callbacks index straight
        // into beanList.
        mainAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_leader_approve_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                initByType(helper, item);

                TextView mTvTime = helper.getView(R.id.tv_time);
                // The right-hand label depends on both the checked tab and the record kind: it
                // shows the time or is left empty, or shows a pass/reject result coloured by
                // status.
                switch (mainRadio.getCheckedRadioButtonId()) {
                    case R.id.radio_button_first:
                        // For the three stock kinds the first tab leaves the label empty; every
                        // other kind shows the record's time in grey.
                        if ("new_into".equals(getIntent().getStringExtra("type")) || "outbound".equals(getIntent().getStringExtra("type"))
                                || "into_bound".equals(getIntent().getStringExtra("type"))) {
                            mTvTime.setText("");
                        } else {
                            mTvTime.setText(item.get("time").getAsString());
                            mTvTime.setTextColor(getResources().getColor(R.color.black9));
                        }
                        break;
                    case R.id.radio_button_second:
                        if ("receive".equals(getIntent().getStringExtra("type")) || "pay".equals(getIntent().getStringExtra("type"))) {
                            mTvTime.setText(item.get("time").getAsString());
                            mTvTime.setTextColor(getResources().getColor(R.color.black9));
                        } else {
                            // A status of 1 shows the passed text in green; any other value shows
                            // the rejected text in red.
                            if (1 == item.get("status").getAsInt()) {
                                mTvTime.setText("已通过");
                                mTvTime.setTextColor(getResources().getColor(R.color.green));
                            } else {
                                mTvTime.setText("已驳回");
                                mTvTime.setTextColor(getResources().getColor(R.color.red));
                            }
                        }
                        break;
                    case R.id.radio_button_third:
                        if (1 == item.get("status").getAsInt()) {
                            mTvTime.setText("已通过");
                            mTvTime.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            mTvTime.setText("已驳回");
                            mTvTime.setTextColor(getResources().getColor(R.color.red));
                        }
                        break;
                }
            }
        };
        mainAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(beanList.get(position)));
        // Shown by the adapter while beanList is empty, for example when a search matches nothing.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainList.setAdapter(mainAdapter);
        // Load-more calls httpGet without resetting pageNo, so it asks for the page after the last
        // one answered.
        mainAdapter.setOnLoadMoreListener(() -> httpGet(), mainList);
        // Defaults for the first tab: "type" 1 and 10 rows per page.
        httpMap.put("type", "1");
        httpMap.put("limit", "10");
        // Maps the tabs to "type" values 1, 2 and 3.
        mainRadio.setOnCheckedChangeListener((radioGroup, checkId) -> {
            switch (checkId) {
                case R.id.radio_button_first:
                    httpMap.put("type", "1");
                    break;
                case R.id.radio_button_second:
                    httpMap.put("type", "2");
                    break;
                case R.id.radio_button_third:
                    httpMap.put("type", "3");
                    break;
            }
            // Resetting to page 1 makes the next reply replace the list, and it takes a new
            // requestSeq value, so replies for the old tab are dropped.
            pageNo = 1;
            httpGet();
        });
    }

    @Override
    public void onRefresh() {
        // pageNo must be 1 before httpGet so that the call takes a new requestSeq value and the
        // reply clears beanList.
        pageNo = 1;
        httpGet();
    }

    @OnClick(R.id.tv_search)
    public void onClick(View v) {
        // The trimmed text is stored even when empty, replacing any earlier keywords, and then
        // page 1 is reloaded.
        httpMap.put("keywords", searchEdit.getText().toString().trim());
        onRefresh();
    }

    //此处需要处理各审核的主要信息显示
    private void initByType(BaseViewHolder holder, JsonObject item) {
        // The first line of each row shows a different number field for each kind of record.
        if ("procurement".equals(getIntent().getStringExtra("type"))) {
            TextView mTvOrderNo = holder.getView(R.id.tv_order_no);
            mTvOrderNo.setText(item.get("procurement_no").getAsString());
        } else if ("new_into".equals(getIntent().getStringExtra("type")) || "outbound".equals(getIntent().getStringExtra("type"))
                || "into_bound".equals(getIntent().getStringExtra("type"))) {
            TextView mTvOrderNo = holder.getView(R.id.tv_order_no);
            mTvOrderNo.setText(item.get("spec_name").getAsString());
        } else if ("receive".equals(getIntent().getStringExtra("type")) || "pay".equals(getIntent().getStringExtra("type"))) {
            TextView mTvOrderNo = holder.getView(R.id.tv_order_no);
            mTvOrderNo.setText(item.get("pay_receive_no").getAsString());
        } else {
            TextView mTvOrderNo = holder.getView(R.id.tv_order_no);
            mTvOrderNo.setText(item.get("order_no").getAsString());
        }

        TextView mTvTip1 = holder.getView(R.id.tv_tip_1);
        TextView mTvTip2 = holder.getView(R.id.tv_tip_2);
        TextView mTvContext1 = holder.getView(R.id.tv_context_1);
        TextView mTvContext2 = holder.getView(R.id.tv_context_2);
        // The captions and content lines are filled per kind; a kind not listed keeps whatever the
        // layout or recycled row already holds.
        switch (getIntent().getStringExtra("type")) {
            case "reg":
                mTvTip1.setText("客户：");
                mTvTip2.setText("门店：");
                mTvContext1.setText(item.get("name").getAsString());
                mTvContext2.setText(item.get("store_name").getAsString());
                break;
            case "insurance":
            case "pay_tax":
            case "license":
                // The type extra is fixed for the activity's life, so every row takes this same
                // branch and the third row never needs hiding again on recycled views.
                holder.getView(R.id.ll_layout_3).setVisibility(View.VISIBLE);
                mTvTip1.setText("销售订单：");
                mTvTip2.setText("服务车辆：");
                TextView mTvTip3 = holder.getView(R.id.tv_tip_3);
                TextView mTvContext3 = holder.getView(R.id.tv_context_3);

                mTvTip3.setText("车主信息：");
                mTvContext1.setText(item.get("number").getAsString());
                mTvContext2.setText(item.get("chassis_number").getAsString());
                mTvContext3.setText(item.get("owner_name").getAsString());
                break;
            case "loan":
            case "contract":
                mTvTip1.setText("销售订单：");
                mTvTip2.setText("客户信息：");
                if ("loan".equals(getIntent().getStringExtra("type"))) {
                    mTvContext1.setText(item.get("loan_no").getAsString());
                } else {
                    mTvContext1.setText(item.get("contract_no").getAsString());
                }
                mTvContext2.setText(item.get("name").getAsString());
                break;
            case "receive":
            case "pay":
                if ("pay".equals(getIntent().getStringExtra("type"))) {
                    mTvTip1.setText("付款内容：");
                } else {
                    mTvTip1.setText("收款内容：");
                }
                mTvTip2.setText("业务单号：");
                mTvContext1.setText(item.get("content").getAsString());
                mTvContext2.setText(item.get("order_no").getAsString());
                break;
            case "procurement":
                mTvTip1.setText("供应商：");
                mTvTip2.setText("采购金额：");
                mTvContext1.setText(item.get("company_name").getAsString());
                // The price is shown with a currency suffix appended.
                mTvContext2.setText(item.get("price").getAsString() + "元");
                break;
            case "new_into":
            case "outbound":
            case "into_bound":
                holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                mTvTip1.setText("车架号码：");
                mTvTip2.setText("发动机号：");
                mTvContext1.setText(item.get("chassis_number").getAsString());
                mTvContext2.setText(item.get("engine_no").getAsString());
                ImageView mIvImage = holder.getView(R.id.iv_image);
                // The vehicle logo is loaded from the row's "logo" value, with a fallback icon.
                ImageLoader.getInstance().displayImageByAll(mContext, item.get("logo").getAsString(), mIvImage, R.mipmap.icon_car_error);
                break;
        }
    }

    private void onItemClick(JsonObject item) {
        // Opens the detail screen for the kind, passing the row id as idApprove and the kind as
        // typeApprove, plus whichever keys that screen is given here.
        switch (getIntent().getStringExtra("type")) {
            case "reg":
                Intent regIntent = new Intent(mContext, IntentionRegisterActivity.class);
                regIntent.putExtra("orderNo", item.get("order_no").getAsString());
                regIntent.putExtra("isApprove", true);
                regIntent.putExtra("idApprove", item.get("id").getAsInt());
                regIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                // On the first tab statusApprove is fixed at 2; on the other tabs it is the row's
                // own status.
                if (mainRadio.getCheckedRadioButtonId() == R.id.radio_button_first) {
                    regIntent.putExtra("statusApprove", 2);
                } else {
                    regIntent.putExtra("statusApprove", item.get("status").getAsInt());
                }
                startActivity(regIntent);
                break;
            case "loan":
                Intent loanIntent = new Intent(mContext, LoanApproveActivity.class);
                loanIntent.putExtra("orderNo", item.get("order_no").getAsString());
                loanIntent.putExtra("idApprove", item.get("id").getAsInt());
                loanIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                if (mainRadio.getCheckedRadioButtonId() == R.id.radio_button_first) {
                    loanIntent.putExtra("statusApprove", 2);
                } else {
                    loanIntent.putExtra("statusApprove", item.get("status").getAsInt());
                }
                startActivity(loanIntent);
                break;
            case "insurance":
                Intent insuranceIntent = new Intent(mContext, InsuranceApproveActivity.class);
                insuranceIntent.putExtra("id", item.get("order_car_id").getAsString());
                insuranceIntent.putExtra("orderNo", item.get("order_no").getAsString());
                insuranceIntent.putExtra("idApprove", item.get("id").getAsInt());
                insuranceIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                startActivity(insuranceIntent);
                break;
            case "pay_tax":
                Intent payTaxIntent = new Intent(mContext, PayTaxApproveActivity.class);
                payTaxIntent.putExtra("id", item.get("order_car_id").getAsString());
                payTaxIntent.putExtra("orderNo", item.get("order_no").getAsString());
                payTaxIntent.putExtra("idApprove", item.get("id").getAsInt());
                payTaxIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                startActivity(payTaxIntent);
                break;
            case "license":
                Intent licenseIntent = new Intent(mContext, LicenseApproveActivity.class);
                licenseIntent.putExtra("id", item.get("order_car_id").getAsString());
                licenseIntent.putExtra("idApprove", item.get("id").getAsInt());
                licenseIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                startActivity(licenseIntent);
                break;
            case "receive":
            case "pay":
                Intent receiveIntent = new Intent(mContext, PayCApproveActivity.class);
                receiveIntent.putExtra("type", getIntent().getStringExtra("type"));
                receiveIntent.putExtra("idApprove", item.get("id").getAsInt());
                receiveIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                startActivity(receiveIntent);
                break;
            case "contract":
                Intent contractIntent = new Intent(mContext, ContractApproveActivity.class);
                contractIntent.putExtra("orderNo", item.get("id").getAsString());
                contractIntent.putExtra("idApprove", item.get("id").getAsInt());
                contractIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                startActivity(contractIntent);
                break;
            case "new_into":
                Intent newIntoIntent = new Intent(mContext, StockApproveActivity.class);
                newIntoIntent.putExtra("id", item.get("data_id").getAsString());
                newIntoIntent.putExtra("idApprove", item.get("id").getAsInt());
                newIntoIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                startActivity(newIntoIntent);
                break;
            case "outbound":
            case "into_bound":
                Intent inventoryIntent = new Intent(mContext, InventoryApproveActivity.class);
                inventoryIntent.putExtra("id", item.get("id").getAsString());
                inventoryIntent.putExtra("chassisNumber", item.get("chassis_number").getAsString());
                inventoryIntent.putExtra("engineNo", item.get("engine_no").getAsString());
                inventoryIntent.putExtra("idApprove", item.get("id").getAsInt());
                inventoryIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                startActivity(inventoryIntent);
                break;
            case "procurement":
                Intent payContractIntent = new Intent(mContext, PayContractApproveActivity.class);
                payContractIntent.putExtra("idApprove", item.get("id").getAsInt());
                payContractIntent.putExtra("typeApprove", getIntent().getStringExtra("type"));
                startActivity(payContractIntent);
                break;
        }
    }

    /**
     * Builds one list request from httpMap for the current pageNo and the kind, subscribes through
     * the presenter's RxManager, and merges the reply into beanList.
     */
    private void httpGet() {
        httpMap.put("page", pageNo + "");
        final int requestPage = pageNo;
        // Only page-1 requests take a new generation, so load-more requests share the latest one.
        // Example: a refresh takes 1, a tab switch before the reply takes 2, and the reply tagged
        // 1 is then ignored; a page-2 request sent before the switch is tagged 1 and also ignored.
        final int requestGen = requestPage == 1 ? ++requestSeq : requestSeq;
        Flowable<JsonObject> flowable = null;
        // The title and request are set again on every call from the kind, so a repeat call for
        // the same kind produces the same query apart from page and keywords.
        switch (getIntent().getStringExtra("type")) {
            case "reg":
                setTitle("登记审核");
                flowable = mPresenter.mModel.regList(httpMap);
                break;
            case "loan":
                setTitle("贷款申请");
                flowable = mPresenter.mModel.loanList(httpMap);
                break;
            case "insurance":
                setTitle("车险投保");
                flowable = mPresenter.mModel.insuranceList(httpMap);
                break;
            case "pay_tax":
                setTitle("车辆完税");
                flowable = mPresenter.mModel.payTaxList(httpMap);
                break;
            case "license":
                setTitle("车辆上牌");
                flowable = mPresenter.mModel.licenseList(httpMap);
                break;
            case "receive":
                setTitle("收款单");
                // Payment kinds also send pay_type, rename the second tab and reveal the third
                // tab, which the other kinds leave as the layout sets it.
                httpMap.put("pay_type", "1");
                ((RadioButton) findViewById(R.id.radio_button_second)).setText("待确认");
                findViewById(R.id.radio_button_third).setVisibility(View.VISIBLE);
                flowable = mPresenter.mModel.payList(httpMap);
                break;
            case "pay":
                setTitle("付款单");
                httpMap.put("pay_type", "2");
                ((RadioButton) findViewById(R.id.radio_button_second)).setText("待确认");
                findViewById(R.id.radio_button_third).setVisibility(View.VISIBLE);
                flowable = mPresenter.mModel.payList(httpMap);
                break;
            case "contract":
                setTitle("合同审核");
                flowable = mPresenter.mModel.contractList(httpMap);
                break;
            case "new_into":
                setTitle("新车入库");
                // The three stock kinds share one call and differ only in apply_type 1, 2 or 3.
                httpMap.put("apply_type", "1");
                flowable = mPresenter.mModel.inventoryApplyList(httpMap);
                break;
            case "outbound":
                setTitle("出库记录");
                httpMap.put("apply_type", "2");
                flowable = mPresenter.mModel.inventoryApplyList(httpMap);
                break;
            case "into_bound":
                setTitle("入库记录");
                httpMap.put("apply_type", "3");
                flowable = mPresenter.mModel.inventoryApplyList(httpMap);
                break;
            case "procurement":
                setTitle("采购合同");
                flowable = mPresenter.mModel.procurementContractList(httpMap);
                break;
        }
        // An unrecognised or missing kind leaves flowable null, so no request is sent and the
        // spinner is not touched.
        if (null != flowable) {
            // Only page-1 loads show the pull-to-refresh spinner; later pages rely on the
            // adapter's load-more footer.
            if (pageNo == 1) {
                mainRefresh.setRefreshing(true);
            }
            mPresenter.mRxManager.add(flowable, new SimpleSubscriber<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    // Drops a reply from a request older than the latest page-1 request, so it
                    // cannot overwrite newer rows.
                    if (requestGen != requestSeq) {
                        return;
                    }
                    // The list is cleared here rather than when the request is sent, so old rows
                    // stay on screen until their replacement arrives.
                    if (requestPage == 1) {
                        beanList.clear();
                        mainRefresh.setRefreshing(false);
                    }
                    // Computed from the request's own page rather than incremented, so the value
                    // stays right even if pageNo changed while the request was in flight.
                    pageNo = requestPage + 1;
                    // The tab label takes the reply's "total" count, and only for the tab that is
                    // currently checked.
                    if (mainRadio.getCheckedRadioButtonId() == R.id.radio_button_first) {
                        ((RadioButton) findViewById(R.id.radio_button_first)).setText("待审批（" + jsonObject.get("total").getAsString() + "）");
                    }
                    if (mainRadio.getCheckedRadioButtonId() == R.id.radio_button_second) {
                        switch (getIntent().getStringExtra("type")) {
                            case "receive":
                            case "pay":
                                ((RadioButton) findViewById(R.id.radio_button_second)).setText("待确认（" + jsonObject.get("total").getAsString() + "）");
                                break;
                        }
                    }
                    // Each object in "list" is appended after any rows from earlier pages.
                    JsonArray array = jsonObject.get("list").getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject bean = array.get(i).getAsJsonObject();
                        beanList.add(bean);
                    }
                    // An empty page ends paging and the footer stops asking for more; a non-empty
                    // one lets the next scroll to the end request the following page. Example:
                    // pages of 10 and 3 rows keep paging, then a page of 0 rows ends it.
                    if (array.size() != 0) {
                        mainAdapter.loadMoreComplete();
                    } else {
                        mainAdapter.loadMoreEnd();
                    }
                    mainAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    // A failed stale request is ignored too, so it cannot stop the spinner or fail
                    // the footer of a newer load.
                    if (requestGen != requestSeq) {
                        return;
                    }
                    // On failure pageNo is not advanced, so the next refresh or a tap on the
                    // load-more footer asks for the same page.
                    mainRefresh.setRefreshing(false);
                    // Puts the load-more footer into its failed state.
                    mainAdapter.loadMoreFail();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }
}
