/*
 * Shows one car purchase order, identified by the "orderNo" intent extra, as a customer header
 * above a list of five step cards and a cancel row, and sends taps on each step to that step's
 * screen. Each time the activity starts, and on every pull to refresh, httpGet loads the order,
 * stores the reply in bean and rebuilds beanList, which the adapter draws. Step taps read status
 * flags from bean and either open the next activity or show a blocking dialog. The cancel row
 * opens a confirm dialog whose onConfirm sends the cancel request and reloads. Calling the
 * customer needs the CALL_PHONE permission, which is requested with code 100 and handled in
 * onRequestPermissionsResult.
 */
package com.cytenix.fxcar.custom;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CarPaymentBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.OrderInfoBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.contract.ContractSignActivity;
import com.cytenix.fxcar.buycar.order.OrderCarActivity;
import com.cytenix.fxcar.buycar.order.OrderCarPayActivity;
import com.cytenix.fxcar.buycar.order.OrderProgressActivity;
import com.cytenix.fxcar.buycar.order.TailPayActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.widget.IntentionAdapter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own confirm listener for the cancel dialog and its own refresh listener for
 * the swipe layout, so both paths end in httpGet.
 */
public class IntentionInfoActivity extends BaseTitleActivity<HPresenter> implements AlertDialog.OnConfirmListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_order_no)
    TextView orderNoText;
    @BindView(R.id.tv_name)
    TextView userName;
    @BindView(R.id.tv_phone)
    TextView phoneText;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    /**
     * Rows for the adapter: five step rows of type 2, then one cancel row of type 4. It stays
     * empty until the first order reply arrives, so no step card can be tapped before bean is set.
     */
    List<MultiItemBeanEx> beanList = new ArrayList<>();
    private BaseQuickAdapter mainAdapter;
    /**
     * Latest order reply. The click handlers and the cancel-row binding read it, and each
     * successful load replaces it.
     */
    private OrderInfoBean bean;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("购车订单");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Fills the order number and the copy button from the intent alone, with no network call.
        initData();
        // The adapter works on beanList itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged redraws the rows.
        mainAdapter = new IntentionAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder holder, MultiItemBeanEx item) {
                switch (item.getItemType()) {
                    case 2:
                        SimpleTextBean b = (SimpleTextBean) item.getBean();
                        ((TextView) holder.getView(R.id.tv_context)).setText(b.getName());
                        ((TextView) holder.getView(R.id.tv_tip)).setText(b.getValue());
                        FrameLayout view = (FrameLayout) holder.getView(R.id.fl_background);
                        // The position is stored as a string tag so viewClick can map the card
                        // back to its step through its switch on "0" to "4".
                        view.setTag("" + holder.getAdapterPosition());
                        view.setOnClickListener(viewClick);
                        // The background depends on position so the rows look like grouped cards.
                        // With six rows, index 0 gets rounded top corners, index 3 (size - 3)
                        // closes the first card with rounded bottom corners, index 4 (size - 2) is
                        // a separate fully rounded card 15dp lower, and every other row is plain
                        // white with a divider.
                        if (holder.getAdapterPosition() == 0) {
                            view.setBackgroundResource(R.drawable.rect_white_top_radius_10dp);
                            holder.getView(R.id.fl_line).setVisibility(View.VISIBLE);
                        } else if (holder.getAdapterPosition() == beanList.size() - 3) {
                            view.setBackgroundResource(R.drawable.rect_white_bottom_radius_10dp);
                            holder.getView(R.id.fl_line).setVisibility(View.GONE);
                        } else if (holder.getAdapterPosition() == beanList.size() - 2) {
                            view.setBackgroundResource(R.drawable.rect_white_radius_10dp);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                            params.setMargins(params.leftMargin, ConvertUtils.dp2px(15), params.rightMargin, params.bottomMargin);
                            view.setLayoutParams(params);
                            holder.getView(R.id.fl_line).setVisibility(View.GONE);
                        } else {
                            view.setBackgroundColor(getResources().getColor(R.color.white));
                            holder.getView(R.id.fl_line).setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // The cancel button is hidden unless the order's canCancel flag is "1".
                        if (!"1".equals(bean.getCanCancel())) {
                            holder.getView(R.id.cancel).setVisibility(View.GONE);
                        }
                        holder.getView(R.id.cancel).setOnClickListener(view1 -> {
                            AlertDialog dialog = new AlertDialog("取消订单", "合同签订前可取消订单，确定取消订单吗？");
                            dialog.setOnConfirmListener(IntentionInfoActivity.this);
                            // The dialog stays open after confirming; onConfirm dismisses it only
                            // after the cancel request succeeds.
                            dialog.setAutoDiss(false);
                            dialog.show(getSupportFragmentManager());
                        });
                        break;
                }
            }
        };
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        mainAdapter.bindToRecyclerView(mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start means that coming back from any step screen shows the updated
        // order state.
        httpGet();
    }

    private void httpGet() {
        // Requests the order by the intent's order number, and the request is registered with the
        // presenter's RxManager.
        mPresenter.mRxManager.add(mPresenter.mModel.orderInfo(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<OrderInfoBean>(mContext) {
            @Override
            public void onNext(OrderInfoBean b) {

                Log.d("ceshi", "关闭刷新");
                // Both onNext and onError stop the spinner, so a pull to refresh does not keep
                // spinning after a reply or an error.
                mainRefresh.setRefreshing(false);
                bean = b;
                userName.setText(b.getCustomer().getName());
                phoneText.setText(b.getCustomer().getPhone());
                ((TextView) findViewById(R.id.tv_tip)).setText(b.getStepStatusText());

                // The call icon gets a click listener only when the phone is an exact mobile
                // number; otherwise tapping it does nothing.
                if (RegexUtils.isMobileExact(b.getCustomer().getPhone())) {
                    findViewById(R.id.iv_phone).setOnClickListener(v -> {
                        // Android 6.0 and newer ask for the permission at runtime; older versions
                        // place the call directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 100 must match the check in
                                // onRequestPermissionsResult, which places the call once the
                                // permission is granted.
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                            } else {
                                callPhone();
                            }
                        } else {
                            callPhone();
                        }
                    });
                }

                ImageView ivSex = findViewById(R.id.iv_sex);
                // Sex code "1" and sex code "2" each pick an icon, and any other value clears the
                // icon.
                switch (b.getCustomer().getSex()) {
                    case "1":
                        ivSex.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_man));
                        break;
                    case "2":
                        ivSex.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_wen));
                        break;
                    default:
                        ivSex.setImageDrawable(null);
                        break;
                }
                // The list is rebuilt from scratch on each load, so repeated refreshes add no
                // duplicate rows. The order of these rows fixes the positions that viewClick and
                // the card-shape code depend on.
                beanList.clear();
                beanList.add(new MultiItemBeanEx(2).setBean(new SimpleTextBean("意向登记", b.getIntentRegText())));
                beanList.add(new MultiItemBeanEx(2).setBean(new SimpleTextBean("合同签订", b.getSignContractText2())));
                beanList.add(new MultiItemBeanEx(2).setBean(new SimpleTextBean("发起订车", b.getBookCarText())));
                beanList.add(new MultiItemBeanEx(2).setBean(new SimpleTextBean("尾款缴清", b.getFinalPayText())));
                // Shows finished cars over total cars, so 2 of 5 appears as "2/5".
                beanList.add(new MultiItemBeanEx(2).setBean(new SimpleTextBean("订车进度", b.getCarNumFinish() + "/" + b.getCarNum())));
                // The type 4 row holds the cancel button and carries no bean.
                beanList.add(new MultiItemBeanEx(4));
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    private void initData() {
        orderNoText.setText(getIntent().getStringExtra("orderNo"));
        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            // Copies the order number to the clipboard and confirms it with a toast.
            NormalUtil.sendClipboard(mContext, getIntent().getStringExtra("orderNo"));
            ToastUtils.showShort("订单号已复制");
        });
    }

    // the view tag holds the adapter position of the clicked step
    private View.OnClickListener viewClick = v -> {
        // Status "2" marks a cancelled order, as the dialog text says. It blocks every step before
        // the tag is checked.
        if ("2".equals(bean.getStatus())) {
            AlertDialog dialog = new AlertDialog("订单已取消","该订单已取消，已无法操作");
            dialog.setNoCancel(true);
            dialog.show(getSupportFragmentManager());
            return;
        }
        // Most cases first check a flag from bean, where "0" means the step is not yet open, and
        // show a dialog instead of navigating.
        switch (v.getTag().toString()) {
            case "0":
                Intent intent = new Intent(IntentionInfoActivity.this, IntentionRegisterActivity.class);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                startActivity(intent);
                break;
            case "1":
                // The contract step is gated on the signContract flag, and "0" blocks it with a
                // prompt to finish intention registration first.
                if ("0".equals(bean.getSignContract())) {
                    AlertDialog dialog = new AlertDialog("请先完成意向登记","完成意向登记后才可启动后续流程");
                    dialog.setNoCancel(true);
                    dialog.show(getSupportFragmentManager());
                    return;
                }
                intent = new Intent(IntentionInfoActivity.this, ContractSignActivity.class);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                startActivity(intent);
                break;
            case "2":
                if ("0".equals(bean.getBookCar())) {
                    AlertDialog dialog = new AlertDialog("请先完成合同签订","完成合同签订后才可启动后续流程");
                    dialog.setNoCancel(true);
                    dialog.show(getSupportFragmentManager());
                    return;
                }
                // The booking step first fetches down-payment info because the target screen
                // depends on its pay type: "1" opens OrderCarActivity and any other value opens
                // OrderCarPayActivity.
                mPresenter.mRxManager.add(mPresenter.mModel.downPaymentInfo(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<CarPaymentBean>(mContext) {
                    @Override
                    public void onNext(CarPaymentBean bean) {
                        if ("1".equals(bean.getPayType())) {
                            Intent intent = new Intent(IntentionInfoActivity.this, OrderCarActivity.class);
                            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(IntentionInfoActivity.this, OrderCarPayActivity.class);
                            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                            startActivity(intent);
                        }
                    }
                });
                break;
            case "3":
                // The final-payment step is gated on the finalPay flag, and "0" blocks it.
                if ("0".equals(bean.getFinalPay())) {
                    AlertDialog dialog = new AlertDialog("未满足结算条件","完成定金、首付、保险费用清缴后\n才可结算尾款");
                    dialog.setNoCancel(true);
                    dialog.show(getSupportFragmentManager());
                    return;
                }
                intent = new Intent(IntentionInfoActivity.this, TailPayActivity.class);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                startActivity(intent);
                break;
            case "4":
                // The progress step opens only when bookCar is exactly "2", and any other value,
                // "1" included, shows the prompt. Unlike the other steps, this one tests for the
                // value that allows the step, not the value that blocks it.
                if ("2".equals(bean.getBookCar())) {
                    intent = new Intent(IntentionInfoActivity.this, OrderProgressActivity.class);
                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                    startActivity(intent);
                } else {
                    AlertDialog dialog = new AlertDialog("请先完成发起订车","完成发起订车后才可启动后续流程");
                    dialog.setNoCancel(true);
                    dialog.show(getSupportFragmentManager());
                }
                break;
        }
    };

    private void callPhone() {
        // Dials the number shown in phoneText, which httpGet sets from the customer's phone.
        // ACTION_CALL places the call directly, which is why CALL_PHONE is needed.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneText.getText())));
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_intention_info;
    }


    @Override
    public void onConfirm(BaseDialogFragment alertDialog) {
        // Sends the cancel request for the intent's order number. The dismiss and the refresh run
        // only in onNext, that is, on success.
        mPresenter.mRxManager.add(mPresenter.mModel.orderCancel(getIntent().getStringExtra("orderNo")), new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                ToastUtils.showShort("订单取消成功");
                alertDialog.dismiss();
                // Reloads the order so the status and canCancel flags reflect the cancellation.
                onRefresh();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // an empty result means the request was cancelled
            boolean isGrant = grantResults.length > 0;
            // Any denied entry sets isGrant to false, so the call is placed only when every
            // requested permission was granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGrant = false;
                }
            }
            if (isGrant) {
                callPhone();
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }

    @Override
    public void onRefresh() {
        Log.d("ceshi", "刷新数据");
        // Runs the same load as onStart; both of its callbacks stop the refresh spinner.
        httpGet();
    }
}
