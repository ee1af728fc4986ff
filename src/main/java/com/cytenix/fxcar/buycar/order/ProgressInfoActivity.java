/*
 * Shows the progress of one car order. Each onStart fetches a BuyCarBean for the intent's "id"
 * extra, fills the header views and rebuilds the step rows through initData. A row tap goes
 * through viewClick, which checks the step's status fields on the stored bean and either opens
 * that step's screen or shows a blocking dialog. The response also rewrites the intent's "id" and
 * "orderNo" extras, which the buttons, row clicks and onConfirm then read. Pull-to-refresh runs
 * the same load again.
 */
package com.cytenix.fxcar.buycar.order;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.CarInfoActivity;
import com.cytenix.fxcar.buycar.progress.FinanceActivity;
import com.cytenix.fxcar.buycar.progress.HandoverActivity;
import com.cytenix.fxcar.buycar.progress.NewLicensePlateActivity;
import com.cytenix.fxcar.buycar.progress.PurchaseActivity;
import com.cytenix.fxcar.buycar.progress.VerificationActivity;
import com.cytenix.fxcar.buycar.progress.VerificationConfirmActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ProgressInfoActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener, AlertDialog.OnConfirmListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private MultiItemAdapter mainAdapter;
    /**
     * This is the same list instance the adapter was built with, so initData clears and refills it
     * in place and then notifies the adapter.
     */
    List<MultiItemBeanEx> beanList = new ArrayList<>();
    /**
     * Stays null until the first successful response, and each later load replaces it; the row
     * click handler, the call button and the permission callback all read it.
     */
    private BuyCarBean bean;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_progress_info;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter<>();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("订车进度");

        mainRefresh.setOnRefreshListener(this);

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Gives 15dp spacing on two sides and 0 on the third around each row.
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), 0));
        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, final MultiItemBeanEx item) {
                // Only rows of this layout are bound; rows of any other type are left as inflated.
                if (item.getItemType() == R.layout.item_normal_text_list) {
                    final SimpleTextBean bean = (SimpleTextBean) item.getBean();

                    helper.<TextView>getView(R.id.tv_context).setText(bean.getName());
                    helper.<TextView>getView(R.id.tv_tip).setText(bean.getValue());

                    FrameLayout flBackground = helper.getView(R.id.fl_background);
                    // The row's title becomes its tag, and viewClick switches on that tag string.
                    // The titles used in initData must therefore match the case labels there
                    // exactly.
                    flBackground.setTag(bean.getName());
                    flBackground.setOnClickListener(viewClick);
                    // The first row gets top-rounded corners and the last gets bottom-rounded
                    // corners with its divider hidden. If one row were both first and last, the
                    // first branch would win. Views are recycled, so every branch sets both the
                    // background and the divider.
                    if (helper.getAdapterPosition() == 0) {
                        flBackground.setBackgroundResource(R.drawable.rect_white_top_radius_10dp);
                        helper.getView(R.id.fl_line).setVisibility(View.VISIBLE);
                    } else if (helper.getAdapterPosition() == beanList.size() - 1) {
                        flBackground.setBackgroundResource(R.drawable.rect_white_bottom_radius_10dp);
                        helper.getView(R.id.fl_line).setVisibility(View.GONE);
                    } else {
                        flBackground.setBackgroundColor(getResources().getColor(R.color.white));
                        helper.getView(R.id.fl_line).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The error layout shows whenever beanList is empty, for example before the first response
        // or when a load fails.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The order is fetched on every onStart, so returning from a step screen shows its updated
        // status.
        mPresenter.mRxManager.add(mPresenter.mModel.progressCarInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<BuyCarBean>(mContext) {
            @Override
            public void onNext(BuyCarBean bean) {
                // The refresh spinner is stopped on success here and on failure in onError, so a
                // pull-to-refresh never leaves it spinning.
                mainRefresh.setRefreshing(false);
                ProgressInfoActivity.this.bean = bean;

                // The server's values replace the launch extras. The order number keeps only the
                // text before its first underscore, so "A1_2" is stored as "A1", and onConfirm
                // later passes that to TailPayActivity.
                getIntent().putExtra("id", bean.getId());
                getIntent().putExtra("orderNo", bean.getOrderNo().split("_")[0]);
                ImageLoader.getInstance().displayImageByAll(mContext, bean.getLogo(), (ImageView) findViewById(R.id.iv_head), R.mipmap.icon_car_error);
                //名字
                ((TextView) findViewById(R.id.tv_name)).setText(bean.getSeriesName());
                ((TextView) findViewById(R.id.tv_tip)).setText(bean.getName());
                ((TextView) findViewById(R.id.tv_order_no)).setText(bean.getOrderNo());
                ((TextView) findViewById(R.id.tv_detail)).setText(bean.getBookStatusText());
                // The listener is replaced on every load. It copies the full order number, suffix
                // included, not the shortened extra.
                findViewById(R.id.tv_copy).setOnClickListener(view -> {
                    ToastUtils.showShort("订单号已复制");
                    NormalUtil.sendClipboard(mContext, bean.getOrderNo());
                });

                initData(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    private void initData(BuyCarBean bean) {
        beanList.clear();
        //车辆采购
        beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list).setBean(new SimpleTextBean("车辆采购", bean.getProcurementText())));
        //客户验车
        beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list).setBean(new SimpleTextBean("客户验车", bean.getCheckCarText())));
        // The finance and licence rows appear only when their status is non-zero. A status of 1
        // shows the row but still blocks it in viewClick, which requires at least 2.
        if (bean.getFinancialService() != 0) {
            //金融服务
            beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list).setBean(new SimpleTextBean("金融服务", bean.getFinancialServiceText())));
        }
        if (bean.getApplyLicense() != 0) {
            //车辆上牌
            beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list).setBean(new SimpleTextBean("车辆上牌", bean.getApplyLicenseText())));
        }
        //交车服务
        beanList.add(new MultiItemBeanEx(R.layout.item_normal_text_list).setBean(new SimpleTextBean("交车服务", bean.getToCarServiceText())));

        // The whole list is redrawn, because rows can appear or disappear between loads.
        mainAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.button_1, R.id.button_2})
    public void onClick(View view) {
        // Both buttons are wired to this method by the view binding class.
        switch (view.getId()) {
            case R.id.button_1:
                //订车信息
                Intent buyCarIntent = new Intent(mContext, CarInfoActivity.class);
                // The id is read at tap time, so it is the one rewritten by the latest response.
                buyCarIntent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(buyCarIntent);
                break;
            case R.id.button_2:
                //联系商务
                if (bean != null && NormalUtil.callPhoneCheck(this))
                    NormalUtil.callPhone(this, bean.getCustom().getPhone());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拨打电话权限的请求结果
        if (requestCode == NormalUtil.PERMISSION_REQUEST_CODE) {
            // Dialling goes ahead only if every returned result is PERMISSION_GRANTED; a single
            // denial shows the failure toast instead.
            boolean isPermission = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                }
            }
            if (isPermission) {
                NormalUtil.callPhone(this, bean.getCustom().getPhone());
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each step screen receives the current order id. The case below picks the target
            // class or returns early, leaving the intent unused.
            Intent intent = new Intent();
            intent.putExtra("id", getIntent().getStringExtra("id"));
            switch (view.getTag().toString()) {
                case "车辆采购":
                    intent.setClass(ProgressInfoActivity.this, PurchaseActivity.class);
                    break;
                case "客户验车":
                    // A checkCar value of "0" blocks with a notice to finish procurement first.
                    // "2" opens the confirmation screen, and any other value opens the inspection
                    // screen.
                    if ("0".equals(bean.getCheckCar())) {
                        AlertDialog alertDialog = new AlertDialog("请先完成车辆采购", "完成车辆采购后才可启动后续流程");
                        alertDialog.setNoCancel(true);
                        alertDialog.show(getSupportFragmentManager());
                        return;
                    } else if ("2".equals(bean.getCheckCar())) {
                        intent.setClass(ProgressInfoActivity.this, VerificationConfirmActivity.class);
                    } else {
                        intent.setClass(ProgressInfoActivity.this, VerificationActivity.class);
                    }
                    break;
                case "金融服务":
                    // Values 0 and 1 block with a notice to finish the inspection first. The three
                    // flags passed below let FinanceActivity know which parts of the finance
                    // service apply.
                    if (bean.getFinancialService() < 2) {
                        AlertDialog alertDialog = new AlertDialog("请先完成客户验车", "完成客户验车后才可启动后续流程");
                        alertDialog.setNoCancel(true);
                        alertDialog.show(getSupportFragmentManager());
                        return;
                    }
                    intent.setClass(ProgressInfoActivity.this, FinanceActivity.class);
                    intent.putExtra("isInsurance", bean.getIsInsurance());
                    intent.putExtra("isBusiness", bean.getIsBusiness());
                    intent.putExtra("isPayment", bean.getIsPayment());
                    break;
                case "车辆上牌":
                    // Stays blocked, with a notice to finish the finance step, until the licence
                    // status reaches 2.
                    if (bean.getApplyLicense() < 2) {
                        AlertDialog alertDialog = new AlertDialog("请先完成金融服务", "完成金融服务后才可启动后续流程");
                        alertDialog.setNoCancel(true);
                        alertDialog.show(getSupportFragmentManager());
                        return;
                    }
                    intent.setClass(ProgressInfoActivity.this, NewLicensePlateActivity.class);
                    break;
                case "交车服务":
                    // A handover status of zero or less ignores the tap without any dialog.
                    if (bean.getToCarService() <= 0)
                        return;
                    // The final payment is only possible once the finalPayCan flag is exactly 1.
                    if (bean.getFinalPayCan() != 1) {
                        AlertDialog alertDialog = new AlertDialog("未满足结算条件", "完成定金、首付、保险费用清缴后\n才可结算尾款");
                        alertDialog.setNoCancel(true);
                        alertDialog.show(getSupportFragmentManager());
                        return;
                    }
                    // If the final payment is still unpaid, a dialog with a confirm button
                    // appears. Its confirm routes to onConfirm, which opens the payment screen.
                    if (bean.getFinalPay() == 0) {
                        AlertDialog alertDialog = new AlertDialog("尾款未清缴", "尾款清缴完成后才可开始交车", "去清缴", "取消");
                        alertDialog.setOnConfirmListener(ProgressInfoActivity.this);
                        alertDialog.show(getSupportFragmentManager());
                        return;
                    }
                    intent.setClass(ProgressInfoActivity.this, HandoverActivity.class);
                    break;
            }
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        // Runs the same load as a normal start; onNext or onError then clears the refresh spinner.
        onStart();
    }

    @Override
    public void onConfirm(BaseDialogFragment dialog) {
        //去清缴
        Intent tailPayIntent = new Intent(mContext, TailPayActivity.class);
        // Uses the shortened order number stored by the latest response, not the full one shown in
        // the header.
        tailPayIntent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
        startActivity(tailPayIntent);
    }
}
