/*
 * Shows and edits one customer's basic profile. On start it loads the record named by the customId
 * intent extra and fills the form. On confirm it sends the form back as an update. Values chosen
 * outside the plain text boxes (birthday, call time, source, region, ID card) are stored in
 * httpMap or in fields as soon as they are picked, and httpPost adds the text box contents at save
 * time. The ID card screen is opened with request code 1001, and its result replaces the three ID
 * card fields.
 */
package com.cytenix.fxcar.custom;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.AddressBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.IDCardUploadActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.AddressUtil;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the ActionSheetDialog confirm callback so that the call time dialog and the source
 * dialog both report back to onConfirm.
 */
public class CustomDetailsActivity extends BaseTitleActivity<HPresenter> implements ActionSheetDialog.OnConfirmListener {
    @BindView(R.id.et_person_name)
    EditText nameEdit;
    @BindView(R.id.rg_sex)
    RadioGroup sexRadio;
    @BindView(R.id.et_wechat)
    EditText wechatEdit;
    @BindView(R.id.tv_address_context)
    EditText addressEdit;
    @BindView(R.id.tv_idnumber_tip)
    EditText idnumberText;
    @BindView(R.id.tv_work_context)
    EditText workEdit;
    @BindView(R.id.tv_address_name)
    TextView addressName;
    @BindView(R.id.tv_birthday)
    EditText birthdayEdit;
    @BindView(R.id.tv_call_time_tip)
    TextView callTime;
    @BindView(R.id.tv_from_tip)
    TextView from;
    private AddressUtil addressUtil;
    /**
     * ID card state kept across screens. It is filled from the loaded record only while idnumber
     * and frontUrl are both empty, it is overwritten by each non-cancelled result from the upload
     * screen, and httpPost sends all three values.
     */
    private String idnumber = "", frontUrl = "", backUrl = "";
    /**
     * Holds the province, city and county codes joined from the picker, or the server's
     * address_code once the record is loaded; httpPost sends it as is.
     */
    private String addressCode;
    @BindView(R.id.et_euser_name)
    EditText userName;
    @BindView(R.id.et_euser_phone)
    EditText userPhone;
    @BindView(R.id.et_euser_money)
    EditText moneyEdit;
    /**
     * Last loaded customer record; null means no load has reached onNext yet.
     */
    private JsonObject jsonObject;
    /**
     * Request body built up over the screen's life. Picker and dialog choices write into it when
     * they happen, and keys are never removed, so a later save resends anything set earlier, such
     * as free_time.
     */
    private HttpMap httpMap = HttpMap.init();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_custom_details;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("基本信息");
        addressUtil = AddressUtil.getInstance();
        // The callback gets one index per level. The first index also selects the city list, and
        // the first two indexes select the county list, so each level's list is nested under the
        // one above. Example: codes 11, 01 and 02 give addressCode 110102, and the three names are
        // joined without separators for display.
        addressUtil.init(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            AddressBean provinces = addressUtil.pList.get(options1);
            AddressBean city = addressUtil.clist.get(options1).get(option2);
            AddressBean county = addressUtil.alist.get(options1).get(option2).get(options3);
            addressName.setText(provinces.getName() + city.getName() + county.getName());
            addressName.setTextColor(getResources().getColor(R.color.black3));
            addressCode = provinces.getCode() + city.getCode() + county.getCode();
        });
        addressName.setOnClickListener(v -> addressUtil.openAddress());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The form is loaded only until a customer record has arrived, so returning from the ID
        // card screen keeps edits that have not been saved.
        if (jsonObject == null) httpGet();
    }

    /**
     * One handler for the five bound click targets, dispatched on view id.
     */
    @OnClick({R.id.ll_idcard_upload, R.id.ll_call_time, R.id.ll_from, R.id.confirm, R.id.ll_birthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_idcard_upload:
                // Passes the current ID card values so the upload screen can start from them;
                // request code 1001 is the one onActivityResult handles.
                Intent intent = new Intent(mContext, IDCardUploadActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("frontUrl", frontUrl);
                intent.putExtra("backUrl", backUrl);
                intent.putExtra("idnumber", idnumber);
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_birthday:
                // The picker writes two formats: dotted yyyy.MM.dd text into the field, and
                // NormalUtil.formatDate's default format into httpMap under birth_date.
                TimeUtil.openTimePicker(mContext, (timeDate, v) -> {
                    birthdayEdit.setText(NormalUtil.formatDate("yyyy.MM.dd", timeDate));
                    httpMap.put("birth_date", NormalUtil.formatDate(timeDate));
                });
                break;
            case R.id.ll_call_time:
                // Each option pairs a label with the code the server uses for free_time. The same
                // codes are spelled out in the switches of httpGet and onConfirm, so a new option
                // must be added in all three places.
                List<SimpleTextBean> list = new ArrayList<>();
                list.add(new SimpleTextBean("无", "0"));
                list.add(new SimpleTextBean("平时", "1"));
                list.add(new SimpleTextBean("上午", "2"));
                list.add(new SimpleTextBean("下午", "3"));
                list.add(new SimpleTextBean("周末", "4"));
                list.add(new SimpleTextBean("中午", "5"));
                list.add(new SimpleTextBean("晚上", "6"));
                ActionSheetDialog dialog = new ActionSheetDialog(list);
                // The id "1" is what onConfirm switches on to tell this dialog apart from the
                // source dialog, which uses "2".
                dialog.setOnConfirmListener("1", this);
                dialog.show(getSupportFragmentManager());
                break;
            case R.id.ll_from:
                // Source options with the codes stored under source; code "1" is the one that
                // shows the referrer block.
                List<SimpleTextBean> list1 = new ArrayList<>();
                list1.add(new SimpleTextBean("无", "0"));
                list1.add(new SimpleTextBean("朋友", "1"));
                list1.add(new SimpleTextBean("电话", "2"));
                list1.add(new SimpleTextBean("进店", "3"));
                list1.add(new SimpleTextBean("外拓", "4"));
                list1.add(new SimpleTextBean("再购", "5"));
                ActionSheetDialog dialog2 = new ActionSheetDialog(list1);
                dialog2.setOnConfirmListener("2", this);
                dialog2.show(getSupportFragmentManager());
                break;
            case R.id.confirm:
                httpPost();
                break;
        }
    }

    /**
     * Fetches the customer named by the customId extra and copies each field into the form. Every
     * field is read with getAsString or getAsDouble, so a missing key, or one that cannot be read
     * that way, throws. The catch then shows the exception message as a toast. Fields filled
     * before the failure stay filled, and later ones keep their previous values.
     */
    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.customerInfo(getIntent().getStringExtra("customId")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject o) {
                try {
                    // Set first, so a record whose parsing fails partway through still stops
                    // onStart from loading again.
                    jsonObject = o;
                    ((TextView) findViewById(R.id.et_person_name)).setText(o.get("name").getAsString());
                    ((TextView) findViewById(R.id.tv_phone)).setText(o.get("phone").getAsString());
                    // Sex code 1 checks the first radio button and code 2 the second; any other
                    // value leaves the group as it was.
                    switch (o.get("sex").getAsString()) {
                        case "1":
                            sexRadio.check(R.id.radio_button_first);
                            break;
                        case "2":
                            sexRadio.check(R.id.radio_button_second);
                            break;
                    }
                    wechatEdit.setText(o.get("wechat").getAsString());
                    // ID card data is seeded only when none has come back from the upload screen,
                    // so a result received before this load finishes is not replaced.
                    if (TextUtils.isEmpty(idnumber) && TextUtils.isEmpty(frontUrl)) {
                        idnumber = o.get("id_number").getAsString();
                        frontUrl = o.get("id_card_url_1").getAsString();
                        backUrl = o.get("id_card_url_2").getAsString();
                        // A number is shown as is. With no number but a front image, the field
                        // shows the uploaded label. With neither, it is blank.
                        idnumberText.setText(TextUtils.isEmpty(idnumber) ? TextUtils.isEmpty(frontUrl) ? "" : "已上传" : idnumber);
                    }
                    workEdit.setText(o.get("work_unit").getAsString());
                    addressEdit.setText(o.get("address").getAsString());
                    // An empty address_name shows the placeholder prompt in the default color; a
                    // non-empty name also switches the text color to black3.
                    addressName.setText(TextUtils.isEmpty(o.get("address_name").getAsString()) ? "请选择" : o.get("address_name").getAsString());
                    if (!TextUtils.isEmpty(o.get("address_name").getAsString()))
                        addressName.setTextColor(getResources().getColor(R.color.black3));
                    addressCode = o.get("address_code").getAsString();
                    // A JSON null or the all-zero date leaves the birthday blank. Otherwise a
                    // midnight time is appended before NormalUtil.formatDate renders the value as
                    // yyyy.MM.dd.
                    if (!o.get("birth_date").isJsonNull() && !"0000-00-00".equals(o.get("birth_date").getAsString()))
                        birthdayEdit.setText(NormalUtil.formatDate("yyyy.MM.dd", o.get("birth_date").getAsString() + " 00:00:00"));
                    // A code outside 0 to 6 leaves the label unchanged; the source switch below
                    // does the same for codes outside 0 to 5.
                    switch (o.get("free_time").getAsString()) {
                        case "0":
                            callTime.setText("无");
                            break;
                        case "1":
                            callTime.setText("平时");
                            break;
                        case "2":
                            callTime.setText("上午");
                            break;
                        case "3":
                            callTime.setText("下午");
                            break;
                        case "4":
                            callTime.setText("周末");
                            break;
                        case "5":
                            callTime.setText("中午");
                            break;
                        case "6":
                            callTime.setText("晚上");
                            break;
                    }
                    switch (o.get("source").getAsString()) {
                        case "0":
                            from.setText("无");
                            break;
                        case "1":
                            from.setText("朋友");
                            break;
                        case "2":
                            from.setText("电话");
                            break;
                        case "3":
                            from.setText("进店");
                            break;
                        case "4":
                            from.setText("外拓");
                            break;
                        case "5":
                            from.setText("再购");
                            break;
                    }
                    // Seeds "source" from the server so httpPost finds this key once loaded.
                    httpMap.put("source", jsonObject.get("source").getAsString());
                    // The referrer block is shown only for source 1.
                    findViewById(R.id.ll_detail).setVisibility("1".equals(o.get("source").getAsString()) ? View.VISIBLE : View.GONE);
                    userName.setText(o.get("source_name").getAsString());
                    userPhone.setText(o.get("source_phone").getAsString());
                    // A fee of 0 leaves the box empty rather than showing 0; a non-zero fee is
                    // shown in its string form.
                    if (o.get("source_fee").getAsDouble() != 0)
                        moneyEdit.setText(o.get("source_fee").getAsString());
                } catch (Exception e) {
                    ToastUtils.showShort(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the current form into httpMap on top of the values already set by pickers and
     * dialogs, then sends the whole map as the update. Text boxes are trimmed. A successful save
     * only shows a toast and does not reload the form.
     */
    private void httpPost() {
        httpMap.put("customer_id", getIntent().getStringExtra("customId"));
        httpMap.put("name", nameEdit.getText().toString().trim());
        // getCheckedRadioButtonId returns -1 when nothing is checked. In that case no sex key is
        // written, so any value from an earlier save stays in the map.
        if (sexRadio.getCheckedRadioButtonId() != -1)
            httpMap.put("sex", sexRadio.getCheckedRadioButtonId() == R.id.radio_button_first ? "1" : "2");
        httpMap.put("id_card_url_1", frontUrl);
        httpMap.put("id_card_url_2", backUrl);
        httpMap.put("id_number", idnumber);
        httpMap.put("address", addressEdit.getText().toString().trim());
        httpMap.put("address_code", addressCode);
        httpMap.put("wechat", wechatEdit.getText().toString().trim());
        httpMap.put("work_unit", workEdit.getText().toString().trim());
        httpMap.put("birth_date", birthdayEdit.getText().toString().trim());
        // The referrer fields are sent only when source is "1", matching when ll_detail is
        // visible. Before httpGet has loaded, source is absent and they are not sent.
        if ("1".equals(httpMap.get("source"))) {
            httpMap.put("source_name", userName.getText().toString().trim());
            httpMap.put("source_phone", userPhone.getText().toString().trim());
            httpMap.put("source_fee", moneyEdit.getText().toString().trim());
        }
        mPresenter.mRxManager.add(mPresenter.mModel.updateCustomer(httpMap), new SimpleSubscriber() {
            @Override
            public void onNext(Object result) {
                ToastUtils.showShort("保存成功");
            }
        });
    }

    @Override
    public void onConfirm(String id, SimpleTextBean bean) {
        switch (id) {
            case "1":
                httpMap.put("free_time", bean.getValue());
                switch (bean.getValue()) {
                    case "0":
                        callTime.setText("无");
                        break;
                    case "1":
                        callTime.setText("平时");
                        break;
                    case "2":
                        callTime.setText("上午");
                        break;
                    case "3":
                        callTime.setText("下午");
                        break;
                    case "4":
                        callTime.setText("周末");
                        break;
                    case "5":
                        callTime.setText("中午");
                        break;
                    case "6":
                        callTime.setText("晚上");
                        break;
                }
                break;
            case "2":
                httpMap.put("source", bean.getValue());
                findViewById(R.id.ll_detail).setVisibility("1".equals(bean.getValue()) ? View.VISIBLE : View.GONE);
                switch (bean.getValue()) {
                    case "0":
                        from.setText("无");
                        break;
                    case "1":
                        from.setText("朋友");
                        break;
                    case "2":
                        from.setText("电话");
                        break;
                    case "3":
                        from.setText("进店");
                        break;
                    case "4":
                        from.setText("外拓");
                        break;
                    case "5":
                        from.setText("再购");
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning here stops data from being read when it may be null.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case 1001:
                // Any non-cancelled result for 1001 replaces all three ID card fields, with null
                // where an extra is absent. The label shows the number when there is one,
                // otherwise the uploaded label when a front image is present, and otherwise keeps
                // its old text.
                String idnumber = data.getStringExtra("idnumber");
                String frontUrl = data.getStringExtra("frontUrl");
                String backUrl = data.getStringExtra("backUrl");
                // The locals shadow the fields, so the qualified this is needed to assign the
                // fields.
                CustomDetailsActivity.this.idnumber = idnumber;
                CustomDetailsActivity.this.frontUrl = frontUrl;
                CustomDetailsActivity.this.backUrl = backUrl;
                if (!TextUtils.isEmpty(idnumber))
                    idnumberText.setText(idnumber);
                else if (!TextUtils.isEmpty(frontUrl))
                    idnumberText.setText("已上传");
                break;
        }
    }
}
