/*
 * Shows the detail of one booking, a car-viewing booking when the "isSee" extra is true or a
 * maintenance booking otherwise, and lets staff move it through its states. Each onStart fetches
 * the booking named by the "id" extra, stores the JSON in jsonObject, and rebuilds beanList as one
 * detail row plus zero to two button rows chosen by its status. The adapter binds those rows.
 * Buttons 1 to 3 post a status change and then refetch. Button 4 opens MaintainCancelActivity, and
 * returning from it runs onStart again, so the detail reloads. The row binder, the dial listener
 * and the permission callback all read the shared jsonObject.
 */
package com.cytenix.fxcar.handle;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class MaintainActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    /**
     * Rows shown by the list. The adapter is built on this same list instance, so httpGet clears
     * and refills it in place and then calls notifyDataSetChanged.
     */
    private List<MultiItemBeanEx> beanList = new ArrayList<>();
    private MultiItemAdapter mainAdapter;
    /**
     * Last booking JSON received. It is null until the first response, and each later fetch
     * replaces it.
     */
    JsonObject jsonObject;

    /**
     * Chooses the endpoints, the title and whether the plate and mileage rows are shown.
     */
    boolean isSee = false;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_maintain;
    }

    @Override
    public void initView() {
        setBackButton();
        // A missing extra counts as false, which means maintenance mode.
        isSee = getIntent().getBooleanExtra("isSee", false);
        setTitle(isSee ? "预约看车" : "预约保养");
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // convert runs once per bound row, and the row's item type (its layout id) picks which
        // branch fills it.
        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx itemBean) {
                // Each holder is marked non-recyclable, so the listeners and visibility set below
                // stay with that one row.
                helper.setIsRecyclable(false);
                switch (itemBean.getItemType()) {
                    case R.layout.item_maintain:
                        // Any absent field or wrong JSON type makes a get or getAs call throw. The
                        // empty catch then leaves the remaining views of the row as they were.
                        try {
                            ((TextView) helper.getView(R.id.tv_name)).setText(jsonObject.get("name").getAsString());
                            ((TextView) helper.getView(R.id.tv_phone)).setText(jsonObject.get("phone").getAsString());
                            // The number is dialled at once only when NormalUtil.callPhoneCheck
                            // returns true. Otherwise onRequestPermissionsResult below dials it
                            // after the permission reply.
                            helper.getView(R.id.iv_phone).setOnClickListener(v -> {
                                if (NormalUtil.callPhoneCheck(MaintainActivity.this)) {
                                    NormalUtil.callPhone(MaintainActivity.this, jsonObject.get("phone").getAsString());
                                }
                            });
                            ((TextView) helper.getView(R.id.tv_car_name)).setText(jsonObject.get("spec_name").getAsString());
                            // Viewing bookings hide the plate and mileage lines. Maintenance
                            // bookings fill them, and the mileage gets a kilometre suffix, e.g.
                            // "1200" shows as "1200公里".
                            if (isSee) {
                                helper.getView(R.id.ll_car_numb).setVisibility(View.GONE);
                                helper.getView(R.id.ll_run_km).setVisibility(View.GONE);
                            } else {
                                ((TextView) helper.getView(R.id.tv_car_numb)).setText(jsonObject.get("licence_plate").getAsString());
                                ((TextView) helper.getView(R.id.tv_run_km)).setText(jsonObject.get("run_km").getAsString() + "公里");
                            }
                            ((TextView) helper.getView(R.id.tv_store_name)).setText(jsonObject.get("store").getAsJsonObject().get("name").getAsString());
                            ((TextView) helper.getView(R.id.tv_store_address)).setText(jsonObject.get("store").getAsJsonObject().get("address").getAsString());
                            ((TextView) helper.getView(R.id.tv_time)).setText(jsonObject.get("date").getAsString() + " " + NormalUtil.getMaintainUseTime(jsonObject.get("time").getAsInt()));
                            ((TextView) helper.getView(R.id.tv_order_time)).setText(jsonObject.get("created_at").getAsString());
                            ((TextView) helper.getView(R.id.tv_order_no)).setText(jsonObject.get("order_no").getAsString());
                            helper.getView(R.id.tv_copy).setOnClickListener(v -> {
                                NormalUtil.sendClipboard(mContext, jsonObject.get("order_no").getAsString());
                                ToastUtils.showShort("订单号已复制成功");
                            });
                            // Status 4 or 5 shows tv_detail with a cancel prefix plus the reason.
                            // For example, status 5 with reason "x" gives "客户取消：x". Any other
                            // status hides tv_detail, but it still tries to set the text.
                            int status = jsonObject.get("status").getAsInt();

                            findViewById(R.id.tv_detail).setVisibility(status == 4 || status == 5 ? View.VISIBLE : View.GONE);
                            ((TextView) findViewById(R.id.tv_detail)).setText((status == 4 ? "门店取消：" : "客户取消：") + jsonObject.get("reason").getAsString());
                        } catch (Exception e) {
                        }
                        break;
                    // Action row. The bean's value string picks both the button style and what a
                    // click does.
                    case R.layout.item_confirm_button:
                        SimpleTextBean bean = (SimpleTextBean) itemBean.getBean();
                        switch (bean.getValue()) {
                            // Values 1, 2 and 3 are the forward actions that httpGet offers for
                            // statuses 0, 1 and 2. The value is sent unchanged with an empty
                            // reason.
                            case "1":
                            case "2":
                            case "3":
                                NormalUtil.setNormalButtonText((Button) helper.getView(R.id.confirm), bean.getName());
                                helper.getView(R.id.confirm).setOnClickListener(v -> {
                                    if (isSee) {
                                        mPresenter.mRxManager.add(mPresenter.mModel.seeCarChange(getIntent().getStringExtra("id"), bean.getValue(), ""), new SimpleSubscriber() {
                                            @Override
                                            public void onNext(Object o) {
                                                ToastUtils.showShort("提交成功");
                                                // Calling onStart reruns httpGet, so the new status
                                                // and its buttons replace the old rows.
                                                MaintainActivity.this.onStart();
                                            }
                                        });
                                    } else {
                                        mPresenter.mRxManager.add(mPresenter.mModel.upkeepChange(getIntent().getStringExtra("id"), bean.getValue(), ""), new SimpleSubscriber() {
                                            @Override
                                            public void onNext(Object o) {
                                                ToastUtils.showShort("提交成功");
                                                MaintainActivity.this.onStart();
                                            }
                                        });
                                    }

                                });
                                break;
                            // Value 4 is drawn as blue text with no background instead of the
                            // normal button style.
                            case "4":
                                // cancelling opens a separate screen to enter the reason
                                Button button = (Button) helper.getView(R.id.confirm);
                                button.setText(bean.getName());
                                button.setTextColor(getResources().getColor(R.color.blue));
                                button.setBackground(null);
                                helper.getView(R.id.confirm).setOnClickListener(v -> {
                                    Intent intent = new Intent(mContext, MaintainCancelActivity.class);
                                    intent.putExtra("id", getIntent().getStringExtra("id"));
                                    // Both extras are passed on, so the cancel screen posts to the
                                    // same endpoint for the same booking.
                                    intent.putExtra("isSee", getIntent().getBooleanExtra("isSee", false));
                                    startActivity(intent);
                                });
                                break;
                        }
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only replies carrying NormalUtil.PERMISSION_REQUEST_CODE are handled. A grant result of
        // 0 is PERMISSION_GRANTED, so any other value fails the request. An empty result array
        // counts as success.
        if (requestCode == NormalUtil.PERMISSION_REQUEST_CODE) {
            boolean isSuccess = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {
                    isSuccess = false;
                }
            }
            if (isSuccess) {
                // Dials the phone of the booking currently held in jsonObject.
                NormalUtil.callPhone(this, jsonObject.get("phone").getAsString());
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }

    @Override
    protected void onStart() {
        // onStart runs on first display and on every return to this screen, so the detail
        // refreshes each time.
        super.onStart();
        httpGet();
    }

    /**
     * Branches on the intent extra, not on the isSee field. Both branches apply the same
     * status-to-buttons mapping.
     */
    private void httpGet() {
        if (getIntent().getBooleanExtra("isSee", false)) {
            mPresenter.mRxManager.add(mPresenter.mModel.seeCarInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject json) {
                    jsonObject = json;
                    beanList.clear();
                    // The detail row always comes first, so the buttons appear below it.
                    beanList.add(new MultiItemBeanEx(R.layout.item_maintain));
                    TextView tvContext = findViewById(R.id.tv_context);
                    int status = jsonObject.get("status").getAsInt();
                    // Status 0 adds accept (1) and cancel (4). Status 1 adds start (2) and cancel
                    // (4). Status 2 adds finish (3). Statuses 3, 4 and 5 add no buttons. Any other
                    // status leaves only the detail row and keeps the old tv_context text.
                    switch (status) {
                        case 0:
                            tvContext.setText("待接单");
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确定接单", "1")));
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("取消订单", "4")));
                            break;
                        case 1:
                            tvContext.setText("待服务");
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("开始服务", "2")));
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("取消订单", "4")));
                            break;
                        case 2:
                            tvContext.setText("服务中");
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("完成服务", "3")));
                            break;
                        case 3:
                            tvContext.setText("已完成");
                            break;
                        case 4:
                            tvContext.setText("门店取消");
                            break;
                        case 5:
                            tvContext.setText("客户取消");
                            break;
                    }
                    mainAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Maintenance counterpart: it uses upkeepInfo but builds the same rows and labels for
            // the same statuses.
            mPresenter.mRxManager.add(mPresenter.mModel.upkeepInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject json) {
                    jsonObject = json;
                    beanList.clear();
                    beanList.add(new MultiItemBeanEx(R.layout.item_maintain));
                    TextView tvContext = findViewById(R.id.tv_context);
                    int status = jsonObject.get("status").getAsInt();
                    switch (status) {
                        case 0:
                            tvContext.setText("待接单");
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确定接单", "1")));
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("取消订单", "4")));
                            break;
                        case 1:
                            tvContext.setText("待服务");
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("开始服务", "2")));
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("取消订单", "4")));
                            break;
                        case 2:
                            tvContext.setText("服务中");
                            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("完成服务", "3")));
                            break;
                        case 3:
                            tvContext.setText("已完成");
                            break;
                        case 4:
                            tvContext.setText("门店取消");
                            break;
                        case 5:
                            tvContext.setText("客户取消");
                            break;
                    }
                    mainAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
