/*
 * Runs the home tab. It builds eight fixed menu entries, pages them through MainAdapter, and fills
 * the message panel, the focus image and the monthly sales figures from the presenter's index
 * call. initView builds the entries before creating the adapter, then makes the first request.
 * Each later resume repeats the request so the figures refresh.
 */
package com.cytenix.fxcar.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseFragment;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MainBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.user.MessageActivity;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment<HPresenter> {
    @BindView(R.id.vp_main)
    ViewPager mainPager;
    @BindView(R.id.tv_message_num)
    TextView messageNum;
    @BindView(R.id.tv_message)
    TextView messageText;
    @BindView(R.id.tv_message_time)
    TextView messageTime;
    @BindView(R.id.iv_image)
    ImageView imageView;
    /**
     * The menu entries, filled by initBean.
     */
    List<MainBean> beanList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    protected void initView() {
        // initBean has to run first because MainAdapter copies the entries and fixes its count in
        // its constructor; anything added afterwards would not appear.
        initBean();
        mainPager.setAdapter(new MainAdapter(mContext, beanList));
        httpGet();
    }

    /**
     * tv_title is bound here, but the switch has no case for it, so tapping it does nothing.
     */
    @OnClick({R.id.tv_title, R.id.iv_add, R.id.ll_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                new MainBarDialog().show(getFragmentManager());
                break;
            case R.id.ll_message:
                startActivity(new Intent(mContext, MessageActivity.class));
                break;
        }
    }

    /**
     * Eight entries fill exactly one MainAdapter page. The third argument is the type string that
     * MainAdapter's click switch matches.
     */
    private void initBean() {
        beanList.add(new MainBean("icon_custom", "客户", "kehu"));
        beanList.add(new MainBean("icon_garage", "车库", "cheku"));
        beanList.add(new MainBean("icon_car_search", "车型查询", "chexingchaxun"));
        beanList.add(new MainBean("icon_order", "订单", "dingdan"));
        beanList.add(new MainBean("icon_approval", "审批反馈", "shenpifankui"));
        beanList.add(new MainBean("icon_phone", "回访", "huifang"));
        beanList.add(new MainBean("icon_maintain", "预约保养", "yuyuebaoyang"));
        beanList.add(new MainBean("icon_test_drive", "预约试驾", "yuyueshijia"));


    }

    private void httpGet() {
        // The subscription is registered with the presenter's mRxManager, and onNext receives the
        // index response as a JSON object.
        mPresenter.mRxManager.add(mPresenter.mModel.index(), new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject JsonObject) {
                // The message panel is shown only when "message" is a JSON object; any other value
                // hides it.
                if (JsonObject.get("message").isJsonObject()) {
                    JsonObject message = JsonObject.get("message").getAsJsonObject();
                    messageText.setText(message.get("msg").getAsString());
                    messageTime.setText(message.get("time").getAsString());
                    messageNum.setText(message.get("is_new").getAsString());
                    getView().findViewById(R.id.ll_message).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.ll_message).setVisibility(View.GONE);
                }
                // The focus image is read on every response, whether or not a message is present.
                ImageLoader.getInstance().displayImageByAll(mContext, JsonObject.get("focus_image").getAsString(), imageView);
                // When "sale_report" is not an object, the four report labels keep whatever text
                // they had before.
                if (JsonObject.get("sale_report").isJsonObject()) {
                    JsonObject report = JsonObject.get("sale_report").getAsJsonObject();
                    ((TextView) getView().findViewById(R.id.tv_context_1)).setText(report.get("month_customer").getAsString());
                    ((TextView) getView().findViewById(R.id.tv_context_2)).setText(report.get("month_intention").getAsString());
                    ((TextView) getView().findViewById(R.id.tv_context_3)).setText(report.get("month_order").getAsString());
                    ((TextView) getView().findViewById(R.id.tv_context_4)).setText(report.get("month_amount").getAsString());

                }
            }
        });
    }


    @Override
    protected void setNoFirstResume() {
        super.setNoFirstResume();
        Log.d("ceshi", "刷新首页");
        httpGet();
    }
}
