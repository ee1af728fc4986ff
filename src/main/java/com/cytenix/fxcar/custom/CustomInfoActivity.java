/*
 * Shows one customer's name, phone and gender icon, loaded from the server by the "customId"
 * intent extra, and opens related screens from a set of buttons. initView starts the customerInfo
 * request, and its onNext fills the views and stores the phone number in a field. onClick and
 * onRequestPermissionsResult both dial that stored number, so a call placed before the response
 * arrives uses the empty default.
 */
package com.cytenix.fxcar.custom;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.buycar.OrderListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class CustomInfoActivity extends BaseTitleActivity<HPresenter> {

    /**
     * Empty until customerInfo answers; both dialing paths read it.
     */
    private String phone = "";

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_custom_info;
    }

    @Override
    public void initView() {
        setBackButton();
        // The id comes from the launching intent and is reused unchanged by every navigation
        // branch in onClick.
        mPresenter.mRxManager.add(mPresenter.mModel.customerInfo(getIntent().getStringExtra("customId")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject o) {
                // JsonObject.get returns null for a missing key and getAsString throws on JSON
                // null, so any absent field jumps to the catch. Views set before the failure keep
                // their values: if "phone" is null, the name is already shown but the phone text
                // and field stay unchanged.
                try {
                    ((TextView) findViewById(R.id.tv_name)).setText(o.get("name").getAsString());
                    ((TextView) findViewById(R.id.tv_phone)).setText("Tel：" + o.get("phone").getAsString());
                    phone = o.get("phone").getAsString();

                    ImageView imageView = findViewById(R.id.iv_image);
                    // "1" and "2" select the two gender icons; any other value clears the image.
                    switch (o.get("sex").getAsString()) {
                        case "1":
                            //男
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_man));
                            break;
                        case "2":
                            //女
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_wen));
                            break;
                        default:
                            imageView.setImageDrawable(null);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick({R.id.tv_order, R.id.phone, R.id.tv_detail, R.id.tv_to_shop, R.id.tv_to_visit, R.id.shop, R.id.tv_intention})
    public void onClick(View view) {
        // Reuses the launching intent, so every extra it already carried is forwarded to the next
        // screen along with the ones added below.
        Intent intent=getIntent();
        switch (view.getId()) {
            case R.id.tv_detail:
                intent.setClass(mContext, CustomDetailsActivity.class);
                intent.putExtra("customId", getIntent().getStringExtra("customId"));
                startActivity(intent);
                break;
            case R.id.tv_order:
                intent.setClass(mContext, OrderListActivity.class);
                intent.putExtra("customId", getIntent().getStringExtra("customId"));
                startActivity(intent);
                break;
            case R.id.phone:
                // Dials directly only when the check passes; otherwise the number is dialed later
                // from onRequestPermissionsResult.
                if (NormalUtil.callPhoneCheck(this)) {
                    NormalUtil.callPhone(this, phone);
                }

                break;
            case R.id.tv_to_shop:
                intent.setClass(mContext, ToShopListActivity.class);
                // ToShopListActivity serves both entries; this flag tells it which list to show
                // (true here, false for tv_to_visit).
                intent.putExtra("isToShop", true);
                intent.putExtra("customId", getIntent().getStringExtra("customId"));
                startActivity(intent);
                break;
            case R.id.tv_to_visit:
                intent.setClass(mContext, ToShopListActivity.class);
                intent.putExtra("isToShop", false);
                intent.putExtra("customId", getIntent().getStringExtra("customId"));
                startActivity(intent);
                break;
            case R.id.tv_intention:
                intent.setClass(mContext, IntentionConversionActivity.class);
                intent.putExtra("customId", getIntent().getStringExtra("customId"));
                intent.putExtra("isCustom", "1");
                startActivity(intent);
                break;
            case R.id.shop:
                intent.setClass(mContext, AddToShopActivity.class);
                intent.putExtra("customId", getIntent().getStringExtra("customId"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored. Any entry other than PERMISSION_GRANTED
        // counts as a refusal and shows a toast instead of dialing. An empty grantResults array
        // leaves isPermission true.
        if (requestCode == NormalUtil.PERMISSION_REQUEST_CODE) {
            boolean isPermission = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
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
