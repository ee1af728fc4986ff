/*
 * Shows and edits the stock archive of one inventory record, whose id, chassis number and engine
 * number arrive as intent extras. Each onStart fetches the record and its body and interior color
 * choices, then rebuilds a one- or two-item list whose layouts depend on the record's status. A
 * pull-to-refresh reaches the same path, because onRefresh calls onStart. The editable layout
 * writes the user's model, colors, date and time into the shared httpMap, and httpPost sends that
 * map as a save or a confirm before reloading. A model picked in ChoiceAllCarActivity comes back
 * through onNewIntent and then takes precedence over the record's model.
 */
package com.cytenix.fxcar.stock;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CarBean;
import com.cytenix.fxcar.bean.InventoryInfoBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.data.DataListActivity;
import com.cytenix.fxcar.choice.ChoiceAllCarActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.CarColorView;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that the swipe layout's pull gesture reloads the record through
 * onRefresh.
 */
public class CarArchiveActivity extends BaseActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolsbar)
    BaseToolBar mTitleBar;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    /**
     * Dispatches on item type, where each type is the layout resource id given to MultiItemBeanEx.
     */
    private MultiItemAdapter mainAdapter;
    /**
     * The adapter's backing list: httpGet clears and refills it, then notifies the adapter.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    /**
     * Request body shared by every bind and post for the activity's whole life. A key, once set
     * (specid, colors, date, time), survives reloads and is reused instead of the server's value.
     */
    private HttpMap httpMap = HttpMap.init();

    /**
     * Hidden for status 0 and shown for statuses 1 to 4.
     */
    @BindView(R.id.cl_reason)
    ConstraintLayout reasonLayout;

    @BindView(R.id.tv_tip)
    TextView tipText;

    @BindView(R.id.tv_context)
    TextView contextText;

    /**
     * Visible only while the record has status 0.
     */
    @BindView(R.id.tv_delete)
    TextView deleteText;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter<>();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_car_archive;
    }

    @Override
    public void initView() {
        mTitleBar.setBackButton(this);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.blue));
        titleText.setText("车辆档案");

        mainRefresh.setOnRefreshListener(this);
        // These three keys are set once here and go out with every httpPost; a missing extra is
        // stored as null.
        httpMap.put("chassis_number", getIntent().getStringExtra("chassisNumber"));
        httpMap.put("engine_no", getIntent().getStringExtra("engineNo"));
        httpMap.put("inventory_id", getIntent().getStringExtra("id"));

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx bean) {
                switch (bean.getItemType()) {

                    case R.layout.item_car_archive:
                        initCarArchive(helper, bean);
                        break;
                    case R.layout.item_car_archive_confirm:
                        initCarArchiveConfirm(helper, bean);
                        break;
                    case R.layout.item_confirm_button:
                        // Lets the base adapter bind the button item's text, then adds the click
                        // handler.
                        super.convert(helper, bean);
                        helper.getView(R.id.confirm).setOnClickListener(view -> {
                            // Opens the inventory list for the same chassis and engine numbers,
                            // copied from this activity's own intent.
                            Intent intent = new Intent(mContext, InventoryListActivity.class);
                            intent.putExtra("chassisNumber", getIntent().getStringExtra("chassisNumber"));
                            intent.putExtra("engineNo", getIntent().getStringExtra("engineNo"));
                            startActivity(intent);
                        });
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
    }


    @OnClick({R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // Deletes the record by the intent's id. The screen closes only on success,
                // because finish runs in onNext.
                mPresenter.mRxManager.add(mPresenter.mModel.inventoryDelete(getIntent().getStringExtra("id")), new SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("删除成功");
                        finish();
                    }
                });
                break;
        }
    }

    private void addDel() {
        // Toolbar action that makes the same delete request as the tv_delete click and also
        // finishes on success.
        mTitleBar.addAction(new BaseToolBar.TextAction("删除") {
            @Override
            public void performAction(View view) {
                mPresenter.mRxManager.add(mPresenter.mModel.inventoryDelete(getIntent().getStringExtra("id")), new SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("删除成功");
                        finish();
                    }
                });
            }

            @Override
            public Toolbar.LayoutParams getParams() {
                return null;
            }

            @Override
            public int getTextColor() {
                // Returns a color resource id, not a resolved color value.
                return R.color.white;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so returning from a picker or from DataListActivity shows the
        // server's current state.
        httpGet();
    }

    /**
     * Spec id of a model chosen in the picker. It is null until onNewIntent receives one, and once
     * set it overrides the record's spec id in both httpGet and initCarArchive.
     */
    private String carId;
    /**
     * Starts empty rather than null so that the car name label never receives a null before a
     * pick.
     */
    private String carName = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A String extra is Serializable, so this check detects whether a picked model was sent at
        // all; the value is then read back as a String.
        if (intent.getSerializableExtra("carId") != null) {
            carId = intent.getStringExtra("carId");
            Log.d("ceshi", "carId:" + carId);
            carName = intent.getStringExtra("carName");
            // Writing specid here means the next httpPost uses the picked model even if no rebind
            // happens first.
            httpMap.put("specid", carId);
        }
    }

    private void httpPost(boolean isConfirm) {
        // Type "2" submits the record for confirmation, while "1" only saves it.
        httpMap.put("type", "" + (isConfirm ? "2" : "1"));
        if (httpMap.containsKey("date") && httpMap.containsKey("time")) {
            // The value is sent only when both parts are known, and the seconds are fixed at zero.
            // For example, a time of "09:30" yields a time part of "09:30:00", giving the pattern
            // yyyy-MM-dd HH:mm:ss.
            httpMap.put("put_storage_time", httpMap.get("date") + " " + httpMap.get("time") + ":00");
        }

        Log.d("ceshi", new JSONObject(httpMap).toString());
        mPresenter.mRxManager.add(mPresenter.mModel.inventoryNewPost(httpMap), new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                ToastUtils.showShort(isConfirm ? "提交成功" : "保存成功");
                // Reloads after success so that the status-driven layout reflects the server's new
                // state.
                httpGet();
            }
        });
    }

    /**
     * Filled by getCarColor and read when a color action sheet opens.
     */
    private List<CarBean.CarColorBean> colorBeans = new ArrayList<>();
    private List<CarBean.CarColorBean> innerColorBeans = new ArrayList<>();

    /**
     * Makes two independent requests, kind "1" for body colors and "2" for interior colors. Each
     * list is replaced wholesale when its response arrives; until then a sheet shows the previous
     * contents, or nothing on the first load.
     */
    private void getCarColor(String specid) {
        mPresenter.mRxManager.add(mPresenter.mModel.carColors(specid, "1"), new SimpleSubscriber<List<CarBean.CarColorBean>>() {
            @Override
            public void onNext(List<CarBean.CarColorBean> carColorBeans) {
                colorBeans.clear();
                colorBeans.addAll(carColorBeans);
            }
        });
        mPresenter.mRxManager.add(mPresenter.mModel.carColors(specid, "2"), new SimpleSubscriber<List<CarBean.CarColorBean>>() {
            @Override
            public void onNext(List<CarBean.CarColorBean> carColorBeans) {
                innerColorBeans.clear();
                innerColorBeans.addAll(carColorBeans);
            }
        });
    }

    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.inventoryNewInfo(getIntent().getStringExtra("id")),
                new SimpleSubscriber<InventoryInfoBean>(mContext) {
                    @Override
                    public void onNext(InventoryInfoBean s) {
                        // Stops the pull-to-refresh spinner before the list is rebuilt.
                        mainRefresh.setRefreshing(false);
                        // Prefers the picked model's spec id. Any exception while starting the
                        // color requests is swallowed, so the list is still built.
                        try {
                            if (carId != null) {
                                getCarColor(carId);
                            } else {
                                getCarColor(s.getSpecid());
                            }
                        } catch (Exception e) {

                        }
                        beanExList.clear();
                        // The status picks the layouts. Statuses 0 and 4 get the editable form, 1
                        // gets the read-only view, and 2 and 3 get the read-only view plus a
                        // button; any other value leaves the list empty.
                        switch (s.getStatus()) {
                            case 0://新车入库
                                tipText.setText("新车入库：");
                                beanExList.add(new MultiItemBeanEx(R.layout.item_car_archive).setBean(s));
                                reasonLayout.setVisibility(View.GONE);
                                // Delete is offered only for status 0.
                                deleteText.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                tipText.setText("新车入库：");
                                reasonLayout.setVisibility(View.VISIBLE);
                                beanExList.add(new MultiItemBeanEx(R.layout.item_car_archive_confirm).setBean(s));
                                deleteText.setVisibility(View.GONE);
                                break;
                            case 2:
                            case 3:
                                tipText.setText("出/入库状态：");
                                reasonLayout.setVisibility(View.VISIBLE);
                                beanExList.add(new MultiItemBeanEx(R.layout.item_car_archive_confirm).setBean(s));
                                // The second item's button opens the inventory list for an in/out
                                // registration.
                                beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("出/入库登记", "")));
                                deleteText.setVisibility(View.GONE);
                                break;
                            // Status 4 reuses the editable form, and initCarArchive additionally
                            // shows the review details for it.
                            case 4:
                                tipText.setText("新车入库：");
                                reasonLayout.setVisibility(View.VISIBLE);
                                beanExList.add(new MultiItemBeanEx(R.layout.item_car_archive).setBean(s));
                                deleteText.setVisibility(View.GONE);
                                break;
                        }
                        mainAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the list shows a single editable item that carries no
                        // record. If reading that record throws, initCarArchive's catch branch
                        // fills only the chassis and engine numbers from the intent.
                        mainRefresh.setRefreshing(false);
                        beanExList.clear();
                        beanExList.add(new MultiItemBeanEx(R.layout.item_car_archive));
                        mainAdapter.notifyDataSetChanged();
                        onComplete();
                    }
                });
    }

    /**
     * Binds the editable form. Values already in httpMap win over the record's, so the user's
     * choices survive the reload that follows a save. Record values only seed keys that are still
     * absent.
     */
    private void initCarArchive(BaseViewHolder helper, MultiItemBeanEx bean) {
        // The minimum height is the screen height minus 175dp minus the navigation bar. For
        // example, a 1920px screen at density 3 with a 144px bar gives 1920 − 525 − 144 = 1251px.
        helper.getView(R.id.ll_layout).setMinimumHeight(getResources().getDisplayMetrics().heightPixels - ConvertUtils.dp2px(175) - BarUtils.getNavBarHeight());
        CarColorView carView1 = helper.getView(R.id.car_view_1);
        CarColorView carView2 = helper.getView(R.id.car_view_2);
        try {
            InventoryInfoBean s = (InventoryInfoBean) bean.getBean();
            // contextText and tv_context_2 here are looked up on the activity, not on the item
            // view.
            contextText.setText(s.getStatusText());
            Log.d("ceshi", "asdfadfa:______" + s.getStatusText());

            // For status 4, shows the review reason, the reviewer's name and the reviewer's phone
            // from the check data.
            if (s.getStatus() == 4) {
                findViewById(R.id.tv_context_2).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_context_2)).setText(s.getCheck().getReason() + "　审核人：" + s.getCheck().getUsername() + "　" + s.getCheck().getPhone());
            } else {
                findViewById(R.id.tv_context_2).setVisibility(View.GONE);
            }

            TextView tvCarData = helper.getView(R.id.tv_car_data);
            tvCarData.setVisibility(View.VISIBLE);
            tvCarData.setText(NormalUtil.getStringByList(s.getDataItems(), " | "));

            // A spec id of "0" hides the model block. Otherwise the record's spec id is stored
            // only if no spec id is in the map yet, which keeps a picked model.
            if ("0".equals(s.getSpecid())) {
                helper.getView(R.id.ll_car).setVisibility(View.GONE);
            } else {
                if (!httpMap.containsKey("specid"))
                    httpMap.put("specid", s.getSpecid());
                ((TextView) helper.getView(R.id.tv_car_name)).setText(s.getSpecName());
                helper.getView(R.id.ll_car).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_color_1)).setText(s.getColor());
                ((TextView) helper.getView(R.id.tv_color_2)).setText(s.getInnerColor());

            }
            ((TextView) helper.getView(R.id.tv_context_1)).setText(s.getChassisNumber());
            ((TextView) helper.getView(R.id.tv_context_2)).setText(s.getEngineNo());

            // The first bind copies the color name and value from the record. Later binds redraw
            // the swatch from the stored value, which a color pick may have replaced.
            if (!httpMap.containsKey("color")) {
                httpMap.put("color", s.getColor());
                httpMap.put("color_value", s.getColorVale());
                carView1.setColor(s.getColorVale());
            } else {
                carView1.setColor(httpMap.get("color_value").toString());
            }

            if (!httpMap.containsKey("inner_color")) {
                httpMap.put("inner_color", s.getInnerColor());
                httpMap.put("inner_color_value", s.getInnerColorValue());
                carView2.setColor(s.getInnerColorValue());
            } else {
                carView2.setColor(httpMap.get("inner_color_value").toString());
            }

            ((TextView) helper.getView(R.id.tv_data_context)).setText("已上传" + s.getDataItems().size() + "项");

        } catch (Exception e) {
            // Reached when the record is absent or a getter throws; only the chassis and engine
            // numbers from the intent are shown.
            String chassisNumber = getIntent().getStringExtra("chassisNumber");
            String engineNo = getIntent().getStringExtra("engineNo");
            ((TextView) helper.getView(R.id.tv_context_1)).setText(chassisNumber);
            ((TextView) helper.getView(R.id.tv_context_2)).setText(engineNo);
        }

        // Reuses a stored date; otherwise it formats putStorageTime as yyyy-MM-dd and stores it.
        // If formatting fails, the key stays absent, and httpPost then omits put_storage_time.
        if (httpMap.containsKey("date")) {
            ((TextView) helper.getView(R.id.tv_date)).setText(httpMap.get("date").toString());
        } else {
            try {
                String date = NormalUtil.formatDate("yyyy-MM-dd", ((InventoryInfoBean) bean.getBean()).getPutStorageTime());
                ((TextView) helper.getView(R.id.tv_date)).setText(date);
                httpMap.put("date", date);
            } catch (Exception e) {

            }
        }


        // Same rule for the time part, formatted as HH:mm.
        if (httpMap.containsKey("time")) {
            ((TextView) helper.getView(R.id.tv_time)).setText(httpMap.get("time").toString());
        } else {
            try {
                String time = NormalUtil.formatDate("HH:mm", ((InventoryInfoBean) bean.getBean()).getPutStorageTime());
                ((TextView) helper.getView(R.id.tv_time)).setText(time);
                httpMap.put("time", time);
            } catch (Exception e) {

            }

        }


        // The picker only updates the label and httpMap; nothing is sent until save or confirm.
        helper.getView(R.id.ll_date).setOnClickListener(v -> {
            TimeUtil.openTimePicker(mContext, (date, v1) -> {
                String data = NormalUtil.formatDate("yyyy-MM-dd", date);
                ((TextView) helper.getView(R.id.tv_date)).setText(data);
                httpMap.put("date", data);
            });
        });

        helper.getView(R.id.ll_time).setOnClickListener(v -> {
            TimeUtil.openTimePickerHour(mContext, (date, v1) -> {
                String time = NormalUtil.formatDate("HH:mm", date);
                ((TextView) helper.getView(R.id.tv_time)).setText(time);
                httpMap.put("time", time);
            });
        });

        // Passes this class's name as the picker's type. The chosen model returns through
        // onNewIntent.
        helper.getView(R.id.ll_car_choice).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ChoiceAllCarActivity.class);
            intent.putExtra("type", CarArchiveActivity.class.getName());
            startActivity(intent);
        });

        // Runs after the record branch, so a picked model overrides both the record's spec id and
        // its displayed name.
        if (!TextUtils.isEmpty(carId)) {
            httpMap.put("specid", carId);
            helper.getView(R.id.ll_car).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_car_name)).setText(carName);
        }

        // "1" picks the body color, "2" the interior color
        View.OnClickListener listener = v -> {
            // The color type selects which list fills the sheet and is echoed back as type in the
            // confirm callback, so one listener serves both rows.
            String color_type = "";
            List<SimpleTextBean> beans = new ArrayList<>();
            switch (v.getId()) {
                case R.id.ll_color_1:
                    for (CarBean.CarColorBean carColorBean : colorBeans) {
                        beans.add(new SimpleTextBean(carColorBean.getName(), carColorBean.getValue()));
                    }
                    color_type = "1";
                    break;
                case R.id.ll_color_2:
                    for (CarBean.CarColorBean carColorBean : innerColorBeans) {
                        beans.add(new SimpleTextBean(carColorBean.getName(), carColorBean.getValue()));
                    }
                    color_type = "2";
                    break;
            }

            // The sheet lists whatever colors getCarColor has loaded at the moment of the click.
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(beans);
            actionSheetDialog.setOnConfirmListener(color_type, (type, colorBean) -> {
                        switch (type) {
                            case "1":
                                ((TextView) helper.getView(R.id.tv_color_1)).setText(colorBean.getName());
                                carView1.setColor(colorBean.getValue());
                                httpMap.put("color", colorBean.getName());
                                httpMap.put("color_value", colorBean.getValue());
                                break;
                            case "2":
                                ((TextView) helper.getView(R.id.tv_color_2)).setText(colorBean.getName());
                                carView2.setColor(colorBean.getValue());
                                httpMap.put("inner_color", colorBean.getName());
                                httpMap.put("inner_color_value", colorBean.getValue());
                                break;
                        }
                    }
            );
            actionSheetDialog.show(getSupportFragmentManager());
        };
        helper.getView(R.id.ll_color_1).setOnClickListener(listener);
        helper.getView(R.id.ll_color_2).setOnClickListener(listener);

        // Opens the uploaded-data list for this record's id.
        helper.getView(R.id.ll_car_data).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DataListActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("title", "随车资料");
            startActivity(intent);
        });

        // Both buttons post the whole httpMap, including any values seeded from the record rather
        // than picked by the user.
        helper.getView(R.id.confirm).setOnClickListener(v -> {
            httpPost(true);
        });

        helper.getView(R.id.save).setOnClickListener(v -> {
            httpPost(false);
        });

    }

    /**
     * Binds the read-only view used for statuses 1 to 3. It shows the record's stored values
     * directly and ignores both httpMap and carId. An exception is logged, and any views not yet
     * bound keep their previous text.
     */
    private void initCarArchiveConfirm(BaseViewHolder helper, MultiItemBeanEx bean) {
        try {
            InventoryInfoBean s = (InventoryInfoBean) bean.getBean();
            contextText.setText(s.getStatusText());
            Log.d("ceshi", "asdfadfa:______" + s.getStatusText());
            if (s.getStatus() == 4) {
                findViewById(R.id.tv_context_2).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_context_2)).setText(s.getCheck().getReason() + "　审核人：" + s.getCheck().getUsername() + "　" + s.getCheck().getPhone());
            } else {
                findViewById(R.id.tv_context_2).setVisibility(View.GONE);
            }
            ((TextView) helper.getView(R.id.tv_context_1)).setText(s.getChassisNumber());
            ((TextView) helper.getView(R.id.tv_context_2)).setText(s.getEngineNo());
            ((TextView) helper.getView(R.id.tv_context_3)).setText(s.getSpecName());
            ((TextView) helper.getView(R.id.tv_context_4)).setText(s.getColor());
            ((TextView) helper.getView(R.id.tv_context_5)).setText(s.getInnerColor());
            ((TextView) helper.getView(R.id.tv_context_6)).setText(s.getPutStorageTime());
            ((CarColorView) helper.getView(R.id.car_view_1)).setColor(s.getColorVale());
            ((CarColorView) helper.getView(R.id.car_view_2)).setColor(s.getInnerColorValue());
            TextView tvCarData = helper.getView(R.id.tv_car_data);
            tvCarData.setVisibility(View.VISIBLE);
            tvCarData.setText(NormalUtil.getStringByList(s.getDataItems(), " | "));
            // Same uploaded-data list as in the editable form, but with a different title.
            helper.getView(R.id.ll_car_data).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, DataListActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("title", "新车入库");
                startActivity(intent);
            });
            ((TextView) helper.getView(R.id.tv_data_context)).setText("已上传" + s.getDataItems().size() + "项");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Calling onStart reruns super.onStart and then httpGet, which also clears the refresh
        // spinner when the request ends.
        onStart();
    }
}
