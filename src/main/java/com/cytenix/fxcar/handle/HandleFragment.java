/*
 * Shows a to-do screen with three tabs picked by mainRadio: a paged list of the user's orders, a
 * paged list of reviewed items, and a fixed menu of four entries that open other screens. On the
 * first tab, typeRadio chooses between intention orders filtered by status and car orders filtered
 * by carStatus. onRefresh resets pageNo, empties the shared beanList and calls httpGet, which
 * sends the request for the checked tab. Each response appends parsed rows to beanList, advances
 * pageNo and tells mainAdapter whether more pages may follow. The filter popups (statusRadio,
 * carRadio and the shadow behind them) are opened and closed from onClick, and choosing a filter
 * reloads from page 1.
 */
package com.cytenix.fxcar.handle;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleFragment;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ApproveBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.OrderBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.order.ProgressInfoActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.IntentionInfoActivity;
import com.cytenix.fxcar.main.MainBarDialog;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class HandleFragment extends BaseTitleFragment<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.rg_type)
    RadioGroup typeRadio;
    @BindView(R.id.rg_status)
    RadioGroup statusRadio;
    @BindView(R.id.rg_car_status)
    RadioGroup carRadio;
    @BindView(R.id.fl_shadow)
    FrameLayout shadow;

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;
    /**
     * Backing list of mainAdapter, which was built over this same list. Every tab writes its rows
     * here and then calls notifyDataSetChanged, and convert and the item click handler index into
     * it by adapter position.
     */
    private List<MultiItemBeanEx> beanList = new ArrayList<>();
    /**
     * Next page to request, sent as a string such as "1". onRefresh resets it to 1 and each
     * successful response raises it by one. For example, a refresh asks for "1", its answer sets
     * pageNo to 2, and the next load-more asks for "2".
     */
    private int pageNo = 1;
    /**
     * Raised by onRefresh. A response whose request was made before the last refresh is dropped.
     */
    private int requestSeq = 0;
    private NormalItemDecoration normalItemDecoration;

    /**
     * Filter passed as the first argument of getMyOrderList. onClick sets it to "0", "1" or "2"
     * from the three status buttons.
     */
    private String status = "0";
    /**
     * Filter passed to getMyOrderCarList. onClick sets it to "1" or "2" from the two car buttons.
     */
    private String carStatus = "1";
    /**
     * Set when typeRadio's checked button changes. The next click on a type button consumes it and
     * reloads the list instead of opening or closing the filter popup.
     */
    private boolean isChange = false;

    @Override
    protected HPresenter getPresenter() {
        return new HPresenter();
    }

    /**
     * Sets the title and the add action, builds the list and its adapter, and wires the tab and
     * item listeners. Loading itself is left to onRefresh.
     */
    @Override
    protected void initView() {
        setTitle("待办事项");
        mTitleBar.addAction(new BaseToolBar.ImageAction(R.mipmap.icon_add) {
            @Override
            public void performAction(View view) {
                new MainBarDialog().show(getFragmentManager());
            }
        });

        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // A spacing of 15dp on each of the three sides. The decoration is kept in a field so the
        // tab listener can remove it and add it back.
        normalItemDecoration = new NormalItemDecoration(
                ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15));
        mainList.addItemDecoration(normalItemDecoration);
        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // The item type is the row's layout resource, and each layout goes with one bean
                // class: SimpleTextBean for the menu, ApproveBean for reviewed items and OrderBean
                // for orders.
                switch (item.getItemType()) {
                    case R.layout.item_normal_text_list:
                        SimpleTextBean simpleTextBean1 = (SimpleTextBean) item.getBean();
                        helper.<TextView>getView(R.id.tv_context).setText(simpleTextBean1.getName());
                        helper.<TextView>getView(R.id.tv_tip).setText(simpleTextBean1.getValue());

                        FrameLayout frameLayout = helper.getView(R.id.fl_background);
                        // The name doubles as the tag that viewClick switches on.
                        frameLayout.setTag(simpleTextBean1.getName());
                        frameLayout.setOnClickListener(viewClick);

                        // Joins the menu rows into one card. The first row gets a 15dp top margin
                        // and rounded top corners, the last row gets rounded bottom corners and no
                        // divider, and the rows in between are plain white. With the four menu
                        // rows, position 0 is the top, positions 1 and 2 are white and position 3
                        // is the bottom.
                        if (helper.getAdapterPosition() == 0) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                            layoutParams.setMargins(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15),
                                    layoutParams.bottomMargin);

                            frameLayout.setBackgroundResource(R.drawable.rect_white_top_radius_10dp);

                            helper.getView(R.id.fl_line).setVisibility(View.VISIBLE);
                        } else if (helper.getAdapterPosition() == beanList.size() - 1) {
                            frameLayout.setBackgroundResource(R.drawable.rect_white_bottom_radius_10dp);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                            layoutParams.setMargins(ConvertUtils.dp2px(15), layoutParams.topMargin, ConvertUtils.dp2px(15),
                                    layoutParams.bottomMargin);

                            helper.getView(R.id.fl_line).setVisibility(View.GONE);
                        } else {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                            layoutParams.setMargins(ConvertUtils.dp2px(15), layoutParams.topMargin, ConvertUtils.dp2px(15),
                                    layoutParams.bottomMargin);

                            frameLayout.setBackgroundColor(getResources().getColor(R.color.white));

                            helper.getView(R.id.fl_line).setVisibility(View.VISIBLE);
                        }
                        break;

                    case R.layout.item_approve_list:
                        ApproveBean bean2 = (ApproveBean) item.getBean();

                        // The texts come from keys in getData(). If a key is absent, get returns
                        // null and the chained call throws; the catch logs it, and the row keeps
                        // only the texts set before that point.
                        try {
                            helper.<TextView>getView(R.id.tv_name).setText(bean2.getTypeName());
                            // A status of "1" shows as passed; every other value, null included,
                            // shows as rejected.
                            helper.<TextView>getView(R.id.tv_status).setText("1".equals(bean2.getStatus()) ? "已通过" : "已驳回");
                            helper.<TextView>getView(R.id.tv_order).setText(bean2.getData().get("order_no").getAsString());
                            helper.<TextView>getView(R.id.tv_car_context).setText(bean2.getData().get("spec_name").getAsString());
                            helper.<TextView>getView(R.id.tv_user).setText(
                                    bean2.getData().get("customer_name").getAsString() + " " +
                                            bean2.getData().get("customer_phone").getAsString());
                            helper.getView(R.id.ll_layout).setTag(bean2.getSkipType());
                            helper.getView(R.id.ll_layout).setOnClickListener(view -> {
                                switch (view.getTag().toString()) {
                                    case "1":
                                        break;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.layout.item_order_list:
                        OrderBean bean = (OrderBean) item.getBean();
                        helper.<TextView>getView(R.id.tv_name).setText(bean.getName() + " " + bean.getPhone());
                        // Status, second line and its label all follow typeRadio. The first type
                        // shows step status text, the total amount and an order amount label; the
                        // second shows the book status text from NormalUtil, the spec name and a
                        // car model label.
                        helper.<TextView>getView(R.id.tv_status).setText(
                                typeRadio.getCheckedRadioButtonId() == R.id.radio_button_type_first ? bean.getStepStatusText() :
                                        NormalUtil.getBookStatusText(bean.getBookStatus()));
                        helper.<TextView>getView(R.id.tv_order).setText(bean.getOrderNo());
                        helper.<TextView>getView(R.id.tv_car_context).setText(
                                typeRadio.getCheckedRadioButtonId() == R.id.radio_button_type_first ? bean.getTotalAmount() : bean.getSpecName());
                        helper.<TextView>getView(R.id.tv_tip_2).setText(
                                typeRadio.getCheckedRadioButtonId() == R.id.radio_button_type_first ? "订单金额：" : "车型信息：");
                        break;
                }
            }
        };
        // Shown whenever beanList is empty, which includes the moment right after onRefresh clears
        // it.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);
        // Load-more calls httpGet with the current pageNo, so it asks for the page after the last
        // one received.
        mainAdapter.setOnLoadMoreListener(() -> httpGet(), mainList);
        // Every row is cast to OrderBean here. The first type opens IntentionInfoActivity with the
        // order number; the second opens ProgressInfoActivity with the id.
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (typeRadio.getCheckedRadioButtonId() == R.id.radio_button_type_first) {
                Intent intent = new Intent(mContext, IntentionInfoActivity.class);
                intent.putExtra("orderNo", ((OrderBean) beanList.get(position).getBean()).getOrderNo());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ProgressInfoActivity.class);
                intent.putExtra("id", ((OrderBean) beanList.get(position).getBean()).getId());
                startActivity(intent);
            }
        });

        // The type selector is shown only on the first tab. On the first two tabs the decoration
        // is removed before being added, so the list always holds exactly one copy no matter how
        // often tabs switch. The third tab drops it and turns load-more off, because its four rows
        // are fixed. Each tab change then reloads from page 1.
        mainRadio.setOnCheckedChangeListener((group, checkId) -> {
            switch (checkId) {
                case R.id.radio_button_first:
                    typeRadio.setVisibility(View.VISIBLE);
                    mainList.removeItemDecoration(normalItemDecoration);
                    mainList.addItemDecoration(normalItemDecoration);
                    mainAdapter.setEnableLoadMore(true);
                    break;
                case R.id.radio_button_second:
                    typeRadio.setVisibility(View.GONE);
                    mainList.removeItemDecoration(normalItemDecoration);
                    mainList.addItemDecoration(normalItemDecoration);
                    mainAdapter.setEnableLoadMore(true);
                    break;
                case R.id.radio_button_third:
                    typeRadio.setVisibility(View.GONE);
                    mainList.removeItemDecoration(normalItemDecoration);
                    mainAdapter.setEnableLoadMore(false);
                    break;
            }

            onRefresh();
        });
        // Only records the change; the reload happens when the same tap reaches onClick.
        typeRadio.setOnCheckedChangeListener((group, checkId) -> isChange = true);
    }

    /**
     * Reloads the current tab from page 1 each time the base class calls this.
     */
    @Override
    protected void setNoFirstResume() {
        super.setNoFirstResume();
        onRefresh();
    }

    /**
     * Captures requestSeq when the request is made. Each callback compares it with the current
     * value, so only responses to a request made after the latest refresh touch the list.
     */
    private void httpGet() {
        final int seq = requestSeq;
        //0我的业务 1待审核 2待处理
        switch (mainRadio.getCheckedRadioButtonId()) {
            case R.id.radio_button_first:
                // Both order requests produce OrderBean rows; typeRadio picks which request runs
                // and which filter goes with it.
                mPresenter.mRxManager.add(typeRadio.getCheckedRadioButtonId() == R.id.radio_button_type_first ?
                        mPresenter.mModel.getMyOrderList(status, "" + pageNo) :
                        mPresenter.mModel.getMyOrderCarList(carStatus, "" + pageNo),
                        new SimpleSubscriber<JsonObject>() {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                // Example: a page-2 request sent while requestSeq was 3 answers
                                // after a refresh raised it to 4, so it returns here without
                                // changing beanList or pageNo.
                                if (seq != requestSeq) {
                                    return;
                                }
                                // A first-page answer replaces the list and ends the
                                // pull-to-refresh spinner.
                                if (pageNo == 1) {
                                    beanList.clear();
                                    mainRefresh.setRefreshing(false);
                                }
                                // Advanced even when the answer carries no rows; the load-more
                                // state set below then stops further paging.
                                pageNo++;
                                // A non-empty array means more pages may exist. An empty array, or
                                // a "list" value that is not an array, ends paging.
                                if (jsonObject.get("list").isJsonArray()) {
                                    Gson gson = new Gson();
                                    JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        beanList.add(new MultiItemBeanEx(R.layout.item_order_list)
                                                .setBean(gson.fromJson(jsonArray.get(i), OrderBean.class)));
                                    }
                                    if (jsonArray.size() != 0) {
                                        mainAdapter.loadMoreComplete();
                                    } else {
                                        mainAdapter.loadMoreEnd();
                                    }
                                } else {
                                    mainAdapter.loadMoreEnd();
                                }
                                mainAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                if (seq != requestSeq) {
                                    return;
                                }
                                // The page is not advanced, so pulling down or tapping the footer
                                // asks for it again.
                                mainRefresh.setRefreshing(false);
                                mainAdapter.loadMoreFail();
                            }
                        });
                break;
            // Same flow as the first tab, with checkFeedback and ApproveBean rows and no filter
            // argument.
            case R.id.radio_button_second:
                //待审核
                mPresenter.mRxManager.add(mPresenter.mModel.checkFeedback("" + pageNo),
                        new SimpleSubscriber<JsonObject>() {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                if (pageNo == 1) {
                                    beanList.clear();
                                    mainRefresh.setRefreshing(false);
                                }
                                pageNo++;
                                if (jsonObject.get("list").isJsonArray()) {
                                    Gson gson = new Gson();
                                    JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        beanList.add(new MultiItemBeanEx(R.layout.item_approve_list)
                                                .setBean(gson.fromJson(jsonArray.get(i), ApproveBean.class)));
                                    }
                                    if (jsonArray.size() != 0) {
                                        mainAdapter.loadMoreComplete();
                                    } else {
                                        mainAdapter.loadMoreEnd();
                                    }
                                } else {
                                    mainAdapter.loadMoreEnd();
                                }
                                mainAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                if (seq != requestSeq) {
                                    return;
                                }
                                // The page is not advanced, so pulling down or tapping the footer
                                // asks for it again.
                                mainRefresh.setRefreshing(false);
                                mainAdapter.loadMoreFail();
                            }
                        });
                break;
            // No request is sent. The four fixed entries replace the list and paging is marked
            // finished, so requestSeq plays no part here.
            case R.id.radio_button_third:
                //待处理
                mainRefresh.setRefreshing(false);
                beanList.clear();
                // These names are also the tags matched in viewClick, so the texts must stay equal
                // to its case strings.
                beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list)
                        .setBean(new SimpleTextBean("预约看车", "")));
                beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list)
                        .setBean(new SimpleTextBean("预约保养", "")));
                beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list)
                        .setBean(new SimpleTextBean("客户回访", "")));
                beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list)
                        .setBean(new SimpleTextBean("生日提醒", "")));
                mainAdapter.loadMoreEnd();
                mainAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * The order matters: requestSeq is raised first so answers still in flight are dropped, then
     * the page and list are reset and the adapter is told, so the old rows disappear before the
     * new request goes out.
     */
    @Override
    public void onRefresh() {
        requestSeq++;
        pageNo = 1;
        beanList.clear();
        mainAdapter.notifyDataSetChanged();
        httpGet();
    }

    /**
     * Opens a screen chosen by the tag set in convert. The first two entries both open
     * MaintainListActivity; only the first passes isSee as true. A tag that matches no case does
     * nothing.
     */
    private View.OnClickListener viewClick = view -> {
        switch (view.getTag().toString()) {
            case "预约看车":
                Intent intent = new Intent(mContext, MaintainListActivity.class);
                intent.putExtra("isSee", true);
                startActivity(intent);
                break;

            case "预约保养":
                startActivity(new Intent(mContext, MaintainListActivity.class));
                break;

            case "客户回访":
                startActivity(new Intent(mContext, VisitListActivity.class));
                break;

            case "生日提醒":
                startActivity(new Intent(mContext, BirthdayActivity.class));
                break;
        }
    };

    /**
     * Handles the filter buttons inside the popups, the type buttons and the shadow behind the
     * popups.
     */
    @OnClick({R.id.radio_button_type_first, R.id.radio_button_type_second,
            R.id.radio_button_first_1, R.id.radio_button_second_1,
            R.id.radio_button_third_1,
            R.id.radio_button_car_first, R.id.radio_button_car_second,
            R.id.fl_shadow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_button_car_first:
            case R.id.radio_button_car_second:
                // Stores the chosen car filter, closes both popups and the shadow, and reloads.
                switch (v.getId()) {
                    //全部车型
                    case R.id.radio_button_car_first:
                        carStatus = "1";
                        break;
                    //全部期车
                    case R.id.radio_button_car_second:
                        carStatus = "2";
                        break;
                }
                statusRadio.setVisibility(View.GONE);
                carRadio.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
                onRefresh();
                break;
            // Tapping the shadow only closes the popups; the list is not reloaded.
            case R.id.fl_shadow:
                statusRadio.setVisibility(View.GONE);
                carRadio.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
                break;
            case R.id.radio_button_first_1:
            case R.id.radio_button_second_1:
            case R.id.radio_button_third_1:
                // Stores the chosen status filter, closes both popups and the shadow, and reloads.
                switch (v.getId()) {
                    //进行中
                    case R.id.radio_button_first_1:
                        status = "0";
                        break;
                    //已完成
                    case R.id.radio_button_second_1:
                        status = "1";
                        break;
                    //战败
                    case R.id.radio_button_third_1:
                        status = "2";
                        break;
                }
                statusRadio.setVisibility(View.GONE);
                carRadio.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
                onRefresh();
                break;
            // A tap that switches the type arrives with isChange set by typeRadio's listener and
            // only reloads the list for the new type. A tap on the type that is already checked
            // toggles its popup instead: the status filter for the first type, the car filter for
            // the second. For example, tapping the checked first type opens the status filter, and
            // tapping it again closes it.
            case R.id.radio_button_type_first:
            case R.id.radio_button_type_second:
                if (isChange) {
                    isChange = false;
                    onRefresh();
                    break;
                }
                if (shadow.getVisibility() == View.VISIBLE) {
                    statusRadio.setVisibility(View.GONE);
                    carRadio.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                } else {
                    if (v.getId() == R.id.radio_button_type_first) {
                        statusRadio.setVisibility(View.VISIBLE);
                        carRadio.setVisibility(View.GONE);
                    } else {
                        statusRadio.setVisibility(View.GONE);
                        carRadio.setVisibility(View.VISIBLE);
                    }
                    shadow.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_handle;
    }
}
