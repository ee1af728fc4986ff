/*
 * Form for creating, editing or deleting one extra charge (a name and an amount) on an order car.
 * The "carId" extra names the car, and an optional "id" extra names an existing charge. When "id"
 * is present, each onStart loads that charge into the fields and shows the cancel button, which
 * deletes it. Without "id", cancel is hidden and confirm creates a charge. Both buttons go through
 * onClick, which builds one request map and finishes the screen on success.
 */
package com.cytenix.fxcar.buycar;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class OtherPriceActivity extends BaseTitleActivity<HPresenter> {
    @BindView(R.id.et_name)
    EditText nameEdit;
    @BindView(R.id.et_price)
    EditText priceEdit;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter<>();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("其他收费项");
    }

    /**
     * Loading here rather than in initView means every return to the screen re-reads the stored
     * charge, which overwrites any unsaved edits in the fields.
     */
    @Override
    protected void onStart() {
        super.onStart();
        httpGet();
    }

    private void httpGet() {
        // Cancel is shown only for an existing charge, so delete can only be requested when an id
        // is known.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            mPresenter.mRxManager.add(
                    mPresenter.mModel.orderCarOtherChargesInfo(getIntent().getStringExtra("carId"), getIntent().getStringExtra("id"))
                    , new SimpleSubscriber<JsonObject>(mContext) {
                        @Override
                        public void onNext(JsonObject object) {
                            nameEdit.setText(object.get("name").getAsString());
                            priceEdit.setText(object.get("amount").getAsString());
                        }
                    });
        } else
            findViewById(R.id.cancel).setVisibility(View.GONE);
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onClick(View view) {
        HttpMap map = HttpMap.init();
        // The id goes into the map only when editing, so a new charge is saved with just
        // order_car_id, name and amount.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id")))
            map.put("id", getIntent().getStringExtra("id"));
        map.put("order_car_id", getIntent().getStringExtra("carId"));
        switch (view.getId()) {
            case R.id.cancel:
                mPresenter.mRxManager.add(
                        mPresenter.mModel.deleteOrderCarOtherCharges(map)
                        , new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("删除成功");
                                finish();
                            }
                        });
                break;
            case R.id.confirm:
                // Both fields must be non-empty. The amount is sent exactly as typed, with no
                // number parsing here.
                if (TextUtils.isEmpty(nameEdit.getText())) {
                    ToastUtils.showShort("请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(priceEdit.getText())) {
                    ToastUtils.showShort("请输入金额");
                    return;
                }
                map.put("name", nameEdit.getText().toString());
                map.put("amount", priceEdit.getText().toString());

                mPresenter.mRxManager.add(
                        mPresenter.mModel.saveOrderCarOtherCharges(map)
                        , new SimpleSubscriber(mContext) {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("保存成功");
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_other_price;
    }
}
