/*
 * Registers a customer's car-purchase intention, or edits and deletes a saved one, as a
 * RecyclerView of typed rows. initView stores the customer and store ids in httpMap. With an "id"
 * extra it loads the saved intention into httpMap and carInfoBean; without one it builds rows from
 * the intent. initBean rebuilds the rows whenever a new intent arrives, such as one carrying a
 * chosen carInfoBean. Picker rows register their EditTexts through addItemByActionSheet, and
 * choices return through onConfirm into httpMap, which the save button submits together with the
 * remark.
 */
package com.cytenix.fxcar.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.AddIntentionBeanEx;
import com.cytenix.fxcar.bean.CarBean;
import com.cytenix.fxcar.bean.FactoryBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.contract.ContractResetDialog;
import com.cytenix.fxcar.choice.ChoiceSeriesActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.widget.AddIntentionAdapter;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.CarColorView;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the action-sheet confirm listener so that every picker row shares one onConfirm
 * callback, which routes the choice by its string key.
 */
public class AddIntentionActivity extends BaseTitleActivity<HPresenter> implements ActionSheetDialog.OnConfirmListener {
    @BindView(R.id.main_list)
    RecyclerView mainList;
    /**
     * Each entry's type number selects a branch in convert: 4 is the car header, 1 the colours and
     * remark, 2 the four purchase fields, 3 a save or delete button, and 5 the choose-model
     * button.
     */
    List<AddIntentionBeanEx> beanList = new ArrayList<>();
    private AddIntentionAdapter mainAdapter;
    String carName = "";
    CarBean.CarInfoBean carInfoBean;
    Button confirmButton;
    /**
     * Request body built up across the screen: ids at start, car_id once a car is known, each
     * picker choice as it is confirmed, and the remark just before submit.
     */
    HttpMap httpMap = HttpMap.init();
    /**
     * Assigned when the type-1 row binds; onConfirm and the colour prefill both use these views,
     * so they need that row to have been bound first.
     */
    CarColorView colorView;
    CarColorView innerView;
    EditText remarkEdit;
    private JsonObject jsonObject;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setTitle("意向登记");
        setBackButton();
        // The customer comes from the "customId" extra and the store from the logged-in user; both
        // go into every save request.
        httpMap.put("customer_id", getIntent().getStringExtra("customId"));
        httpMap.put("store_id", LoginSession.getLoginSession().getLoginedUser().getStoreId());
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 15dp of transparent spacing between rows.
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(15), getResources().getColor(R.color.transparent)));
        mainAdapter = new AddIntentionAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, AddIntentionBeanEx item) {
                switch (helper.getItemViewType()) {
                    case 2:
                        // Keys "1" to "4" map to the layout ids tv_context_1..4 and
                        // ll_layout_1..4, which are looked up by name at runtime.
                        for (int i = 1; i < 5; ++i) {
                            String key = i + "";
                            EditText editText = helper.getView(getResources().getIdentifier("tv_context_" + i, "id", getPackageName()));
                            LinearLayout layout = helper.getView(getResources().getIdentifier("ll_layout_" + i, "id", getPackageName()));
                            addItemByActionSheet(key, editText, layout);
                        }
                        break;
                    case 1:
                        // Capture these views before the loop below, because addItemByActionSheet
                        // for keys "101" and "102" prefills colorView and innerView.
                        colorView = helper.getView(R.id.car_view_1);
                        innerView = helper.getView(R.id.car_view_2);
                        remarkEdit = helper.getView(R.id.et_remark);
                        // Rebinding restores the remark from httpMap. In edit mode it was loaded
                        // from the server; otherwise it is set only at submit.
                        if (httpMap.containsKey("remark")) {
                            remarkEdit.setText(httpMap.get("remark").toString());
                        }
                        for (int i = 1; i < 3; ++i) {
                            // Keys 101 and 102 keep the colour pickers apart from purchase fields
                            // "1" and "2". Both rows reuse the ids tv_context_1/2 but share the
                            // one contenxtMap.
                            String key = (100 + i) + "";
                            EditText editText = helper.getView(getResources().getIdentifier("tv_context_" + i, "id", getPackageName()));
                            LinearLayout layout = helper.getView(getResources().getIdentifier("ll_layout_" + i, "id", getPackageName()));
                            addItemByActionSheet(key, editText, layout);
                        }
                        break;
                    case 3:
                        String type = "";
                        try {
                            // Only the edit-mode buttons carry a SimpleTextBean. For a button
                            // without one this throws, the exception is caught, and type stays "",
                            // so it falls to the default save branch.
                            type = ((SimpleTextBean) item.getBean()).getValue();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        confirmButton = helper.getView(R.id.confirm);
                        switch (type) {
                            // Value "2" marks the delete button. A bean with value "1", the
                            // edit-mode save button, takes the default branch.
                            case "2":
                                confirmButton.setText("删除");
                                confirmButton.setTextColor(getResources().getColor(R.color.red));
                                confirmButton.setBackground(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                                confirmButton.setOnClickListener(view -> {
                                    ContractResetDialog resetDialog = new ContractResetDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "删除的数据不能恢复，你确认要删除吗？");
                                    resetDialog.setArguments(bundle);
                                    resetDialog.setOnConfirmListener(new AlertDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm(BaseDialogFragment fragment) {
                                            // Deletes by the "id" extra. Only after the server
                                            // confirms does it close the dialog, toast and finish
                                            // the activity.
                                            mPresenter.mRxManager.add(mPresenter.mModel.deleteSeeCarIntention(getIntent().getStringExtra("id")), new SimpleSubscriber<Object>() {
                                                @Override
                                                public void onNext(Object object) {
                                                    fragment.dismiss();
                                                    ToastUtils.showShort("删除成功");
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                    resetDialog.show(getSupportFragmentManager());
                                });
                                break;
                            default:
                                // The button only looks disabled while no car is chosen. The click
                                // handler below repeats the null check, since the listener is
                                // attached either way.
                                if (carInfoBean == null) {
                                    confirmButton.setTextAppearance(mContext, R.style.ProhibitButton);
                                    confirmButton.setBackground(getResources().getDrawable(R.drawable.rect_gray_radius_10dp));
                                } else {
                                    confirmButton.setTextAppearance(mContext, R.style.NormalButton);
                                    confirmButton.setBackground(getResources().getDrawable(R.drawable.rect_blue_radius_10dp));
                                }
                                confirmButton.setOnClickListener(view -> {
                                    if (carInfoBean == null) {
                                        ToastUtils.showShort("请选择车型");
                                    } else {
                                        // The remark EditText is not tied to httpMap, so its text
                                        // is copied in right before the request is sent.
                                        httpMap.put("remark", remarkEdit.getText().toString());
                                        mPresenter.mRxManager.add(mPresenter.mModel.addIntention(httpMap), new SimpleSubscriber<Object>() {
                                            @Override
                                            public void onNext(Object object) {
                                                ToastUtils.showShort("保存成功");
                                                // An edit returns to the caller; a new registration
                                                // opens MainActivity instead.
                                                if (getIntent().getStringExtra("id") != null) {
                                                    finish();
                                                } else {
                                                    AddIntentionActivity.this.startNoArgumentActivity(MainActivity.class);
                                                }

                                            }
                                        });
                                    }

                                });
                        }
                        break;
                    case 4:
                        // Tapping the header reopens model selection, tagging the intent with this
                        // class name as "type".
                        helper.getView(R.id.fl_background).setOnClickListener(view -> {
                            Intent intent = new Intent(mContext, ChoiceSeriesActivity.class);
                            intent.putExtra("type", AddIntentionActivity.class.getName());
                            startActivity(intent);
                        });
                        // This row is only added after carInfoBean is set, which the logo and
                        // price lines need. Prices are shown with a 万 suffix.
                        ImageLoader.getInstance().displayImageByAll(mContext, carInfoBean.getLogo(), helper.getView(R.id.iv_head));
                        ((TextView) helper.getView(R.id.tv_name)).setText(carName);
                        ((TextView) helper.getView(R.id.tv_tip)).setText(carInfoBean.getCarName());
                        ((TextView) helper.getView(R.id.tv_price)).setText(carInfoBean.getPrice() + "万");
                        ((TextView) helper.getView(R.id.tv_line_price)).setText(carInfoBean.getGuidedPrice() + "万");
                        break;
                    case 5:
                        helper.getView(R.id.confirm).setOnClickListener(view -> {
                            // Checks the store's factory list first: a non-empty list opens model
                            // selection, while an empty one shows an alert that cannot be
                            // cancelled.
                            mPresenter.mRxManager.add(mPresenter.mModel.carFactory(), new SimpleSubscriber<List<FactoryBean>>(mContext) {
                                @Override
                                public void onNext(List<FactoryBean> factoryBeans) {
                                    if (factoryBeans.size() != 0) {
                                        Intent intent = new Intent(mContext, ChoiceSeriesActivity.class);
                                        intent.putExtra("type", AddIntentionActivity.class.getName());
                                        startActivity(intent);
                                    } else {
                                        AlertDialog alertDialog = new AlertDialog("该门店暂无在售车型", "");
                                        alertDialog.setNoCancel(true);
                                        alertDialog.show(getSupportFragmentManager());
                                    }
                                }
                            });
                        });
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        // Edit mode: the "id" goes into httpMap, so saving sends it with the fields loaded below.
        if (getIntent().getStringExtra("id") != null) {
            httpMap.put("id", getIntent().getStringExtra("id"));
            mPresenter.mRxManager.add(mPresenter.mModel.getSeeCarIntentionInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject jsonObject) {
                    // series_name becomes the header title, while the whole JSON object is mapped
                    // onto CarInfoBean by Gson.
                    carName = jsonObject.get("series_name").getAsString();
                    carInfoBean = new Gson().fromJson(jsonObject, CarBean.CarInfoBean.class);
                    // The exterior ("1") and interior ("2") colour lists come from two separate
                    // requests for the same specid. They may arrive after the rows bind; the
                    // colour pickers read whatever lists are set when they are tapped.
                    mPresenter.mRxManager.add(mPresenter.mModel.carColors(jsonObject.get("specid").getAsString(), "1"), new SimpleSubscriber<List<CarBean.CarColorBean>>(mContext) {
                        @Override
                        public void onNext(List<CarBean.CarColorBean> carColorBeans) {
                            carInfoBean.setColor(carColorBeans);
                        }
                    });
                    mPresenter.mRxManager.add(mPresenter.mModel.carColors(jsonObject.get("specid").getAsString(), "2"), new SimpleSubscriber<List<CarBean.CarColorBean>>(mContext) {
                        @Override
                        public void onNext(List<CarBean.CarColorBean> carColorBeans) {
                            carInfoBean.setInnerColor(carColorBeans);
                        }
                    });
                    // Copies each saved field into httpMap so the picker rows can prefill from it
                    // and a later save resends the values.
                    httpMap.put("car_id", jsonObject.get("car_id").getAsString());
                    httpMap.put("buy_type", jsonObject.get("buy_type").getAsString());
                    httpMap.put("pay_type", jsonObject.get("pay_type").getAsString());
                    httpMap.put("money_status", jsonObject.get("money_status").getAsString());
                    httpMap.put("use_time", jsonObject.get("use_time").getAsString());
                    httpMap.put("color", jsonObject.get("color").getAsString());
                    httpMap.put("color_value", jsonObject.get("color_value").getAsString());
                    httpMap.put("inner_color", jsonObject.get("inner_color").getAsString());
                    httpMap.put("inner_color_value", jsonObject.get("inner_color_value").getAsString());
                    httpMap.put("remark", jsonObject.get("remark").getAsString());
                    // The edit layout has the header, colours, purchase fields, and both a save
                    // button (value "1") and a delete button (value "2").
                    beanList.add(new AddIntentionBeanEx(4));
                    beanList.add(new AddIntentionBeanEx(1));
                    beanList.add(new AddIntentionBeanEx(2));
                    beanList.add(new AddIntentionBeanEx(3).setBean(new SimpleTextBean("保存", "1")));
                    beanList.add(new AddIntentionBeanEx(3).setBean(new SimpleTextBean("删除", "2")));
                    mainAdapter.notifyDataSetChanged();
                }
            });
        } else {
            initBean(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initBean(intent);
    }

    private void initBean(Intent intent) {
        // Clearing first keeps a repeated intent from appending a second set of rows.
        beanList.clear();
        if (intent.getSerializableExtra("carInfoBean") != null) {
            Log.d("ceshi", "获取到车型信息" + intent.getStringExtra("carName"));
            carName = intent.getStringExtra("carName");
            carInfoBean = (CarBean.CarInfoBean) intent.getSerializableExtra("carInfoBean");
            // car_id is taken from the chosen car; the other fields wait for the user's picks.
            httpMap.put("car_id", carInfoBean.getCarId() + "");
            beanList.add(new AddIntentionBeanEx(4));
            beanList.add(new AddIntentionBeanEx(1));
            beanList.add(new AddIntentionBeanEx(2));
            // This button has no bean, so convert treats it as a save button.
            beanList.add(new AddIntentionBeanEx(3));
        } else {
            // Without a car there is no header or colour row, only the choose-model row, the
            // purchase fields and a save button styled disabled.
            beanList.add(new AddIntentionBeanEx(5));
            beanList.add(new AddIntentionBeanEx(2));
            beanList.add(new AddIntentionBeanEx(3));
        }
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Maps each picker key ("1"-"4", "101", "102") to its EditText so onConfirm can show the
     * chosen name. An entry is replaced each time its row rebinds.
     */
    private Map<String, EditText> contenxtMap = new HashMap<>();

    @Override
    public void onConfirm(String key, SimpleTextBean simpleTextBean) {
        // Assumes addItemByActionSheet has already registered this key; an unknown key would give
        // a null EditText here.
        contenxtMap.get(key).setText(simpleTextBean.getName());
        switch (key) {
            case "1":
                // Purchase fields store only the option value: for example, choosing the second
                // buy-type option sets buy_type to "2".
                httpMap.put("buy_type", simpleTextBean.getValue());
                break;
            case "2":
                httpMap.put("pay_type", simpleTextBean.getValue());
                break;
            case "3":
                httpMap.put("money_status", simpleTextBean.getValue());
                break;
            case "4":
                httpMap.put("use_time", simpleTextBean.getValue());
                break;
            case "101":
                // Colours store the name under color and the value under color_value; the value
                // also tints the swatch, which is then shown.
                httpMap.put("color", simpleTextBean.getName());
                httpMap.put("color_value", simpleTextBean.getValue());
                colorView.setColor(simpleTextBean.getValue());
                colorView.setVisibility(View.VISIBLE);
                break;
            case "102":
                httpMap.put("inner_color", simpleTextBean.getName());
                httpMap.put("inner_color_value", simpleTextBean.getValue());
                innerView.setColor(simpleTextBean.getValue());
                innerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.simple_list;
    }

    // Keys "1"-"4" are the purchase fields, "101"/"102" the exterior and interior colours.
    final void addItemByActionSheet(String key, EditText editText, LinearLayout linearLayout) {
        // Records the EditText under its key and tags the layout with the same key, so the click
        // listener reads the key from the view rather than from a captured variable.
        contenxtMap.put(key, editText);
        linearLayout.setTag(key);
        // In new mode these httpMap entries are absent, so toString throws. The catch leaves the
        // field blank, and since each call handles one key, the other rows still prefill.
        try {
            switch (key) {
                case "1":
                    editText.setText(NormalUtil.getBuyType(httpMap.get("buy_type").toString()));
                    break;
                case "2":
                    editText.setText(NormalUtil.getPayTypeByAdd(httpMap.get("pay_type").toString()));
                    break;
                case "3":
                    editText.setText(NormalUtil.getMoneyStatus(httpMap.get("money_status").toString()));
                    break;
                case "4":
                    editText.setText(NormalUtil.getUseTime(httpMap.get("use_time").toString()));
                    break;
                case "101":
                    editText.setText(httpMap.get("color").toString());
                    // The swatch is shown only for a non-empty colour value, so a saved intention
                    // without a colour keeps it hidden.
                    if (!TextUtils.isEmpty(httpMap.get("color_value").toString())) {
                        colorView.setColor(httpMap.get("color_value").toString());
                        colorView.setVisibility(View.VISIBLE);
                    }
                    break;
                case "102":
                    editText.setText(httpMap.get("inner_color").toString());
                    if (!TextUtils.isEmpty(httpMap.get("inner_color_value").toString())) {
                        innerView.setColor(httpMap.get("inner_color_value").toString());
                        innerView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each tap builds a fresh option list for this key. Purchase fields use fixed options with
        // values "0" to "4"; colour fields list the car's colours.
        linearLayout.setOnClickListener(view -> {
            ActionSheetDialog sheetDialog = null;
            List<SimpleTextBean> beans = new ArrayList<>();
            switch ((String) view.getTag()) {
                case "1":
                    beans.add(new SimpleTextBean("新购", "1"));
                    beans.add(new SimpleTextBean("增购", "2"));
                    beans.add(new SimpleTextBean("换购（需提供旧车信息）", "3"));
                    sheetDialog = new ActionSheetDialog(beans);
                    break;
                case "2":
                    beans.add(new SimpleTextBean("贷款", "1"));
                    beans.add(new SimpleTextBean("全款", "2"));
                    sheetDialog = new ActionSheetDialog(beans);
                    break;
                case "3":
                    beans.add(new SimpleTextBean("已到位", "1"));
                    beans.add(new SimpleTextBean("未到位", "2"));
                    beans.add(new SimpleTextBean("置换后", "3"));
                    sheetDialog = new ActionSheetDialog(beans);
                    break;
                case "4":
                    beans.add(new SimpleTextBean("无要求", "0"));
                    beans.add(new SimpleTextBean("2周内", "1"));
                    beans.add(new SimpleTextBean("2周~1个月", "2"));
                    beans.add(new SimpleTextBean("1个月~3个月", "3"));
                    beans.add(new SimpleTextBean("3个月后", "4"));
                    sheetDialog = new ActionSheetDialog(beans);
                    break;
                case "101":
                    // Reads carInfoBean at tap time, so this depends on a car being set and its
                    // colour list being filled.
                    for (CarBean.CarColorBean carColorBean : carInfoBean.getColor()) {
                        beans.add(new SimpleTextBean(carColorBean.getName(), carColorBean.getValue()));
                    }
                    sheetDialog = new ActionSheetDialog(beans);
                    break;
                case "102":
                    for (CarBean.CarColorBean carColorBean : carInfoBean.getInnerColor()) {
                        beans.add(new SimpleTextBean(carColorBean.getName(), carColorBean.getValue()));
                    }
                    sheetDialog = new ActionSheetDialog(beans);
                    break;
            }
            // Any tag outside the six known keys leaves sheetDialog null, so no sheet appears.
            if (sheetDialog != null) {
                // The tag is registered with the dialog so the choice reaches onConfirm under the
                // same key.
                sheetDialog.setOnConfirmListener((String) view.getTag(), this);
                sheetDialog.show(getSupportFragmentManager());
            }

        });
    }


}
