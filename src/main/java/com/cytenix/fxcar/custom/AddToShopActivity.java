/*
 * Holds one arrival time in intoTime, filled with the current time in initView and replaced by any
 * date picked later, while the label shows the same moment as a day only. Confirm sends the
 * customer id from the intent, intoTime and the trimmed remark, and closes the page only when the
 * request succeeds.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.Date;

/**
 * Registers a shop visit of the customer in "customId": the arrival date (today unless picked)
 * and a remark, sent with createToShop.
 */
public class AddToShopActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.tv_time)
    TextView timeText;
    @BindView(R.id.et_remark)
    EditText remarkEdit;

    /**
     * The arrival time as sent, "yyyy-MM-dd HH:mm:ss".
     */
    private String intoTime;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_add_to_shop;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("到店登记");
        // Seeding the time here means confirm works without ever opening the picker.
        setTime(new Date());
    }

    /**
     * Both strings come from the same Date: intoTime keeps the time of day, the label drops it.
     */
    private void setTime(Date date) {
        intoTime = NormalUtil.formatDate("yyyy-MM-dd HH:mm:ss", date);
        timeText.setText(NormalUtil.formatDate("yyyy.MM.dd", date));
    }

    @OnClick({R.id.ll_time, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                // The picker's callback passes its Date through setTime, so the label and the sent
                // value stay in step.
                TimeUtil.openTimePicker(mContext, (date, v) -> setTime(date));
                break;
            case R.id.confirm:
                // createToShop sends its arguments as customer_id, into_time and remark.
                mPresenter.mRxManager.add(mPresenter.mModel.createToShop(getIntent().getStringExtra("customId"), intoTime, remarkEdit.getText().toString().trim()), new SimpleSubscriber<Object>(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("登记成功");
                        // Reached only on success; otherwise the page stays open with its entries
                        // for another try.
                        finish();
                    }
                });
                break;
        }
    }
}
