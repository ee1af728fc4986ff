/*
 * Shows the loan record for one order as a pull-to-refresh list: a detail card, plus a review
 * button when the launching intent's "statusApprove" extra is 2. Both onStart and a swipe call
 * httpGet. Its onNext stores the response in loanBean, rebuilds beanExList and notifies the
 * adapter, whose convert fills each row by its layout id. The three dates on the card come from
 * orderLoanConfirmParm, which is filled from the first response only. The button passes the
 * approval extras on to ApproveActivity and closes this screen.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.LoanBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.buycar.parm.OrderLoanConfirmParm;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class LoanApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;
    /**
     * Row models for the adapter; each entry's item type is a layout resource id, and convert
     * switches on that id.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    /**
     * Null until the first onNext; initLoanFinishData reads it, and no row exists before onNext
     * assigns it.
     */
    private LoanBean loanBean;
    /**
     * Built from the first response only: the null check in onNext keeps the first dates on later
     * refreshes.
     */
    private OrderLoanConfirmParm orderLoanConfirmParm = null;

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
        setTitle("贷款申请");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Spacing is given in dp and converted to pixels for the current screen density.
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Holders are kept out of recycling, so views set up here are not reused to show
                // another item.
                helper.setIsRecyclable(false);
               switch (item.getItemType()){
                   case R.layout.item_order_car_loan_finish:
                       initLoanFinishData(helper);
                       break;
                   case R.layout.item_confirm_button:
                       Button button = helper.getView(R.id.confirm);
                       button.setText("审核");
                       button.setBackground(getResources().getDrawable(R.drawable.rect_blue_radius_10dp));
                       button.setOnClickListener(v -> {
                           Intent intent = new Intent(mContext,ApproveActivity.class);
                           // The approval id and type come from this screen's own intent; the id
                           // is 0 when the extra is absent.
                           intent.putExtra("id",getIntent().getIntExtra("idApprove",0));
                           intent.putExtra("type",getIntent().getStringExtra("typeApprove"));
                           startActivity(intent);
                           // Closing this screen means that going back from ApproveActivity skips
                           // this list.
                           finish();
                       });
                       break;
               }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
    }

    /**
     * Fills the loan card from loanBean and orderLoanConfirmParm, which onNext has set before it
     * adds the row. The amount gets the 万元 suffix and the term gets 个月, so an amount of 10 and a
     * term of 36 show as "10万元" and "36个月".
     */
    private void initLoanFinishData(BaseViewHolder helper) {
        ((TextView) helper.getView(R.id.tv_status)).setText(loanBean.getLoanStatusText());
        ((TextView) helper.getView(R.id.tv_name)).setText(loanBean.getLoanName());
        ((TextView) helper.getView(R.id.tv_tip)).setText(loanBean.getLoanOrgan());
        ((TextView) helper.getView(R.id.tv_month_pay)).setText(loanBean.getMonthPay());
        ((TextView) helper.getView(R.id.tv_total_money)).setText(loanBean.getTotalInterest());
        ((TextView) helper.getView(R.id.tv_real_amount)).setText(loanBean.getLoanRealAmount()+"元");

        ((TextView) helper.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanDate()));
        ((TextView) helper.getView(R.id.tv_enter_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanEnterDate()));
        ((TextView) helper.getView(R.id.tv_approve_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanApproveDate()));

        // The loan image is loaded into the card, and a tap opens the same URL in a PhotoDialog.
        ImageLoader.getInstance().displayImageByAll(mContext, loanBean.getLoanUrl(), helper.getView(R.id.iv_image));

        ((TextView) helper.getView(R.id.tv_money)).setText(loanBean.getLoanAmount() + "万元");
        ((TextView) helper.getView(R.id.tv_month)).setText(loanBean.getLoanMonth() + "个月");
        helper.getView(R.id.iv_image).setOnClickListener(v -> new PhotoDialog(loanBean.getLoanUrl()).show(getSupportFragmentManager()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart reloads the data each time the screen becomes visible again,
        // including when returning from another screen.
        httpGet();
    }

    private void httpGet() {
        // Requests loan info by the "orderNo" extra; the subscription is handed to the presenter's
        // RxManager.
        mPresenter.mRxManager.add(mPresenter.mModel.loanInfo(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<LoanBean>(mContext) {
            @Override
            public void onNext(LoanBean loanBean) {
                if (orderLoanConfirmParm == null) {
                    Gson gson = new Gson();
                    // Serializing the LoanBean to JSON and parsing it back copies fields with
                    // matching JSON names into an OrderLoanConfirmParm.
                    orderLoanConfirmParm = gson.fromJson(gson.toJson(loanBean), OrderLoanConfirmParm.class);
                }
                beanExList.clear();
                // The spinner is stopped first so that it clears even though the list is rebuilt
                // after it.
                mainRefresh.setRefreshing(false);
                LoanApproveActivity.this.loanBean = loanBean;
                beanExList.add(new MultiItemBeanEx(R.layout.item_order_car_loan_finish));
                // Only a status of exactly 2 adds the button; a missing extra defaults to 0 and
                // shows the card alone.
                if (2 == getIntent().getIntExtra("statusApprove", 0)) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button));
                }
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // After the base handling, the refresh spinner is stopped so that a failed request
                // does not leave it running.
                super.onError(e);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        httpGet();
    }
}
