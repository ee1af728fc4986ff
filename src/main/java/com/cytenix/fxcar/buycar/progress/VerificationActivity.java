/*
 * Collects a check date, a signed acceptance form URL and a remark for one order car, then submits
 * them with checkCar. httpMap builds up the request: order_car_id and confirm_date are set in
 * initView, confirm_bill_url comes from checkCarInfo or back from EvidenceUploadActivity via
 * onActivityResult, and remark is read only at submit. Submitting is blocked until
 * confirm_bill_url is present, and a successful submit finishes the activity.
 */
package com.cytenix.fxcar.buycar.progress;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.VerificationBean;
import com.cytenix.fxcar.buycar.contract.EvidenceUploadActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.Date;

/**
 * 客户验车：按订单车辆 "id" 显示车辆信息，填写验车日期、上传验收单、备注后提交。
 * 已验收的车辆由 VerificationConfirmActivity 只读显示。
 */
public class VerificationActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.tv_date)
    TextView dateText;
    @BindView(R.id.tv_data_name)
    TextView dataText;
    @BindView(R.id.et_remark)
    EditText remarkEdit;

    /**
     * 提交参数：confirm_date、confirm_bill_url 在选择/上传后写入
     */
    private HttpMap httpMap = HttpMap.init();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("客户验车");
        // The same id is sent to checkCarInfo below and later as order_car_id with checkCar.
        httpMap.put("order_car_id", getIntent().getStringExtra("id"));
        // Defaults to now, so a submit without opening the picker still sends a confirm_date.
        setDate(new Date());
        mPresenter.mRxManager.add(mPresenter.mModel.checkCarInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<VerificationBean>(mContext) {
            @Override
            public void onNext(VerificationBean bean) {
                ImageLoader.getInstance().displayImageByAll(mContext, bean.getLogo(), (ImageView) findViewById(R.id.iv_head));
                ((TextView) findViewById(R.id.tv_name)).setText(bean.getSeriesName());
                ((TextView) findViewById(R.id.tv_car_name)).setText(bean.getName());
                ((TextView) findViewById(R.id.tv_chassis_number)).setText(bean.getChassisNumber());
                ((TextView) findViewById(R.id.tv_engine_no)).setText(bean.getEngineNo());
                ((TextView) findViewById(R.id.tv_context)).setText(bean.getCheckCarText());
                // 已有验收信息（例如重新提交）时带入
                VerificationBean.VerificationInfoBean data = bean.getCheckCarData();
                // checkCarData may be absent; the form then starts with no form URL and no remark,
                // and an upload is needed.
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getConfirmBillUrl())) {
                        httpMap.put("confirm_bill_url", data.getConfirmBillUrl());
                        dataText.setText("已上传");
                    }
                    if (!TextUtils.isEmpty(data.getRemark()))
                        remarkEdit.setText(data.getRemark());
                }
            }
        });
    }

    private void setDate(Date date) {
        // The same moment is kept in two formats: the server gets the full date-time down to
        // seconds, while the label shows only the dotted day.
        httpMap.put("confirm_date", NormalUtil.formatDate("yyyy-MM-dd HH:mm:ss", date));
        dateText.setText(NormalUtil.formatDate("yyyy.MM.dd", date));
    }

    @OnClick({R.id.ll_date, R.id.cl_data, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
                // The picked date goes through setDate, which overwrites both confirm_date and the
                // label; the second callback argument is unused.
                TimeUtil.openTimePicker(mContext, (date, v) -> setDate(date));
                break;
            case R.id.cl_data:
                Intent intent = new Intent(mContext, EvidenceUploadActivity.class);
                intent.putExtra("newTitle", "验收单");
                intent.putExtra("newDetail", "客户签字的验收单");
                // Passes the current URL on so the upload page can show it; the key exists only
                // once a URL was loaded or returned.
                if (httpMap.containsKey("confirm_bill_url"))
                    intent.putExtra("url", httpMap.get("confirm_bill_url").toString());
                // onActivityResult only accepts a URL under this request code 1001.
                startActivityForResult(intent, 1001);
                break;
            case R.id.confirm:
                if (!httpMap.containsKey("confirm_bill_url")) {
                    ToastUtils.showShort("请上传验收单");
                    return;
                }
                // Read at submit time and trimmed, so an empty remark is still sent, and it
                // replaces any prefilled remark with whatever the field now holds.
                httpMap.put("remark", remarkEdit.getText().toString().trim());
                mPresenter.mRxManager.add(mPresenter.mModel.checkCar(httpMap), new SimpleSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("提交成功");
                        // finish runs only in onNext, so a failed submit leaves the screen and
                        // httpMap as they are for another try.
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled upload or missing result data keeps any earlier URL.
        if (resultCode == RESULT_CANCELED || data == null) return;
        // An empty returned url is also ignored, so coming back from the upload page cannot clear
        // a URL already held.
        if (requestCode == 1001 && !TextUtils.isEmpty(data.getStringExtra("url"))) {
            httpMap.put("confirm_bill_url", data.getStringExtra("url"));
            dataText.setText("已上传");
        }
    }
}
