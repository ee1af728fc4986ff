/*
 * Lets the user set an order's payment method, service fee and purchase type, lists the order's
 * cars, and saves the three codes in one request. Codes come in from the IntentionBean extra and
 * go out through httpMap, which holds order_no plus each preset or chosen code; initValue and
 * onConfirm are the only places that add codes. The car list reloads in onStart, so returning from
 * BuyCarActivity shows its changes. With isEdit false, add and save are hidden and showSheet does
 * nothing, which makes the screen read-only.
 */
package com.cytenix.fxcar.buycar;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 购车信息：订单的付款方式、服务费、购买类型，以及订单中的车辆列表。
 * "orderNo" 订单号，IntentionBean 为当前登记信息，"isEdit" 为 false 时只读。
 */
public class BuyCarInfoActivity extends BaseTitleActivity<HPresenter> implements ActionSheetDialog.OnConfirmListener {

    @BindView(R.id.tv_pay_type)
    TextView payTypeText;
    @BindView(R.id.tv_service_fee)
    TextView serviceFeeText;
    @BindView(R.id.tv_buy_type)
    TextView buyTypeText;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    /**
     * This adapter works over beanList, and onStart refills that same list in place, so the
     * adapter's reference stays valid.
     */
    private BaseQuickAdapter mainAdapter;
    private List<BuyCarBean> beanList = new ArrayList<>();
    private boolean isEdit = true;
    /**
     * 只保存已知的取值，保存时一起提交
     */
    private HttpMap httpMap = HttpMap.init();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_buy_car_info;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("购车信息");
        // A missing isEdit extra leaves the screen editable.
        isEdit = getIntent().getBooleanExtra("isEdit", true);
        // order_no goes into httpMap first, so every save carries it alongside the chosen codes.
        httpMap.put("order_no", getIntent().getStringExtra("orderNo"));

        // The registration extra may be absent; then nothing is preset, and the user must pick a
        // payment and a purchase type before saving.
        IntentionBean intentionBean = (IntentionBean) getIntent().getSerializableExtra(IntentionBean.class.getName());
        if (intentionBean != null) {
            // initValue fills httpMap only with codes found in getItems. For example, payType "1"
            // presets 贷款, while a null or unknown payType leaves pay_type unset and the field
            // blank.
            initValue("pay_type", payTypeText, intentionBean.getPayType());
            initValue("service_fee", serviceFeeText, intentionBean.getServiceFee());
            initValue("buy_type", buyTypeText, intentionBean.getBuyType());
        }

