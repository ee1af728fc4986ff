/*
 * Shows the read-only details of an ordered car. initView sets the title and requests the car info
 * for the order id passed as the "id" intent extra; all rendering happens in the onNext callback.
 * The JSON reply is read two ways: Gson maps the common fields to CarBean.CarInfoBean, and the
 * rest are read directly from the JsonObject by key. String flag fields, mostly compared with "1",
 * decide which optional sections are shown. The same id is forwarded to the other-charges list
 * screen.
 */
package com.cytenix.fxcar.buycar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CarBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.CarColorView;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class CarInfoActivity extends BaseTitleActivity<HPresenter> {


    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_car_info;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("车辆信息");
        // The subscription is handed to the presenter's RxManager; nothing below runs until the
        // reply arrives, so the views keep their layout defaults until then.
        mPresenter.mRxManager.add(mPresenter.mModel.getOrderCarInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject adviceBeans) {
                // Only the fields declared on CarInfoBean are mapped here. Every
                // get(key).getAsString() below throws if the key is absent or JSON null, and
                // outside the try blocks that stops onNext and leaves the later views unfilled.
                CarBean.CarInfoBean carInfoBean = new Gson().fromJson(adviceBeans, CarBean.CarInfoBean.class);
                ImageLoader.getInstance().displayImageByAll(mContext, carInfoBean.getLogo(), findViewById(R.id.iv_head));
                ((TextView) findViewById(R.id.tv_name)).setText(carInfoBean.getBrandName());
                ((TextView) findViewById(R.id.tv_tip)).setText(carInfoBean.getCarName());
                ((TextView) findViewById(R.id.tv_price)).setText("购车价：" + carInfoBean.getBuyPrice() + "元");
                ((TextView) findViewById(R.id.tv_car_price)).setText(carInfoBean.getNakedPrice());
                ((TextView) findViewById(R.id.tv_car_body_color)).setText("车身-" + adviceBeans.get("color").getAsString());
                ((CarColorView) findViewById(R.id.car_view_1)).setColor(adviceBeans.get("color_value").getAsString());
                ((TextView) findViewById(R.id.tv_car_inner_color)).setText("内饰颜色-" + adviceBeans.get("inner_color").getAsString());
                ((CarColorView) findViewById(R.id.car_view_2)).setColor(adviceBeans.get("inner_color_value").getAsString());
                ((TextView) findViewById(R.id.tv_remark)).setText(adviceBeans.get("remark").getAsString());
                // The quality list is rendered only when it is an array; otherwise tv_boutique
                // keeps its layout text.
                if (adviceBeans.get("quality").isJsonArray()) {
                    JsonArray array = adviceBeans.get("quality").getAsJsonArray();
                    // Example: two items named A and B give "共2项  A|B".
                    String str = "共" + array.size() + "项  ";
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject object1 = array.get(i).getAsJsonObject();
                        object1.get("name").getAsString();
                        str += array.get(i).getAsJsonObject().get("name").getAsString();
                        str += "|";
                    }
                    // For an empty array the string is "共0项  " with no trailing separator, so
                    // nothing is cut.
                    if (str.endsWith("|")) {
                        str = str.substring(0, str.length() - 1);
                    }
                    ((TextView) findViewById(R.id.tv_boutique)).setText(str);
                }
                // Codes "0" to "4" select a label; any other value leaves tv_time unchanged.
                switch (adviceBeans.get("use_time").getAsString()) {
                    case "0":
                        ((TextView) findViewById(R.id.tv_time)).setText("无要求");
                        break;
                    case "1":
                        ((TextView) findViewById(R.id.tv_time)).setText("2周内");
                        break;
                    case "2":
                        ((TextView) findViewById(R.id.tv_time)).setText("2周~1个月");
                        break;
                    case "3":
                        ((TextView) findViewById(R.id.tv_time)).setText("1个月~3个月");
                        break;
                    case "4":
                        ((TextView) findViewById(R.id.tv_time)).setText("3个月后");
                        break;
                }
                // Four flags always append one "|"-terminated label each, so the builder is never
                // empty and the last separator is trimmed below. Example: is_worth "1", both
                // insurance flags "0", is_payment "1", is_apply_license "0" gives
                // "含车身价|不含保险|含完税|不含上牌".
                StringBuilder str = new StringBuilder();

                if ("1".equals(adviceBeans.get("is_worth").getAsString()))
                    str.append("含车身价" + "|");
                else str.append("不含车身价" + "|");


                // Insurance counts as not included only when both flags are exactly "0"; any other
                // value of either flag shows ll_insure. The payment and licence flags, by
                // contrast, count as included only when they equal "1".
                if ("0".equals(adviceBeans.get("is_insurance").getAsString()) && "0".equals(adviceBeans.get("is_business").getAsString())) {
                    str.append("不含保险" + "|");
                    findViewById(R.id.ll_insure).setVisibility(View.GONE);
                } else {
                    str.append("含保险" + "|");
                    findViewById(R.id.ll_insure).setVisibility(View.VISIBLE);
                }
                if ("1".equals(adviceBeans.get("is_payment").getAsString())) {
                    str.append("含完税" + "|");
                    findViewById(R.id.ll_payment).setVisibility(View.VISIBLE);
                } else {
                    str.append("不含完税" + "|");
                    findViewById(R.id.ll_payment).setVisibility(View.GONE);
                }
                if ("1".equals(adviceBeans.get("is_apply_license").getAsString())) {
                    str.append("含上牌" + "|");
                    findViewById(R.id.ll_apply_license).setVisibility(View.VISIBLE);
                } else {
                    str.append("不含上牌" + "|");
                    findViewById(R.id.ll_apply_license).setVisibility(View.GONE);
                }
                ((TextView) findViewById(R.id.tv_context_1)).setText(str.length() == 0 ? str.toString() : str.substring(0, str.length() - 1));

                // This repeats the check at 183, so insurance details are filled only when
                // ll_insure is visible.
                if (!("0".equals(adviceBeans.get("is_insurance").getAsString()) && "0".equals(adviceBeans.get("is_business").getAsString()))) {
                    // Only "1" adds a label here, so a flag such as "2", which passes the check
                    // above, can leave strInsure empty and tv_insure blank. With both flags "1"
                    // the text is "交强险、商业险(六项全保)".
                    StringBuilder strInsure = new StringBuilder();
                    if ("1".equals(adviceBeans.get("is_insurance").getAsString())) {
                        strInsure.append("交强险" + "、");
                    }
                    if ("1".equals(adviceBeans.get("is_business").getAsString())) {
                        strInsure.append("商业险(六项全保)" + "、");
                    }
                    ((TextView) findViewById(R.id.tv_insure)).setText(strInsure.length() == 0 ? strInsure.toString() : strInsure.substring(0, strInsure.length() - 1));

                    // A missing servicer object or cost is caught and printed, so the rest of
                    // onNext still runs. The provider name may already be set when the cost lookup
                    // fails.
                    try {
                        JsonObject object = adviceBeans.get("servicer").getAsJsonObject();
                        ((TextView) findViewById(R.id.tv_insure_name)).setText(object.get("name").getAsString());
                        ((TextView) findViewById(R.id.tv_insure_price)).setText(adviceBeans.get("insure_cost").getAsString());
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                if ("1".equals(adviceBeans.get("is_payment").getAsString())) {
                    try {
                        JsonObject object = adviceBeans.get("payment_servicer").getAsJsonObject();
                        ((TextView) findViewById(R.id.tv_payment_name)).setText(object.get("name").getAsString());
                        ((TextView) findViewById(R.id.tv_payment_price)).setText(adviceBeans.get("payment_cost").getAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if ("1".equals(adviceBeans.get("is_apply_license").getAsString())) {
                    try {
                        JsonObject object = adviceBeans.get("license_servicer").getAsJsonObject();
                        ((TextView) findViewById(R.id.tv_apply_license_name)).setText(object.get("name").getAsString());
                        ((TextView) findViewById(R.id.tv_apply_license_price)).setText(adviceBeans.get("apply_license_cost").getAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The row opens OtherPriceListActivity in view mode ("isSee" true) and re-reads
                // the same "id" extra at click time.
                if ("1".equals(adviceBeans.get("is_other").getAsString())) {
                    findViewById(R.id.rl_other).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_other).setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, OtherPriceListActivity.class);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        intent.putExtra("isSee", true);
                        startActivity(intent);
                    });
                    TextView tvOther = (TextView) findViewById(R.id.tv_other);
                    try {
                        // other_charges holds a JSON object as a string, so it is parsed a second
                        // time; each entry's "amount" string is summed as a float. Example:
                        // {"a":{"amount":"100"},"b":{"amount":"20.5"}} gives "合计120.50元". Any
                        // parse or number failure leaves tv_other unchanged.
                        String other_charges = adviceBeans.get("other_charges").getAsString();
                        JsonObject jsonObject = new Gson().fromJson(other_charges, JsonObject.class);
                        float sumPrice = 0;
                        for (String key : jsonObject.keySet()) {
                            sumPrice += Float.valueOf(jsonObject.get(key).getAsJsonObject().get("amount").getAsString());
                        }
                        tvOther.setText(String.format("合计%.2f元", sumPrice));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else findViewById(R.id.rl_other).setVisibility(View.GONE);


                // owner_same "1" shows only ll_same. Otherwise owner_type "1" fills the ID card
                // section, "2" fills the ll_work section with the business licence image, and any
                // other type shows neither.
                if ("1".equals(adviceBeans.get("owner_same").getAsString())) {
                    findViewById(R.id.ll_same).setVisibility(View.VISIBLE);
                } else {
                    switch (adviceBeans.get("owner_type").getAsString()) {
                        case "1":
                            findViewById(R.id.ll_idcard).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_user_name)).setText(adviceBeans.get("owner_name").getAsString());
                            // An empty owner_number hides the number row instead of showing a
                            // blank value.
                            if (TextUtils.isEmpty(adviceBeans.get("owner_number").getAsString())) {
                                findViewById(R.id.ll_card_numb).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_card_numb).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_context_5)).setText(adviceBeans.get("owner_number").getAsString());
                            }
                            // Only the first image URL is tested; both image rows are shown or
                            // hidden together, and the second URL is then read without a check.
                            if (TextUtils.isEmpty(adviceBeans.get("owner_id_card_url_1").getAsString())) {
                                findViewById(R.id.ll_card_pic_1).setVisibility(View.GONE);
                                findViewById(R.id.ll_card_pic_2).setVisibility(View.GONE);

                            } else {
                                findViewById(R.id.ll_card_pic_1).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_card_pic_2).setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImageByAll(mContext, adviceBeans.get("owner_id_card_url_1").getAsString(), findViewById(R.id.iv_idcard_front));
                                ImageLoader.getInstance().displayImageByAll(mContext, adviceBeans.get("owner_id_card_url_2").getAsString(), findViewById(R.id.iv_idcard_back));
                            }

                            break;
                        case "2":
                            findViewById(R.id.ll_work).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_work_tip)).setText(adviceBeans.get("owner_name").getAsString());
                            ((TextView) findViewById(R.id.tv_work_numb)).setText(adviceBeans.get("owner_number").getAsString());
                            ImageLoader.getInstance().displayImageByAll(mContext, adviceBeans.get("business_license_url").getAsString(), findViewById(R.id.iv_image));

                            break;
                    }
                }

            }
        });

    }
}
