/*
 * Shows a contract-approval screen. On every onStart and every swipe refresh, httpGet fetches
 * contract info for the "orderNo" intent extra, stores it in contractBean, and changeList rebuilds
 * the rows of the shared list. The adapter's convert dispatches on each row's layout id to
 * initPayFront, initContractSign or a confirm button. The confirm button forwards the
 * "idApprove"/"typeApprove" extras to ApproveActivity and closes this screen. The row binders read
 * contractBean directly, so they rely on rows being added only by changeList, which runs after a
 * successful fetch has set it.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ContractBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NGridDividerItemDecoration;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 合同审核
 */
public class ContractApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned by ContractApproveActivity_ViewBinding; its spinner is stopped in both callbacks of
     * httpGet.
     */
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    /**
     * Rows for mainAdapter. changeList clears and refills this same list, then calls
     * notifyDataSetChanged, instead of giving the adapter a new list.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    private MultiItemAdapter mainAdapter;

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
        setTitle("合同审核");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Holders are never reused. initContractList adds another item decoration to the
                // nested grid on every bind, and these rows rebuild their child views each time
                // they are bound.
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_contract_sign:
                        initContractSign(helper);
                        break;
                    case R.layout.item_pay_front:
                        initPayFront(helper);
                        break;
                    case R.layout.item_confirm_button:
                        // Lets MultiItemAdapter do its generic binding for this row before the
                        // click listener is attached.
                        super.convert(helper, item);
                        helper.getView(R.id.confirm).setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, ApproveActivity.class);
                            // Falls back to 0 when the starting intent has no "idApprove" extra.
                            intent.putExtra("id", getIntent().getIntExtra("idApprove", 0));
                            intent.putExtra("type", getIntent().getStringExtra("typeApprove"));
                            startActivity(intent);
                            // Closing this screen means the back button from ApproveActivity skips
                            // past it.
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
        // Fetching here rather than once in initView reloads the contract whenever the screen
        // becomes visible again, for example on returning from another activity.
        httpGet();
    }

    private void httpGet() {
        // The subscriber is registered with the presenter's RxManager. Both onNext and onError
        // stop the refresh spinner, so it does not spin forever after a failure.
        mPresenter.mRxManager.add(mPresenter.mModel.contractInfo(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<ContractBean>(mContext) {
            @Override
            public void onNext(ContractBean object) {
                mainRefresh.setRefreshing(false);
                contractBean = object;
                changeList();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

    /**
     * Null until the first successful fetch. Every row binder dereferences it without a check.
     */
    private ContractBean contractBean;

    /**
     * Row order is fixed: the payment summary, then the contract details, then the confirm button
     * only when signContract is "2". For example, "3" gives two rows and "2" gives three.
     */
    private void changeList() {
        beanExList.clear();
        beanExList.add(new MultiItemBeanEx(R.layout.item_pay_front));
        beanExList.add(new MultiItemBeanEx(R.layout.item_contract_sign));
        if ("2".equals(contractBean.getSignContract()))
            beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("审核", "")));
        mainAdapter.notifyDataSetChanged();
    }

    private void initPayFront(BaseViewHolder holder) {
        ((TextView) holder.getView(R.id.tv_tip)).setText("合同签订：");
        ((TextView) holder.getView(R.id.tv_context)).setText(contractBean.getSignContractText());

        // The rejection line shows the reason, reviewer name and phone from
        // getSignContractCheck(). It appears only for signContract "3" and is hidden otherwise.
        if (("3").equals(contractBean.getSignContract())) {
            holder.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_reason)).setText(contractBean.getSignContractCheck().getReason() + "　审核人：" + contractBean.getSignContractCheck().getUsername() + "　" + contractBean.getSignContractCheck().getPhone());
        } else {
            holder.getView(R.id.tv_reason).setVisibility(View.GONE);
        }
        ((TextView) holder.getView(R.id.tv_all)).setText(contractBean.getTotalAmount() + "元");
        ((TextView) holder.getView(R.id.tv_pay)).setText(contractBean.getDepositAmount() + "元");

        LinearLayout llLayout = holder.getView(R.id.ll_layout);
        // Clearing first stops repeated binds from stacking duplicate car rows.
        llLayout.removeAllViews();
        for (ContractBean.CarInfoBean carInfoBean : contractBean.getCars()) {
            // Inflated with attachToRoot false so the layout params come from llLayout, then added
            // explicitly on the next line.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pay_front_car, llLayout, false);
            llLayout.addView(view);
            ((TextView) view.findViewById(R.id.tv_name)).setText(carInfoBean.getName());
            ((TextView) view.findViewById(R.id.tv_context)).setText(carInfoBean.getBuyPrice());
        }
    }

    private void initContractSign(BaseViewHolder holder) {
        holder.setIsRecyclable(false);
        ((TextView) holder.getView(R.id.tv_context)).setText(contractBean.getContractNoDefault());//合同编号
        holder.getView(R.id.ll_layout_1).setOnClickListener(v -> {
            // The date picker opens only when depositPay is "0" or signContract is "1" or "3".
            // Otherwise the tap does nothing. A picked date changes only the text view, not
            // contractBean.
            if ("0".equals(contractBean.getDepositPay()) || "1".equals(contractBean.getSignContract()) || "3".equals(contractBean.getSignContract()))
                TimeUtil.openTimePicker(mContext, (Date date, View v1) -> {
                    // Uses the same yyyy.MM.dd pattern as the initial value set from
                    // getSignDate().
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                    ((TextView) holder.getView(R.id.tv_context_1)).setText(format.format(date));
                });
        });
        ((TextView) holder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", contractBean.getSignDate()));//签订日期

        if ("1".equals(contractBean.getSignContract()) || "3".equals(contractBean.getSignContract())) {
            holder.getView(R.id.tv_context_2).setVisibility(View.GONE);
            holder.getView(R.id.iv_into).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_context_2).setVisibility(View.GONE);
            holder.getView(R.id.iv_into).setVisibility(View.GONE);
        }

        // This local shadows the activity's mainList field; it is the nested grid of
        // signed-contract images inside this row.
        RecyclerView mainList = holder.getView(R.id.main_list);//签订合同图片
        initContractList(mainList, contractBean.getSignCert());
        mainList.setVisibility(View.VISIBLE);
    }

    private void initContractList(RecyclerView recyclerView, List<String> beanList) {
        // Two columns of square images.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new NGridDividerItemDecoration(ConvertUtils.dp2px(15)));

        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String,
                BaseViewHolder>(R.layout.item_other_data_upload_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each side is (screen width − 75dp) / 2. Example: 1080px wide at density 3 makes
                // 75dp 225px, so each image is (1080 − 225) / 2 = 427px square.
                helper.getView(R.id.iv_image).setLayoutParams(new FrameLayout.LayoutParams(
                        (getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(75)) / 2,
                        (getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(75)) / 2));
                // An empty URL shows the tip overlay and a plain white rounded drawable instead of
                // loading an image.
                if (!TextUtils.isEmpty(item)) {
                    helper.getView(R.id.iv_image_tip).setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImageByAll(mContext, item, helper.getView(R.id.iv_image), R.mipmap.icon_idcard_front_min);
                } else {
                    helper.getView(R.id.iv_image_tip).setVisibility(View.VISIBLE);
                    ((ImageView) helper.getView(R.id.iv_image)).setImageDrawable(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a full photo dialog for the URL at the tapped position. Empty entries are
                // opened too.
                new PhotoDialog(beanList.get(position)).show(getSupportFragmentManager(), "PhotoDialog");
            }
        });
        // Keeps the nested grid from taking focus inside the outer list.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
    }

}
