/*
 * Lists service providers of one kind for a province and city, and returns the one the user taps
 * to the calling screen. The "type" extra picks the kind, the title and the result code. The
 * region comes first from the logged-in user's store after a fresh profile fetch, and later from
 * an address picker. Both paths set the province and city fields and then call httpGet, which
 * refills the shared beanList that the adapter renders. A tap puts the item's id and name in the
 * result intent and finishes.
 */
package com.cytenix.fxcar.custom;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.AddressBean;
import com.cytenix.fxcar.bean.GarageBean;
import com.cytenix.fxcar.bean.ServicerBean;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.AddressUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class InsureChoiceActivity extends BaseTitleActivity<HPresenter> {


    @BindView(R.id.main_list)
    RecyclerView mainList;
    private BaseQuickAdapter mainAdapter;

    /**
     * The adapter holds this same list instance, so httpGet changes its contents in place instead
     * of replacing it.
     */
    List<ServicerBean> beanList = new ArrayList<>();


    @BindView(R.id.tv_tip)
    TextView addressText;
    private AddressUtil addressUtil;

    /**
     * Region codes sent to the servicer request; they stay empty until the profile or the picker
     * supplies them.
     */
    private String province = "";
    private String city = "";

    /**
     * Provider kind: "1", "2" or "3"; also chooses the row layout and the result code.
     */
    private String type="";
    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_insure_choice;
    }

    @Override
    public void initView() {
        setBackButton();
        // Replaced by the switch below for types "1" to "3"; any other non-empty type, such as
        // "4", keeps this title.
        setTitle("保险公司");
        try {
            type=getIntent().getStringExtra("type");
        }catch (Exception e){
            e.printStackTrace();
        }
        // A missing or empty extra falls back to "1", the insurance kind.
        if(TextUtils.isEmpty(type)){
            type="1";
        }

        switch (type){
            case "1":
                setTitle("保险服务商");
                break;
            case "2":
                setTitle("完税服务商");
                break;
            case "3":
                setTitle("上牌服务商");
                break;
        }
        mainList.setLayoutManager(new LinearLayoutManager(mContext));

        mainAdapter = new BaseQuickAdapter<ServicerBean, BaseViewHolder>(R.layout.item_insure_choice_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, ServicerBean item) {
                helper.setText(R.id.tv_tip, item.getName());
                // Only type "1" shows the two cross-region flags; for example isInsurance "1" and
                // isBusiness "0" yield a line saying compulsory cover can cross regions and
                // commercial cover cannot.
                if("1".equals(type)) {
                    String s = "交强险-" + ("1".equals(item.getIsInsurance()) ? "可跨区" : "不可跨区") + "　|　商业险-" + ("1".equals(item.getIsBusiness()) ? "可跨区" : "不可跨区");
                    helper.setText(R.id.tv_context, s);
                }else {
                    // Other types hide the second line and give the name and arrow a 20dp bottom
                    // padding to fill the row.
                    helper.getView(R.id.tv_context).setVisibility(View.GONE);
                    TextView textView=helper.getView(R.id.tv_tip);
                    textView.setPadding(textView.getPaddingLeft(),textView.getPaddingTop(),textView.getPaddingRight(),ConvertUtils.dp2px(20));
                    ImageView imageView=helper.getView(R.id.iv_into);
                    imageView.setPadding(imageView.getPaddingLeft(),imageView.getPaddingTop(),imageView.getPaddingRight(),ConvertUtils.dp2px(20));
                }

                // Only the last row gets the rounded-bottom background and no divider. With 3
                // items, position 2 matches, and positions 0 and 1 get a white background and a
                // visible divider. Both branches set both properties, because recycled holders
                // keep the previous row's state.
                if(helper.getAdapterPosition()==beanList.size()-1){
                    helper.getView(R.id.cl_layout).setBackground(getDrawable(R.drawable.rect_white_bottom_radius_10dp));
                    helper.getView(R.id.fl_line).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.cl_layout).setBackgroundColor(getResources().getColor(R.color.white));
                    helper.getView(R.id.fl_line).setVisibility(View.VISIBLE);
                }
            }
        };

        mainAdapter.setOnItemClickListener((adapter, view, position) -> {


            Intent intent = new Intent();
            intent.putExtra("id", beanList.get(position).getId());
            intent.putExtra("name", beanList.get(position).getName());
            // The result code tells the caller which kind was chosen: 1004, 1005 or 1006. For an
            // unrecognised type no result is set before finish.
            switch (type){
                case "1":
                    setResult(1004, intent);
                    break;
                case "2":
                    setResult(1005, intent);
                    break;
                case "3":
                    setResult(1006, intent);
                    break;
            }

            finish();
        });
        // Shown while beanList is empty, including before the first response arrives.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);


        addressUtil = AddressUtil.getInstance();
        addressUtil.init(this, (options1, option2, options3, v) -> {
            // options1 indexes the province and option2 a city within it; the text joins the two
            // names.
            addressText.setText(addressUtil.pList.get(options1).getName() + addressUtil.clist.get(options1).get(option2).getName());
            province = addressUtil.pList.get(options1).getCode();
            city = addressUtil.clist.get(options1).get(option2).getCode();

            httpGet();
        });
        // Overwrites the session user's name, phone, sex, avatar and store with server values
        // before reading the store's region from the session.
        mPresenter.mRxManager.add(mPresenter.mModel.userProfile(), new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject o) {
                UserBean userBean = LoginSession.getLoginSession().getLoginedUser();
                // The username, phone, sex and avatar may be JSON null; a null one is stored as an
                // empty string.
                if (!o.get("username").isJsonNull()) {
                    userBean.setUserName(o.get("username").getAsString());
                } else {
                    userBean.setUserName("");
                }

                userBean.setPhone(o.get("phone").isJsonNull() ? "" : o.get("phone").getAsString());
                userBean.setSex(o.get("sex").isJsonNull() ? "" : o.get("sex").getAsString());
                userBean.setAvatar(o.get("avatar").isJsonNull() ? "" : o.get("avatar").getAsString());

                // Gson maps the whole "store" object onto GarageInfoBean.
                userBean.setStore(new Gson().fromJson(o.get("store"), GarageBean.GarageInfoBean.class));

                LoginSession.getLoginSession().setsLoginSession(userBean);

                // When the store or its region is missing, the exception is caught and province
                // and city keep their previous values; httpGet still runs with them.
                try {
                    addressText.setText(LoginSession.getLoginSession().getLoginedUser().getStore().getRegionProvinceName() + LoginSession.getLoginSession().getLoginedUser().getStore().getRegionCityName());
                    province = LoginSession.getLoginSession().getLoginedUser().getStore().getRegionProvince();
                    city = LoginSession.getLoginSession().getLoginedUser().getStore().getRegionCity();

                }catch (Exception e){
                    e.printStackTrace();
                }

                httpGet();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reads type, province and city when called, so each call fetches for the region most recently
     * chosen.
     */
    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.servicer(type, province, city), new SimpleSubscriber<List<ServicerBean>>(mContext) {
            @Override
            public void onNext(List<ServicerBean> list) {
                beanList.clear();
                beanList.addAll(list);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainList.getLayoutParams();
                // An empty result stretches the list to fill its parent so the empty view has
                // room; a non-empty one wraps the rows.
                if (beanList.size() != 0) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Tapping the region row opens the address picker; its callback refetches the list.
     */
    @OnClick({R.id.ll_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_layout:
                addressUtil.openAddressByAddress();
                break;
        }
    }
}