        // Hides add and save in read-only mode; the option rows stay clickable, but showSheet
        // ignores them.
        findViewById(R.id.add).setVisibility(isEdit ? View.VISIBLE : View.GONE);
        findViewById(R.id.confirm).setVisibility(isEdit ? View.VISIBLE : View.GONE);

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        // Each row shows the car's logo, series, name, body and interior colours and signing
        // price; if the image fails to load, icon_car_error is shown.
        mainAdapter = new BaseQuickAdapter<BuyCarBean, BaseViewHolder>(R.layout.item_buy_car_info_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, BuyCarBean item) {
                ImageLoader.getInstance().displayImageByAll(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_head), R.mipmap.icon_car_error);
                ((TextView) helper.getView(R.id.tv_name)).setText(item.getSeriesName());
                ((TextView) helper.getView(R.id.tv_context)).setText(item.getName());
                ((TextView) helper.getView(R.id.tv_context_1)).setText("车身-" + item.getColor() + "、内饰-" + item.getInnerColor());
                ((TextView) helper.getView(R.id.tv_context_2)).setText("签单价：" + item.getBuyPrice());
            }
        };
        // An editable screen opens the car for editing in BuyCarActivity under the same order
        // number, and a read-only screen opens CarInfoActivity. Both receive the car id.
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent;
            if (isEdit) {
                intent = new Intent(mContext, BuyCarActivity.class);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
            } else {
                intent = new Intent(mContext, CarInfoActivity.class);
            }
            intent.putExtra("id", beanList.get(position).getId());
            startActivity(intent);
        });
        mainAdapter.bindToRecyclerView(mainList);
        // The adapter is attached to mainList before the empty view is set; the empty view shows
        // while beanList has no cars.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 从购买车辆返回时刷新车辆列表
        mPresenter.mRxManager.add(mPresenter.mModel.getOrderCars(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<List<BuyCarBean>>(mContext) {
            @Override
            public void onNext(List<BuyCarBean> buyCarBeans) {
                // Clearing and refilling the same list, rather than swapping it, keeps the
                // adapter's reference valid; an empty response leaves the empty view showing.
                beanList.clear();
                beanList.addAll(buyCarBeans);
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the choices for one key, whose values are the same codes IntentionBean's text getters
     * switch on; an unknown key gives an empty list.
     */
    private List<SimpleTextBean> getItems(String key) {
        List<SimpleTextBean> beans = new ArrayList<>();
        switch (key) {
            case "pay_type":
                beans.add(new SimpleTextBean("贷款", "1"));
                beans.add(new SimpleTextBean("全款", "2"));
                break;
            case "service_fee":
                beans.add(new SimpleTextBean("收取服务费", "1"));
                beans.add(new SimpleTextBean("不收取服务费", "0"));
                break;
            case "buy_type":
                beans.add(new SimpleTextBean("新购", "1"));
                beans.add(new SimpleTextBean("增购", "2"));
                // Only the label differs from IntentionBean's 换购; the code "3" is the same.
                beans.add(new SimpleTextBean("换购（需提供旧车信息）", "3"));
                break;
        }
        return beans;
    }

    /**
     * Presets a field from a server code: the first option whose value equals the code sets both
     * the httpMap entry and the label. The equals call is false for a null code, so nothing is
     * set.
     */
    private void initValue(String key, TextView textView, String value) {
        for (SimpleTextBean bean : getItems(key)) {
            if (bean.getValue().equals(value)) {
                httpMap.put(key, value);
                textView.setText(bean.getName());
                return;
            }
        }
    }

    @OnClick({R.id.ll_pay_type, R.id.ll_service_fee, R.id.ll_buy_type, R.id.add, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pay_type:
                showSheet("pay_type");
                break;
            case R.id.ll_service_fee:
                showSheet("service_fee");
                break;
            case R.id.ll_buy_type:
                showSheet("buy_type");
                break;
            case R.id.add:
                Intent intent = new Intent(mContext, BuyCarActivity.class);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                startActivity(intent);
                break;
            case R.id.confirm:
                // Payment and purchase type are required, but service fee is not, so a save
                // without it sends no service_fee key.
                if (!httpMap.containsKey("pay_type")) {
                    ToastUtils.showShort("请选择付款方式");
                    return;
                }
                if (!httpMap.containsKey("buy_type")) {
                    ToastUtils.showShort("请选择购买类型");
                    return;
                }
                // Sends httpMap, holding order_no and every code chosen so far; on success the
                // screen shows a toast and closes. Only onNext is overridden here.
                mPresenter.mRxManager.add(mPresenter.mModel.intentionBuyInfo(httpMap), new SimpleSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("保存成功");
                        finish();
                    }
                });
                break;
        }
    }

    private void showSheet(String key) {
        // Read-only mode stops here, which is why the option rows need no separate disabling.
        if (!isEdit) return;
        ActionSheetDialog dialog = new ActionSheetDialog(getItems(key));
        // The key travels with the listener, so onConfirm knows which field the choice belongs to.
        dialog.setOnConfirmListener(key, this);
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onConfirm(String key, SimpleTextBean bean) {
        // Stores the code before updating the label and overwrites any earlier choice for the same
        // key; e.g. picking 全款 sets pay_type to "2".
        httpMap.put(key, bean.getValue());
        switch (key) {
            case "pay_type":
                payTypeText.setText(bean.getName());
                break;
            case "service_fee":
                serviceFeeText.setText(bean.getName());
                break;
            case "buy_type":
                buyTypeText.setText(bean.getName());
                break;
        }
    }
}
