/*
 * Edits the buyer of an order, either a person or a company, and saves it to the server. initView
 * fills the form from the IntentionBean extra and picks the visible section by buyer type; after
 * that, the person/company radio group switches the sections. Certificate data lives in fields
 * rather than views. The ID card and business licence upload screens return it through
 * onActivityResult under request codes 1001 and 1002. httpPost reads those fields together with
 * the form when confirm is pressed, and a successful save closes the screen.
 */
package com.cytenix.fxcar.buycar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.AddressBean;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.AddressUtil;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.SimpleSubscriber;

/**
 * 购车人信息（编辑）。"orderNo" 订单号，IntentionBean 为当前登记信息；个人与企业两种购车人。
 */
public class BuyPersonInfoActivity extends BaseTitleActivity<HPresenter> {
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.rg_sex)
    RadioGroup sexRadio;
    @BindView(R.id.et_person_name)
    EditText personName;
    @BindView(R.id.et_work_name)
    EditText workName;
    @BindView(R.id.tv_work_context)
    EditText workEdit;
    @BindView(R.id.et_phone)
    EditText phoneEdit;
    @BindView(R.id.et_wechat)
    EditText wechatEdit;
    @BindView(R.id.tv_address_context)
    EditText addressEdit;
    @BindView(R.id.tv_idnumber_tip)
    TextView idnumberText;
    @BindView(R.id.tv_business_tip)
    EditText businessText;
    @BindView(R.id.tv_address_name)
    EditText addressName;

    private AddressUtil addressUtil;
    /**
     * Province, city and county codes joined with no separator. It stays null until the user picks
     * from the address picker, and only then is it sent.
     */
    private String addressCode;
    /**
     * 个人购车人的身份证
     */
    private String idnumber = "", frontUrl = "", backUrl = "";
    /**
     * 企业购车人的营业执照
     */
    private String businessNumber = "", businessUrl = "";

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_buy_person_info;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("购车人信息");
        // The listener is set before the check further down so that check can already toggle the
        // sections.
        mainRadio.setOnCheckedChangeListener((group, checkedId) -> changeType(checkedId == R.id.rb_business));

        IntentionBean bean = (IntentionBean) getIntent().getSerializableExtra(IntentionBean.class.getName());
        if (bean != null) {
            // 企业购车人：名称为企业名称，证件号为信用代码，正面图为营业执照
            if ("2".equals(bean.getBuyerType())) {
                workName.setText(bean.getName());
                businessNumber = emptyIfNull(bean.getIdNumber());
                businessUrl = emptyIfNull(bean.getFrontUrl());
                // Shows the number if there is one; otherwise it shows the uploaded mark if only
                // an image URL exists, and otherwise nothing. For example, an empty number with a
                // front URL set gives '已上传'.
                businessText.setText(TextUtils.isEmpty(businessNumber) ? TextUtils.isEmpty(businessUrl) ? "" : "已上传" : businessNumber);
            } else {
                personName.setText(bean.getName());
                idnumber = emptyIfNull(bean.getIdNumber());
                frontUrl = emptyIfNull(bean.getFrontUrl());
                backUrl = emptyIfNull(bean.getBackUrl());
                idnumberText.setText(TextUtils.isEmpty(idnumber) ? TextUtils.isEmpty(frontUrl) ? "" : "已上传" : idnumber);
            }
            // Sex code 1 checks the first radio button and 2 checks the second. Any other value
            // leaves neither checked, and httpPost then omits sex.
            if ("1".equals(bean.getSex())) {
                sexRadio.check(R.id.radio_button_first);
            } else if ("2".equals(bean.getSex())) {
                sexRadio.check(R.id.radio_button_second);
            }
            phoneEdit.setText(bean.getPhone());
            wechatEdit.setText(bean.getWechat());
            workEdit.setText(bean.getWorkUnit());
            addressName.setText(bean.getAddressName());
            addressEdit.setText(bean.getAddress());
        }
        // Buyer type 2 means company; a missing bean or any other type falls back to person.
        mainRadio.check(bean != null && "2".equals(bean.getBuyerType()) ? R.id.rb_business : R.id.rb_person);
        // Called directly because RadioGroup.check does not fire the listener when that button is
        // already checked, and in that case the sections would keep their current visibility.
        changeType(mainRadio.getCheckedRadioButtonId() == R.id.rb_business);

        addressUtil = AddressUtil.getInstance();
        // The three indices select a province, then a city within it, then a county within that
        // city, from AddressUtil's nested lists. For example, (2, 0, 5) reads pList[2],
        // clist[2][0] and alist[2][0][5].
        addressUtil.init(this, (options1, option2, options3, v) -> {
            AddressBean provinces = addressUtil.pList.get(options1);
            AddressBean city = addressUtil.clist.get(options1).get(option2);
            AddressBean county = addressUtil.alist.get(options1).get(option2).get(options3);
            addressName.setText(provinces.getName() + city.getName() + county.getName());
            addressCode = provinces.getCode() + city.getCode() + county.getCode();
        });
        addressName.setOnClickListener(v -> addressUtil.openAddress());
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    private void changeType(boolean isBusiness) {
        findViewById(R.id.ll_person).setVisibility(isBusiness ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_business).setVisibility(isBusiness ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ll_idcard_upload, R.id.ll_business_upload, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_idcard_upload:
                Intent intent = new Intent(mContext, IDCardUploadActivity.class);
                // type 0：买家身份证，由上传页保存到订单
                intent.putExtra("type", 0);
                // The order number is forwarded so the upload screen saves to the same order.
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                intent.putExtra("frontUrl", frontUrl);
                intent.putExtra("backUrl", backUrl);
                intent.putExtra("idnumber", idnumber);
                // The current values are passed in so the upload screen opens with what is already
                // stored; 1001 routes the reply to the ID-card fields.
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_business_upload:
                Intent intent1 = new Intent(mContext, BusinessUploadActivity.class);
                intent1.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                intent1.putExtra("frontUrl", businessUrl);
                intent1.putExtra("idnumber", businessNumber);
                startActivityForResult(intent1, 1002);
                break;
            case R.id.confirm:
                httpPost();
                break;
        }
    }

    private void httpPost() {
        boolean isBusiness = mainRadio.getCheckedRadioButtonId() == R.id.rb_business;
        HttpMap map = HttpMap.init();
        map.put("order_no", getIntent().getStringExtra("orderNo"));
        // type is 2 for every save from this screen; buyer_type follows the radio choice, 2 for
        // company and 1 for person.
        map.put("type", "2");
        map.put("buyer_type", isBusiness ? "2" : "1");
        if (isBusiness) {
            // The company path requires only a name; phone, sex and the other contact fields are
            // not sent for a company.
            if (TextUtils.isEmpty(workName.getText().toString().trim())) {
                ToastUtils.showShort("请输入企业名称");
                return;
            }
            map.put("name", workName.getText().toString().trim());
            map.put("id_card_url_1", businessUrl);
            // A company has a single licence image, so the second image slot is sent empty.
            map.put("id_card_url_2", "");
            map.put("id_number", businessNumber);
        } else {
            if (TextUtils.isEmpty(personName.getText().toString().trim())) {
                ToastUtils.showShort("请输入姓名");
                return;
            }
            // The phone is checked with RegexUtils' simple mobile pattern, and a failed check
            // returns before any request is built.
            if (!RegexUtils.isMobileSimple(phoneEdit.getText().toString().trim())) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            map.put("name", personName.getText().toString().trim());
            if (sexRadio.getCheckedRadioButtonId() != -1)
                map.put("sex", sexRadio.getCheckedRadioButtonId() == R.id.radio_button_first ? "1" : "2");
            map.put("phone", phoneEdit.getText().toString().trim());
            map.put("wechat", wechatEdit.getText().toString().trim());
            map.put("work_unit", workEdit.getText().toString().trim());
            map.put("address", addressEdit.getText().toString().trim());
            map.put("address_name", addressName.getText().toString().trim());
            if (addressCode != null)
                map.put("address_code", addressCode);
            map.put("id_card_url_1", frontUrl);
            map.put("id_card_url_2", backUrl);
            map.put("id_number", idnumber);
        }
        // The request is registered with the presenter's RxManager; the success toast and finish
        // run only from onNext.
        mPresenter.mRxManager.add(mPresenter.mModel.saveBuyer(map), new SimpleSubscriber(mContext) {
            @Override
            public void onNext(Object o) {
                ToastUtils.showShort("保存成功");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled upload screen or a missing result leaves the stored certificate data
        // unchanged.
        if (resultCode == RESULT_CANCELED || data == null) return;
        switch (requestCode) {
            case 1001:
                idnumber = emptyIfNull(data.getStringExtra("idnumber"));
                frontUrl = emptyIfNull(data.getStringExtra("frontUrl"));
                backUrl = emptyIfNull(data.getStringExtra("backUrl"));
                idnumberText.setText(TextUtils.isEmpty(idnumber) ? TextUtils.isEmpty(frontUrl) ? "" : "已上传" : idnumber);
                break;
            case 1002:
                // The licence screen reuses the extra names idnumber and frontUrl for the credit
                // code and the licence image.
                businessNumber = emptyIfNull(data.getStringExtra("idnumber"));
                businessUrl = emptyIfNull(data.getStringExtra("frontUrl"));
                businessText.setText(TextUtils.isEmpty(businessNumber) ? TextUtils.isEmpty(businessUrl) ? "" : "已上传" : businessNumber);
                break;
        }
    }
}
