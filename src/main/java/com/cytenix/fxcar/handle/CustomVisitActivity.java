/*
 * Shows one customer to call back and records the result of that visit. initView loads visitInfo
 * by the "visitId" extra and fills the header and the phone field that both dialing paths share.
 * The call button dials when NormalUtil.callPhoneCheck passes; otherwise
 * onRequestPermissionsResult dials once every result for PERMISSION_REQUEST_CODE is granted.
 * Confirm sends the trimmed text with both ids to createCustomerVisit and closes the screen on
 * success.
 */
package com.cytenix.fxcar.handle;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

/**
 * 客户回访 for one pending visit ("visitId") of the customer in "customId": the customer from
 * visitInfo with a call button, and the visit result sent with createCustomerVisit.
 */
public class CustomVisitActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.tv_name)
    TextView nameText;
    @BindView(R.id.tv_phone)
    TextView phoneText;
    @BindView(R.id.iv_sex)
    ImageView sexImage;
    @BindView(R.id.tv_context)
    TextView taskText;
    @BindView(R.id.et_content)
    EditText contentEdit;

    /**
     * Empty until visitInfo returns.
     */
    private String phone = "";

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_custom_visit;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("客户回访");
        // Expects name, phone and sex in the reply to be present and non-null, since each is read
        // without a check; only remark is tested before use.
        mPresenter.mRxManager.add(mPresenter.mModel.visitInfo(getIntent().getStringExtra("visitId")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject o) {
                nameText.setText(o.get("name").getAsString());
                // Kept in a field so both onClick and onRequestPermissionsResult dial the number
                // loaded here.
                phone = o.get("phone").getAsString();
                phoneText.setText("Tel：" + phone);
                NormalUtil.setSexImage(mContext, sexImage, o.get("sex").getAsInt());
                // The visit task line shows only when the visit carries a remark.
                if (o.has("remark") && !o.get("remark").isJsonNull() && !TextUtils.isEmpty(o.get("remark").getAsString())) {
                    taskText.setText("回访事项：" + o.get("remark").getAsString());
                    taskText.setVisibility(View.VISIBLE);
                } else {
                    taskText.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.phone, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone:
                // Dials at once only when the check returns true; otherwise dialing is left to
                // onRequestPermissionsResult.
                if (NormalUtil.callPhoneCheck(this)) {
                    NormalUtil.callPhone(this, phone);
                }
                break;
            case R.id.confirm:
                // Whitespace-only text counts as empty, and the same trimmed text is what gets
                // sent as content.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtils.showShort("请输入回访内容");
                    return;
                }
                HttpMap map = HttpMap.init();
                // Both ids come from the launching intent; getStringExtra yields null for a
                // missing extra.
                map.put("customer_id", getIntent().getStringExtra("customId"));
                map.put("visit_id", getIntent().getStringExtra("visitId"));
                map.put("content", contentEdit.getText().toString().trim());
                mPresenter.mRxManager.add(mPresenter.mModel.createCustomerVisit(map), new SimpleSubscriber<Object>(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("回访成功");
                        // finish runs only in onNext, so the screen and the typed text stay when
                        // the request fails.
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code of NormalUtil.callPhoneCheck.
        if (requestCode == NormalUtil.PERMISSION_REQUEST_CODE) {
            // An empty grantResults array leaves this true, so the call goes ahead.
            boolean isPermission = true;
            for (int grantResult : grantResults) {
                // One denied result is enough to report failure, e.g. granted then denied ends
                // false.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                }
            }
            if (isPermission) {
                NormalUtil.callPhone(this, phone);
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }
}
