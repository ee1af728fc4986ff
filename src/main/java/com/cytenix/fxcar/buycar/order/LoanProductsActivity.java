/*
 * Shows loan products for the amount and term passed in the intent, refetches them whenever the
 * sort tab changes, and returns the priced details of a tapped product. httpGet loads the list
 * with the current sort, marks the product whose id matches the intent's "id", and refills
 * beanList, which the adapter renders. A tap calls loanProductInfo and sets the result and
 * finishes only on success, so a failed request leaves the picker open.
 */
package com.cytenix.fxcar.buycar.order;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.LoanProductBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Loan product picker for the amount in "money" and the term in "month". The product whose id is
 * in "id" is shown as chosen. A tapped product is priced for that amount and term with
 * loanProductInfo and returned as "bean" under result code 2001, the caller's request code.
 */
public class LoanProductsActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;

    private BaseQuickAdapter mainAdapter;
    /**
     * The adapter's backing list; httpGet clears and refills it in place instead of replacing it.
     */
    private List<LoanProductBean> beanList = new ArrayList<>();
    /**
     * The sort sent with loanProduct: "0" default, "1" lowest monthly payment, "2" lowest interest.
     */
    private String sort = "0";

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_loan_products;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("贷款产品");
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<LoanProductBean, BaseViewHolder>(R.layout.item_loan_product_list, beanList) {
            // cb_select only reflects select_on as set in httpGet. The limits are shown in 万元 and
            // the terms in months, each as a min~max range from the bean.
            @Override
            protected void convert(BaseViewHolder helper, LoanProductBean bean) {
                ((TextView) helper.getView(R.id.tv_name)).setText(bean.getName());
                ((TextView) helper.getView(R.id.tv_tip)).setText(bean.getLoanOrgan());
                ((TextView) helper.getView(R.id.tv_rate)).setText(bean.getRateText() + "　" + bean.getRepayTypeText());
                ((TextView) helper.getView(R.id.tv_month_pay)).setText("月供：" + bean.getMonthPay() + "元");
                ((TextView) helper.getView(R.id.tv_total_interest)).setText("利息：" + bean.getTotalInterest() + "元");
                ((TextView) helper.getView(R.id.tv_limit)).setText("额度：" + bean.getLimitMin() + "~" + bean.getLimitMax() + "万元");
                ((TextView) helper.getView(R.id.tv_deadline)).setText("期限：" + bean.getDeadlineMin() + "~" + bean.getDeadlineMax() + "个月");
                ((CheckBox) helper.getView(R.id.cb_select)).setChecked(bean.isSelect_on());
            }
        };
        // The bean returned is the response of loanProductInfo, priced for this money and month,
        // not the list row itself.
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            LoanProductBean bean = beanList.get(position);
            mPresenter.mRxManager.add(mPresenter.mModel.loanProductInfo(bean.getId(), getIntent().getStringExtra("money"), getIntent().getStringExtra("month")),
                    new SimpleSubscriber<LoanProductBean>(mContext) {
                        @Override
                        public void onNext(LoanProductBean info) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", info);
                            setResult(2001, intent);
                            finish();
                        }
                    });
        });
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);

        // Each checked change reloads. An id outside the three tabs leaves sort unchanged and
        // still triggers a fetch with the previous value.
        mainRadio.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            switch (checkedId) {
                case R.id.radio_button_first:
                    sort = "0";
                    break;
                case R.id.radio_button_second:
                    sort = "1";
                    break;
                case R.id.radio_button_third:
                    sort = "2";
                    break;
            }
            httpGet();
        });
        // The first load runs with sort "0" once the adapter is bound, so onNext can notify it.
        httpGet();
    }

    private void httpGet() {
        // loadnProduct sends its three arguments as money, month and sort.
        mPresenter.mRxManager.add(mPresenter.mModel.loadnProduct(getIntent().getStringExtra("money"), getIntent().getStringExtra("month"), sort),
                new SimpleSubscriber<List<LoanProductBean>>(mContext) {
                    @Override
                    public void onNext(List<LoanProductBean> list) {
                        // A null id extra selects nothing. Otherwise only equal ids are marked: id
                        // "12" checks the row whose getId is "12" and clears every other row.
                        String id = getIntent().getStringExtra("id");
                        for (LoanProductBean bean : list) {
                            bean.setSelect_on(id != null && id.equals(bean.getId()));
                        }
                        beanList.clear();
                        beanList.addAll(list);
                        mainAdapter.notifyDataSetChanged();
                    }
                });
    }
}
