/*
 * Lets the user pick a car model and fill in a purchase form for an order, then saves it to the
 * server; if an id is passed in, it loads, edits or deletes an existing order car instead. The
 * screen is a RecyclerView of typed rows kept in beanList: type 4 shows the chosen model, type 5
 * prompts for one, type 6 is the whole parameter form, and type 3 is a save or delete button. All
 * form state lives in buyCarParm. Row listeners, action-sheet callbacks (onConfirm) and
 * child-screen results (onActivityResult) write into it, then call notifyDataSetChanged. That
 * rebinds the form row through initParmTouch and then initParmData. Model selection comes back as
 * a new intent handled by onNewIntent, which rebuilds the rows through initBean.
 */
package com.cytenix.fxcar.buycar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.AddIntentionBeanEx;
import com.cytenix.fxcar.bean.CarBean;
import com.cytenix.fxcar.bean.QualityBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.parm.BuyCarParm;
import com.cytenix.fxcar.choice.ChoiceSeriesActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.InsureChoiceActivity;
import com.cytenix.fxcar.custom.widget.AddIntentionAdapter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.CarColorView;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for every action sheet it opens; the tag tells onConfirm which field
 * changed: "1" body color, "2" interior color, "3" use time.
 */
public class BuyCarActivity extends BaseTitleActivity<HPresenter> implements ActionSheetDialog.OnConfirmListener {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    /**
     * Anonymous subclass created in initView; its convert method renders each row by item type.
     */
    private AddIntentionAdapter mainAdapter;
    /**
     * Row models in display order, shared with the adapter so a notifyDataSetChanged call shows
     * whatever was added or cleared here.
     */
    List<AddIntentionBeanEx> beanList = new ArrayList<>();
    /**
     * Series name shown on the type 4 row; comes from the "carName" extra or the "series_name"
     * field of the loaded order car.
     */
    String carName = "";
    /**
     * Null until a model is chosen or loaded, which is why most click handlers check it before
     * use.
     */
    CarBean.CarInfoBean carInfoBean;
    /**
     * True for an individual owner, false for a company; set by the rg_main radio group. It picks
     * the upload screen (1001 or 1002) and the ownerType "1" or "2".
     */
    boolean isPerson = true;
    /**
     * Selected boutique items for the summary text; their ids are copied separately into
     * buyCarParm's qualityIds.
     */
    private List<QualityBean> qualityBeans = new ArrayList<>();
    /**
     * The form state sent by saveOrderCar. In edit mode it is set to null until the server
     * response rebuilds it from JSON.
     */
    BuyCarParm buyCarParm = new BuyCarParm();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_add_intention;
    }


    @Override
    public void initView() {
        setTitle("购买车辆");
        setBackButton();
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 15dp of transparent spacing between rows.
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(15), getResources().getColor(R.color.transparent)));
        mainAdapter = new AddIntentionAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, AddIntentionBeanEx item) {
                switch (item.getItemType()) {
                    // Selected-model card. initBean and the load callback add it only once
                    // carInfoBean is set, so the dereferences below rely on that. Tapping reopens
                    // the series chooser with this class name as "type".
                    case 4:
                        helper.getView(R.id.fl_background).setOnClickListener(view -> {
                            Intent intent = new Intent(mContext, ChoiceSeriesActivity.class);
                            intent.putExtra("type", BuyCarActivity.class.getName());
                            startActivity(intent);
                        });
                        // Prices are shown with the 万 unit suffix, taken as they come from
                        // carInfoBean.
                        ImageLoader.getInstance().displayImageByAll(mContext, carInfoBean.getLogo(), (ImageView) helper.getView(R.id.iv_head), R.mipmap.icon_car_error);
                        ((TextView) helper.getView(R.id.tv_name)).setText(carName);
                        ((TextView) helper.getView(R.id.tv_tip)).setText(carInfoBean.getCarName());
                        ((TextView) helper.getView(R.id.tv_price)).setText(carInfoBean.getPrice() + "万");
                        ((TextView) helper.getView(R.id.tv_line_price)).setText(carInfoBean.getGuidedPrice() + "万");
                        break;
                    // Placeholder shown before a model is chosen; its button opens the same series
                    // chooser as the card above.
                    case 5:
                        helper.getView(R.id.confirm).setOnClickListener(view -> {
                            Intent intent = new Intent(mContext, ChoiceSeriesActivity.class);
                            intent.putExtra("type", BuyCarActivity.class.getName());
                            startActivity(intent);
                        });
                        break;
                    // Listeners are attached before stored values are applied. So a radio check or
                    // switch change made by initParmData also runs the matching listener, such as
                    // hiding ll_person or updating isPerson.
                    case 6:
                        initParmTouch(helper);
                        initParmData(helper);
                        break;
                    // Button row; its SimpleTextBean value selects the behavior: "1" save, "2"
                    // delete. A missing bean falls back to save.
                    case 3: {
                        SimpleTextBean status = (SimpleTextBean) item.getBean();
                        if (status == null)
                            status = new SimpleTextBean("保存", "1");
                        switch (status.getValue()) {
                            case "1": {
                                Log.d("ceshi", "buyCarParm.getIsBusiness()" + buyCarParm.getIsBusiness());
                                Log.d("ceshi", "buyCarParm.getIsInsurance()" + buyCarParm.getIsInsurance());

                                // The default label is kept until a model exists.
                                if (carInfoBean != null)
                                    NormalUtil.setNormalButtonText(helper.getView(R.id.confirm), "保存");

                                // Validation runs in this order and stops at the first failure:
                                // model chosen, body and interior colors (only when the model
                                // offers any), at least one boutique item, then an insurer
                                // whenever either insurance flag is "1".
                                helper.getView(R.id.confirm).setOnClickListener(view -> {
                                    if (carInfoBean == null)
                                        ToastUtils.showShort("请选择车型");
                                    else {
                                        // A null color or interior list throws inside this block.
                                        // The catch then skips any remaining color check and falls
                                        // through to the boutique check.
                                        try {
                                            if(carInfoBean.getColor().size()!=0&&TextUtils.isEmpty(buyCarParm.getColor())){
                                                ToastUtils.showShort("请选择车身颜色");
                                                return;
                                            }
                                            if(carInfoBean.getInnerColor().size()!=0&&TextUtils.isEmpty(buyCarParm.getInnerColor())){
                                                ToastUtils.showShort("请选择内饰颜色");
                                                return;
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        if (buyCarParm.getQualityIds() == null || buyCarParm.getQualityIds().size() == 0)
                                            ToastUtils.showShort("请选择精品");
                                        else if (("1".equals(buyCarParm.getIsBusiness()) || "1".equals(buyCarParm.getIsInsurance())) && TextUtils.isEmpty(buyCarParm.getInsureId()))
                                            ToastUtils.showShort("请选择保险公司");
                                        else {
                                            // Runs before the body is built, as on the other paths
                                            // that save or leave the screen.
                                            buyCarParm.setEditValue();
                                            // An ownerSame of "1" clears every owner field and
                                            // marks ownerType "0". initParmData later reads that
                                            // "0" to skip restoring the owner section.
                                            if ("1".equals(buyCarParm.getOwnerSame())) {
                                                buyCarParm.setOwnerName("");
                                                buyCarParm.setOwnerType("0");
                                                buyCarParm.setOwnerUrl1("");
                                                buyCarParm.setOwnerUrl2("");
                                                buyCarParm.setBusinessUrl("");
                                            } else
                                                buyCarParm.setOwnerType(isPerson ? "1" : "2");


                                            // On success the screen closes; on failure
                                            // SimpleSubscriber handles the error and the screen
                                            // stays open.
                                            mPresenter.mRxManager.add(mPresenter.mModel.saveOrderCar(buyCarParm.getBody()), new SimpleSubscriber() {

                                                @Override
                                                public void onNext(Object o) {
                                                    ToastUtils.showShort("保存成功");
                                                    finish();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                            break;
                            // The delete button is restyled as a white cancel-style button.
                            // Deletion asks for confirmation, then sends the orderNo and id extras
                            // of the launching intent.
                            case "2":
                                Button view = helper.getView(R.id.confirm);
                                view.setText(status.getName());
                                view.setTextAppearance(mContext, R.style.CancelButton);
                                view.setBackground(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                                helper.getView(R.id.confirm).setOnClickListener(view1 -> {
                                    AlertDialog alertDialog = new AlertDialog("删除车辆", "您确定要删除这辆车吗？", "确定", "取消");
                                    alertDialog.setOnConfirmListener(dialog -> {
                                        mPresenter.mRxManager.add(mPresenter.mModel.deleteOrderCar(getIntent().getStringExtra("orderNo"), getIntent().getStringExtra("id")), new SimpleSubscriber() {

                                            @Override
                                            public void onNext(Object o) {
                                                ToastUtils.showShort("删除成功");
                                                finish();
                                            }
                                        });
                                    });
                                    alertDialog.show(getSupportFragmentManager());
                                });
                                break;
                        }
                    }
                    break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);

        // With no id this is a new car, built from the intent's extras. Otherwise the order car is
        // fetched and the rows are built in the callback.
        if (TextUtils.isEmpty(getIntent().getStringExtra("id")))
            initBean(getIntent());
        else {
            // Nulled so the response can replace it. beanList is still empty here, so no row is
            // bound while it is null.
            buyCarParm = null;
            mPresenter.mRxManager.add(mPresenter.mModel.getOrderCarInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {

                @Override
                public void onNext(JsonObject object) {

                    try {
                        Gson gson = new Gson();

                        // Kept if a model was already chosen through onNewIntent before the
                        // response arrived.
                        if (carInfoBean == null) {
                            carInfoBean = gson.fromJson(object, CarBean.CarInfoBean.class);
                        }

                        // Form state and the car row (4 or 5) are built from the response only on
                        // the first parse.
                        if (buyCarParm == null) {
                            buyCarParm = gson.fromJson(object, BuyCarParm.class);
                            carName = object.get("series_name").getAsString();

                            // Each servicer key must be present in the response. A JSON null or a
                            // non-object value leaves the matching id and name unset.
                            if (!object.get("servicer").isJsonNull() && object.get("servicer").isJsonObject()) {
                                buyCarParm.setInsureId(object.get("servicer").getAsJsonObject().get("id").getAsString());
                                buyCarParm.setInsureName(object.get("servicer").getAsJsonObject().get("name").getAsString());
                            }
                            if (!object.get("payment_servicer").isJsonNull() && object.get("payment_servicer").isJsonObject()) {
                                buyCarParm.setTaxServiceId(object.get("payment_servicer").getAsJsonObject().get("id").getAsString());
                                buyCarParm.setTaxServiceName(object.get("payment_servicer").getAsJsonObject().get("name").getAsString());
                            }
                            if (!object.get("license_servicer").isJsonNull() && object.get("license_servicer").isJsonObject()) {
                                buyCarParm.setLicenseServiceId(object.get("license_servicer").getAsJsonObject().get("id").getAsString());
                                buyCarParm.setLicenseServiceName(object.get("license_servicer").getAsJsonObject().get("name").getAsString());
                            }
                            // Replaces the selected items and derives their ids; for example,
                            // items with ids "a" and "b" give qualityIds ["a","b"]. An empty or
                            // missing array keeps the previous list.
                            if (!object.get("quality").isJsonNull() && object.get("quality").isJsonArray() && object.get("quality").getAsJsonArray().size() != 0) {
                                List<QualityBean> qualityBeans = new Gson().fromJson(object.get("quality"), new TypeToken<List<QualityBean>>() {
                                }.getType());
                                BuyCarActivity.this.qualityBeans.clear();
                                BuyCarActivity.this.qualityBeans.addAll(qualityBeans);

                                List<String> qualityIds = new ArrayList<>();
                                for (QualityBean qualityBean : qualityBeans)
                                    qualityIds.add(qualityBean.getId());
                                buyCarParm.setQualityIds(qualityIds);
                            }

                            // A nonzero carId means the order car has a model. Body colors (type
                            // "1") and interior colors (type "2") for its specId are then fetched
                            // asynchronously. They are stored on carInfoBean without a refresh,
                            // for later use by the color pickers and save validation.
                            if (carInfoBean.getCarId() != 0) {
                                mPresenter.mRxManager.add(mPresenter.mModel.carColors(carInfoBean.getSpecId(), "1"), new SimpleSubscriber<List<CarBean.CarColorBean>>(mContext) {
                                    @Override
                                    public void onNext(final List<CarBean.CarColorBean> carColorList) {
                                        carInfoBean.setColor(carColorList);
                                    }
                                });
                                mPresenter.mRxManager.add(mPresenter.mModel.carColors(carInfoBean.getSpecId(), "2"), new SimpleSubscriber<List<CarBean.CarColorBean>>(mContext) {
                                    @Override
                                    public void onNext(final List<CarBean.CarColorBean> carColorList) {
                                        carInfoBean.setInnerColor(carColorList);
                                    }
                                });
                                beanList.add(new AddIntentionBeanEx(4));
                            } else
                                beanList.add(new AddIntentionBeanEx(5));
                        }
                        // Edit mode adds both the save and the delete buttons; a new car gets only
                        // save.
                        beanList.add(new AddIntentionBeanEx(6));
                        beanList.add(new AddIntentionBeanEx(3).setBean(new SimpleTextBean("保存", "1")));
                        beanList.add(new AddIntentionBeanEx(3).setBean(new SimpleTextBean("删除", "2")));
                        mainAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            });
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The series chooser returns here with the chosen model; the rows are rebuilt from the new
        // intent's extras.
        initBean(intent);
    }

    /**
     * Rebuilds the rows for a new car: the card or the placeholder, then the form, then a save
     * button, with no delete button.
     */
    private void initBean(Intent intent) {
        beanList.clear();
        // The order number is read from the activity's stored intent, not from the intent passed
        // in.
        buyCarParm.setOrderNo(getIntent().getStringExtra("orderNo"));
        if (intent.getSerializableExtra("carInfoBean") != null) {
            Log.d("ceshi", "获取到车型信息" + intent.getStringExtra("carName"));

            // When a model is replaced, the previous color choices are cleared because they belong
            // to the old model. For example, picking model B after model A resets color,
            // innerColor and both values to "".
            if (carInfoBean != null) {
                buyCarParm.setColor("");
                buyCarParm.setInnerColor("");
                buyCarParm.setColorValue("");
                buyCarParm.setInnerColorValue("");
            }

            carName = intent.getStringExtra("carName");
            carInfoBean = (CarBean.CarInfoBean) intent.getSerializableExtra("carInfoBean");
            // carId is stored as a string, e.g. 1234 becomes "1234".
            buyCarParm.setCarId("" + carInfoBean.getCarId());
            beanList.add(new AddIntentionBeanEx(4));
            beanList.add(new AddIntentionBeanEx(6));
            beanList.add(new AddIntentionBeanEx(3).setBean(new SimpleTextBean("保存", "1")));
        } else {
            beanList.add(new AddIntentionBeanEx(5));
            beanList.add(new AddIntentionBeanEx(6));
            beanList.add(new AddIntentionBeanEx(3).setBean(new SimpleTextBean("保存", "1")));
        }
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * A cancelled result does nothing. Every other result code is dispatched by request code, and
     * data is dereferenced without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                break;
            default:
                switch (requestCode) {
                    // ID-card upload returns front and back image URLs plus the ID number.
                    case 1001:
                        buyCarParm.setOwnerUrl1(data.getStringExtra("frontUrl"));
                        buyCarParm.setOwnerUrl2(data.getStringExtra("backUrl"));
                        buyCarParm.setOwnerNumber(data.getStringExtra("idnumber"));
                        mainAdapter.notifyDataSetChanged();
                        break;
                    // Business-license upload returns a single image, stored as businessUrl. Its
                    // number shares the ownerNumber field with the ID card.
                    case 1002:
                        buyCarParm.setBusinessUrl(data.getStringExtra("frontUrl"));
                        buyCarParm.setOwnerNumber(data.getStringExtra("idnumber"));
                        mainAdapter.notifyDataSetChanged();
                        break;
                    // Boutique results arrive as a JSON string of QualityBean items. An empty list
                    // keeps the previous selection but still refreshes.
                    case 1003: {
                        List<QualityBean> qualityBeans = new Gson().fromJson(data.getStringExtra("qualityBeans"), new TypeToken<List<QualityBean>>() {
                        }.getType());
                        if (qualityBeans.size() != 0) {
                            this.qualityBeans.clear();
                            this.qualityBeans.addAll(qualityBeans);

                            List<String> qualityIds = new ArrayList<>();
                            for (QualityBean qualityBean : qualityBeans)
                                qualityIds.add(qualityBean.getId());

                            buyCarParm.setQualityIds(qualityIds);
                        }
                        mainAdapter.notifyDataSetChanged();
                    }
                    break;
                    // Request codes 1004 to 1006 each return an id and a name, for the insurer,
                    // the tax service and the license service.
                    case 1004:
                        buyCarParm.setInsureId(data.getStringExtra("id"));
                        buyCarParm.setInsureName(data.getStringExtra("name"));
                        mainAdapter.notifyDataSetChanged();
                        break;
                    case 1005:
                        buyCarParm.setTaxServiceId(data.getStringExtra("id"));
                        buyCarParm.setTaxServiceName(data.getStringExtra("name"));
                        mainAdapter.notifyDataSetChanged();
                        break;
                    case 1006:
                        buyCarParm.setLicenseServiceId(data.getStringExtra("id"));
                        buyCarParm.setLicenseServiceName(data.getStringExtra("name"));
                        mainAdapter.notifyDataSetChanged();
                        break;
                    // Other charges are stored as the raw JSON string; setOtherText totals them
                    // when the form is bound.
                    case 2001:
                        buyCarParm.setOtherCharges(data.getStringExtra("result"));
                        mainAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    /**
     * Reads otherCharges as a JSON object whose values each hold a string "amount", and shows
     * their sum to two decimals. For example, {"a":{"amount":"100"},"b":{"amount":"50.5"}} shows
     * 合计150.50元. A null, unparsable or malformed value throws, the catch only logs, and the text
     * is left as it was.
     */
    private void setOtherText(BaseViewHolder helper) {
        TextView tv_other = helper.getView(R.id.tv_other);
        try {
            String other = buyCarParm.getOtherCharges();
            JsonObject jsonObject = new Gson().fromJson(other, JsonObject.class);
            float amount = 0;
            for (String a : jsonObject.keySet()) {
                amount += Float.valueOf(jsonObject.get(a).getAsJsonObject().get("amount").getAsString());
            }

            tv_other.setText(String.format("合计%.2f元", amount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the item names with " | " and cuts the trailing separator (3 characters). For example,
     * A and B build "A | B | ", which becomes "A | B", with 共2项 as the count. An empty list hides
     * both views.
     */
    private void setQualityText(BaseViewHolder helper) {
        TextView tv_quality = helper.getView(R.id.tv_tip_3);
        TextView tv_boutique = helper.getView(R.id.tv_boutique);
        try {
            if (qualityBeans.size() != 0) {
                tv_boutique.setVisibility(View.VISIBLE);
                tv_quality.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                for (QualityBean qualityBean : qualityBeans) {
                    builder.append(qualityBean.getName()).append(" | ");
                }
                tv_quality.setText(builder.subSequence(0, builder.length() - 3));
                tv_boutique.setText("共" + qualityBeans.size() + "项");
            } else {
                tv_quality.setVisibility(View.GONE);
                tv_boutique.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tv_quality.setVisibility(View.GONE);
            tv_boutique.setVisibility(View.GONE);
        }
    }

    /**
     * Wires every listener of the form row. It runs on each bind of that row, so each refresh sets
     * the click listeners again on the current views.
     */
    final void initParmTouch(BaseViewHolder helper) {
        // Body color picker: needs a model and a non-empty color list. Each color's name and value
        // become sheet items, and the choice returns to onConfirm with tag "1".
        helper.getView(R.id.ll_layout_1).setOnClickListener(view -> {
            if (carInfoBean == null)
                ToastUtils.showShort("请先选择车型");
            else if (carInfoBean.getColor() == null || carInfoBean.getColor().size() == 0)
                ToastUtils.showShort("暂无可选择的车身颜色");
            else {
                List<SimpleTextBean> textBeans = new ArrayList<>();
                for (CarBean.CarColorBean carColorBean : carInfoBean.getColor())
                    textBeans.add(new SimpleTextBean(carColorBean.getName(), carColorBean.getValue()));
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(textBeans);
                actionSheetDialog.setOnConfirmListener("1", this);
                actionSheetDialog.show(getSupportFragmentManager());
            }
        });
        // Interior color picker, the same as above with the interior list and tag "2".
        helper.getView(R.id.ll_layout_2).setOnClickListener(view -> {
            if (carInfoBean == null)
                ToastUtils.showShort("请先选择车型");
            else if (carInfoBean.getInnerColor() == null || carInfoBean.getInnerColor().size() == 0)
                ToastUtils.showShort("暂无可选择的内饰颜色");
            else {
                List<SimpleTextBean> textBeans = new ArrayList<>();
                for (CarBean.CarColorBean carColorBean : carInfoBean.getInnerColor())
                    textBeans.add(new SimpleTextBean(carColorBean.getName(), carColorBean.getValue()));
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(textBeans);
                actionSheetDialog.setOnConfirmListener("2", this);
                actionSheetDialog.show(getSupportFragmentManager());
            }
        });
        // Fixed use-time options with values "0" to "4"; the choice returns with tag "3" and is
        // shown through NormalUtil.getUseTime.
        helper.getView(R.id.ll_layout_4).setOnClickListener(view -> {
            List<SimpleTextBean> textBeans = new ArrayList<>();
            textBeans.add(new SimpleTextBean("无要求", "0"));
            textBeans.add(new SimpleTextBean("2周内", "1"));
            textBeans.add(new SimpleTextBean("2周~1个月", "2"));
            textBeans.add(new SimpleTextBean("1个月~3个月", "3"));
            textBeans.add(new SimpleTextBean("3个月后", "4"));
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(textBeans);
            actionSheetDialog.setOnConfirmListener("3", this);
            actionSheetDialog.show(getSupportFragmentManager());
        });
        // Each EditText is registered with buyCarParm under a key, for the setEditValue and
        // getEditValue calls used elsewhere.
        buyCarParm.addEdit("ownerName", helper.getView(R.id.et_user_name));
        buyCarParm.addEdit("remark", helper.getView(R.id.et_remark));
        buyCarParm.addEdit("nakedPrice", helper.getView(R.id.et_worth_money));
        buyCarParm.addEdit("insureCost", helper.getView(R.id.et_insure_money));
        buyCarParm.addEdit("paymentCost", helper.getView(R.id.et_payment_money));
        buyCarParm.addEdit("applyLicenseCost", helper.getView(R.id.et_apply_license_money));


        // Parallel arrays: s[i] builds the view id names and s1[i] names the BuyCarParm field. For
        // example, i = 1 uses switch_payment and ll_payment with the field isPayment.
        String[] s = new String[]{"worth", "payment", "apply_license", "other"};
        String[] s1 = new String[]{"isWorth", "isPayment", "isApplyLicense", "isOther"};
        for (int i = 0; i < s.length; i++) {
            initSwitch(helper, s[i], s1[i]);
        }

        ((ImageButton) helper.getView(R.id.iv_insure_1)).setSelected(true);
        ((ImageButton) helper.getView(R.id.iv_insure_2)).setSelected(true);
        ((Switch) helper.getView(R.id.switch_insure)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning insurance on selects both types and sets both flags to "1"; turning it off
            // sets both to "0" and hides the options.
            helper.getView(R.id.ll_insure).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                ImageButton iv_insure_1 = helper.getView(R.id.iv_insure_1);
                ImageButton iv_insure_2 = helper.getView(R.id.iv_insure_2);
                iv_insure_1.setSelected(true);
                iv_insure_2.setSelected(true);
                buyCarParm.setIsInsurance("1");
                buyCarParm.setIsBusiness("1");
            } else {
                buyCarParm.setIsInsurance("0");
                buyCarParm.setIsBusiness("0");
            }
        });
        // Sends the current ids so the boutique screen can preselect them; qualityIds must be
        // non-null here for toArray.
        helper.getView(R.id.ll_boutique).setOnClickListener(view -> {
            buyCarParm.setEditValue();
            Intent intent = new Intent(mContext, BoutiqueActivity.class);
            intent.putExtra("ids", buyCarParm.getQualityIds().toArray(new String[]{}));
            startActivityForResult(intent, 1003);
        });
        // The two insurance types toggle independently; each flag mirrors its button's selected
        // state as "1" or "0".
        helper.getView(R.id.ll_insure_1).setOnClickListener(view -> {
            ImageButton imageButton = helper.getView(R.id.iv_insure_1);
            imageButton.setSelected(!imageButton.isSelected());
            buyCarParm.setIsInsurance(imageButton.isSelected() ? "1" : "0");
        });
        helper.getView(R.id.ll_insure_2).setOnClickListener(view -> {
            ImageButton imageButton = helper.getView(R.id.iv_insure_2);
            imageButton.setSelected(!imageButton.isSelected());
            buyCarParm.setIsBusiness(imageButton.isSelected() ? "1" : "0");
        });
        helper.getView(R.id.ll_insure_touch).setOnClickListener(view -> {
            buyCarParm.setEditValue();
            startActivityForResult(new Intent(this, InsureChoiceActivity.class), 1004);
        });

        ((Switch) helper.getView(R.id.person_switch)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // "1" means the owner is the same and hides the owner details panel; "0" shows it.
            buyCarParm.setOwnerSame(isChecked ? "1" : "0");
            helper.getView(R.id.ll_person).setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        // Opens the upload screen that matches the owner type with the values already entered.
        // Results come back as 1001 (ID card) or 1002 (business license).
        helper.getView(R.id.ll_user_type).setOnClickListener(view -> {
            buyCarParm.setEditValue();

            if (isPerson) {
                Intent intent = new Intent(mContext, IDCardUploadActivity.class);
                try {
                    intent.putExtra("frontUrl", buyCarParm.getOwnerUrl1());
                    intent.putExtra("backUrl", buyCarParm.getOwnerUrl2());
                    intent.putExtra("idnumber", buyCarParm.getOwnerNumber());
                } catch (Exception ignored) {
                }
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                intent.putExtra("type", 2);
                startActivityForResult(intent, 1001);
            } else {
                Intent intent = new Intent(mContext, BusinessUploadActivity.class);
                try {
                    intent.putExtra("frontUrl", buyCarParm.getBusinessUrl());
                    intent.putExtra("idnumber", buyCarParm.getOwnerNumber());
                } catch (Exception ignored) {
                }
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                intent.putExtra("type", 2);
                startActivityForResult(intent, 1002);
            }
        });


        ((RadioGroup) helper.getView(R.id.rg_main)).setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than rb_person counts as a company owner.
            isPerson = checkedId == R.id.rb_person;
            if (isPerson) {
                buyCarParm.setOwnerType("1");
                ((TextView) helper.getView(R.id.tv_user_name)).setText("车主姓名");
                ((TextView) helper.getView(R.id.tv_user_type)).setText("身份证");
            } else {
                buyCarParm.setOwnerType("2");
                ((TextView) helper.getView(R.id.tv_user_name)).setText("单位姓名");
                ((TextView) helper.getView(R.id.tv_user_type)).setText("营业执照");
            }
        });
    }

    // The switch state is kept in the BuyCarParm field whose name is given by value
    private void initSwitch(BaseViewHolder helper, String switchName, String value) {
        // Reads the named field reflectively. "1" checks the switch and shows its panel, and any
        // other value, null included, unchecks and hides it. View ids are resolved by name, e.g.
        // "switch_worth" and "ll_worth". A missing field is logged and the initial state is
        // skipped.
        try {
            Log.d("ceshi", value);

            Field field = buyCarParm.getClass().getDeclaredField(value);
            field.setAccessible(true);
            if ("1".equals(field.get(buyCarParm))) {
                ((Switch) helper.getView(getResources().getIdentifier("switch_" + switchName, "id", getPackageName()))).setChecked(true);
                helper.getView(getResources().getIdentifier("ll_" + switchName, "id", getPackageName())).setVisibility(View.VISIBLE);
            } else {
                ((Switch) helper.getView(getResources().getIdentifier("switch_" + switchName, "id", getPackageName()))).setChecked(false);
                helper.getView(getResources().getIdentifier("ll_" + switchName, "id", getPackageName())).setVisibility(View.GONE);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        ((Switch) helper.getView(getResources().getIdentifier("switch_" + switchName, "id", getPackageName()))).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener keeps the panel's visibility and the reflected field, "1" or "0", in
            // step with the switch.
            helper.getView(getResources().getIdentifier("ll_" + switchName, "id", getPackageName())).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            try {
                Field field = buyCarParm.getClass().getDeclaredField(value);
                field.setAccessible(true);
                field.set(buyCarParm, isChecked ? "1" : "0");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
        // Worth has only a switch and an amount. The other three also have a touch row that opens
        // a chooser.
        if (switchName.equals("payment") || switchName.equals("apply_license") || switchName.equals("other")) {
            helper.getView(getResources().getIdentifier("ll_" + switchName + "_touch", "id", getPackageName())).setOnClickListener(view -> {
                switch (switchName) {
                    // Payment and license both use InsureChoiceActivity, told apart by the "type"
                    // extra ("2" or "3") and by request codes 1005 and 1006.
                    case "payment":
                        buyCarParm.setEditValue();
                        Intent intent = new Intent(this, InsureChoiceActivity.class);
                        intent.putExtra("type", "2");
                        startActivityForResult(intent, 1005);
                        break;
                    case "apply_license": {
                        buyCarParm.setEditValue();
                        Intent intent1 = new Intent(this, InsureChoiceActivity.class);
                        intent1.putExtra("type", "3");
                        startActivityForResult(intent1, 1006);
                    }
                    break;
                    case "other":
                        buyCarParm.setEditValue();
                        // Without an id the order car does not exist on the server yet, so it is
                        // saved first. The returned id is written into this activity's intent, so
                        // later taps take the else branch and open the list for that id, and into
                        // the save parameters, so the save button updates that car.
                        if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                            buyCarParm.setEditValue();
                            if ("1".equals(buyCarParm.getOwnerSame())) {
                                buyCarParm.setOwnerName("");
                                buyCarParm.setOwnerType("");
                                buyCarParm.setOwnerUrl1("");
                                buyCarParm.setOwnerUrl2("");
                                buyCarParm.setBusinessUrl("");
                            } else
                                buyCarParm.setOwnerType(isPerson ? "1" : "2");


                            // This save skips the save button's validation. The response object's
                            // string form is used as the new id.
                            mPresenter.mRxManager.add(mPresenter.mModel.saveOrderCar(buyCarParm.getBody()), new SimpleSubscriber() {

                                @Override
                                public void onNext(Object o) {
                                    Intent intent = new Intent(BuyCarActivity.this, OtherPriceListActivity.class);
                                    intent.putExtra("id", o.toString());
                                    startActivityForResult(intent, 2001);
                                    getIntent().putExtra("id", o.toString());
                                    buyCarParm.setId(o.toString());
                                }
                            });
                        } else {
                            // The car already exists, so the charge list opens directly for its
                            // id.
                            Intent intent2 = new Intent(this, OtherPriceListActivity.class);
                            intent2.putExtra("id", getIntent().getStringExtra("id"));
                            startActivityForResult(intent2, 2001);
                        }
                        break;
                }
            });
        }
    }

    /**
     * Copies buyCarParm into the form views. The get(0) calls act as probes: a null carInfoBean or
     * a null or empty color list throws and hides the tip. The method returns early only if hiding
     * the tip throws too.
     */
    final void initParmData(BaseViewHolder helper) {
        try {
            carInfoBean.getColor().get(0);
            helper.getView(R.id.tv_tip_car_color_1).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            try {
                helper.getView(R.id.tv_tip_car_color_1).setVisibility(View.GONE);
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        try {
            try {
                carInfoBean.getInnerColor().get(0);
                helper.getView(R.id.tv_tip_car_color_2).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                helper.getView(R.id.tv_tip_car_color_2).setVisibility(View.GONE);
                e.printStackTrace();
            }

            ((CarColorView) helper.getView(R.id.car_view_1)).setColor(buyCarParm.getColorValue());
            ((CarColorView) helper.getView(R.id.car_view_2)).setColor(buyCarParm.getInnerColorValue());

            ((TextView) helper.getView(R.id.tv_tip_1)).setText(buyCarParm.getColor());
            ((TextView) helper.getView(R.id.tv_tip_2)).setText(buyCarParm.getInnerColor());
            ((TextView) helper.getView(R.id.tv_tip_4)).setText(NormalUtil.getUseTime(buyCarParm.getUseTime()));

            // The insurance switch is on unless both flags are exactly "0". A null flag counts as
            // on; for example, isInsurance null with isBusiness "0" gives true.
            boolean isInsure = !"0".equals(buyCarParm.getIsInsurance()) || !"0".equals(buyCarParm.getIsBusiness());
            ((Switch) helper.getView(R.id.switch_insure)).setChecked(isInsure);
            ((ImageButton) helper.getView(R.id.iv_insure_1)).setSelected("1".equals(buyCarParm.getIsInsurance()));
            ((ImageButton) helper.getView(R.id.iv_insure_2)).setSelected("1".equals(buyCarParm.getIsBusiness()));


            ((TextView) helper.getView(R.id.tv_insure)).setText(buyCarParm.getInsureName());
            ((TextView) helper.getView(R.id.tv_payment)).setText(buyCarParm.getTaxServiceName());
            ((TextView) helper.getView(R.id.tv_apply_license)).setText(buyCarParm.getLicenseServiceName());

            // Summaries are rebuilt from qualityBeans and otherCharges on every bind.
            setQualityText(helper);
            setOtherText(helper);

            buyCarParm.getEditValue();
            ((Switch) helper.getView(R.id.person_switch)).setChecked("1".equals(buyCarParm.getOwnerSame()));
            helper.getView(R.id.ll_person).setVisibility("1".equals(buyCarParm.getOwnerSame())?View.GONE:View.VISIBLE);
            // An ownerType of "0" skips the owner section. "2" selects the business button and any
            // other value selects the person button. When the selection changes, the radio
            // listener runs and updates isPerson before the branch below reads it.
            if(!"0".equals(buyCarParm.getOwnerType())){
                ((RadioGroup) helper.getView(R.id.rg_main)).check("2".equals(buyCarParm.getOwnerType())?R.id.rb_business:R.id.rb_person);
                String ownerNumber = buyCarParm.getOwnerNumber();
                EditText tv_user_tip = helper.getView(R.id.tv_user_tip);
                // The tip shows the owner number if there is one. Otherwise it shows 已上传 when the
                // matching upload URL exists, and empty text when it does not.
                if(TextUtils.isEmpty(ownerNumber))
                    if(isPerson) {
                        tv_user_tip.setText(TextUtils.isEmpty(buyCarParm.getOwnerUrl1())?"":"已上传");
                    }else {
                        tv_user_tip.setText(TextUtils.isEmpty(buyCarParm.getBusinessUrl())?"":"已上传");
                    }
                else
                    tv_user_tip.setText(ownerNumber);
            }

            buyCarParm.getEditValue();
        } catch (Exception e) {
            // Any failure while filling the views is only logged, which leaves the later fields
            // unset for this bind.
            e.printStackTrace();
        }
    }

    /**
     * Receives action-sheet choices; setEditValue runs before the refresh, as on the other paths
     * that rebind or leave the screen.
     */
    @Override
    public void onConfirm(String tag, SimpleTextBean bean) {
        buyCarParm.setEditValue();
        switch (tag) {
            case "1":
                // The color's name is the label shown in tv_tip_1 and its value drives the swatch;
                // tag "2" does the same for the interior.
                buyCarParm.setColor(bean.getName());
                buyCarParm.setColorValue(bean.getValue());
                mainAdapter.notifyDataSetChanged();
                break;
            case "2":
                buyCarParm.setInnerColor(bean.getName());
                buyCarParm.setInnerColorValue(bean.getValue());
                mainAdapter.notifyDataSetChanged();
                break;
            case "3":
                // Only the option's value ("0" to "4") is stored; initParmData turns it back into
                // text.
                buyCarParm.setUseTime(bean.getValue());
                mainAdapter.notifyDataSetChanged();
                break;
        }
    }
}
