/*
 * Shows the car models of one series grouped under headings, and passes the tapped model to the
 * screen named by the caller. initView reads its settings from the launching Intent (factoryName,
 * carName, seriesId, isAll, type), sets up the list, then requests either seriesCars or carList
 * depending on isAll. Each key of the response map becomes a group heading, and its value is
 * parsed into CarInfoBean rows stored in beanList, which the adapter renders. Tapping a row starts
 * the activity whose class name came in the "type" extra, then closes this one.
 */
package com.cytenix.fxcar.choice;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CarBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceCarActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    private BaseQuickAdapter mainAdapter;//列表适配器
    /**
     * Backing list handed to the adapter by reference, so the response handlers clear and refill
     * this same instance rather than replacing it, and then call notifyDataSetChanged.
     */
    List<MultiItemBeanEx> beanList = new ArrayList<>();

    /**
     * Taken from the "isAll" extra (default false); it decides which request fills the list.
     */
    private boolean isAll = false;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("选择车型");
        try {
            TextView tv_name = (TextView) findViewById(R.id.tv_name);
            tv_name.setText(getIntent().getStringExtra("factoryName") + "　>　" + getIntent().getStringExtra("carName"));
        } catch (Exception e) {

        }
        isAll = getIntent().getBooleanExtra("isAll", false);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // A 10dp transparent divider is used only as vertical spacing between groups.
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(10), getResources().getColor(R.color.transparent)));
        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx bean) {
                CarBean bean1 = (CarBean) bean.getBean();

                TextView tv_tip = helper.getView(R.id.tv_tip);
                tv_tip.setText(bean1.getTipName());

                LinearLayout ll_layout = helper.getView(R.id.ll_layout);
                // Holders are recycled, so the rows from a previously bound group must be removed
                // before this group's rows are added.
                ll_layout.removeAllViews();
                for (CarBean.CarInfoBean infoBean : bean1.getCarInfoList()) {
                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_choice_car_info_list, null, false);
                    ImageLoader.getInstance().displayImageByAll(mContext, infoBean.getLogo(), (ImageView) view1.findViewById(R.id.iv_head), R.mipmap.icon_car_ser_error);
                    TextView _tv_tip = view1.findViewById(R.id.tv_tip);
                    _tv_tip.setText(infoBean.getCarName());
                    _tv_tip.setTextSize(16);
                    TextView tv_price = (TextView) view1.findViewById(R.id.tv_price);
                    tv_price.setText(infoBean.getPrice() + "万");
                    ll_layout.addView(view1);

                    // An empty 15dp spacer follows every model row, including the last one in the
                    // group.
                    FrameLayout frameLayout = new FrameLayout(mContext);
                    frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT
                            , ConvertUtils.dp2px(15)));
                    ll_layout.addView(frameLayout);
                    view1.setOnClickListener(view -> {
                        try {
                            // The target class is loaded from the "type" extra by name; if it is
                            // missing or unknown, the exception is caught and the tap only prints
                            // a stack trace.
                            Intent intent = new Intent(mContext, Class.forName(getIntent().getStringExtra("type")));
                            intent.putExtra("carInfoBean", infoBean);
                            intent.putExtra("carName",getIntent().getStringExtra("carName"));
                            startActivity(intent);
                            // Closing here takes this picker off the back stack, so Back from the
                            // target screen does not return to it.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        // Both requests take seriesId, with null turned into "" by null2Length0, and both handlers
        // build the groups the same way.
        if (isAll)
            mPresenter.mRxManager.add(mPresenter.mModel.seriesCars(StringUtils.null2Length0(getIntent().getStringExtra("seriesId"))), new SimpleSubscriber<Map<String, Object>>() {
                @Override
                public void onNext(Map<String, Object> stringObjectMap) {
                    beanList.clear();
                    // One group per key, in the map's iteration order.
                    for (String key : stringObjectMap.keySet()) {
                        CarBean bean = new CarBean();
                        bean.setTipName(key);
                        Gson gson = new Gson();
                        // The value is typed only as Object, so it is written back to JSON and
                        // read again with a TypeToken to get a typed List<CarInfoBean>.
                        List<CarBean.CarInfoBean> lis = gson.fromJson(gson.toJson(stringObjectMap.get(key)), new TypeToken<List<CarBean.CarInfoBean>>() {
                        }.getType());
                        bean.setCarInfoList(lis);
                        beanList.add(new MultiItemBeanEx(R.layout.item_choice_car).setBean(bean));
                    }
                    mainAdapter.notifyDataSetChanged();
                }
            });
        else
            mPresenter.mRxManager.add(mPresenter.mModel.carList(StringUtils.null2Length0(getIntent().getStringExtra("seriesId"))), new SimpleSubscriber<Map<String, Object>>() {
                @Override
                public void onNext(Map<String, Object> stringObjectMap) {
                    beanList.clear();
                    for (String key : stringObjectMap.keySet()) {
                        CarBean bean = new CarBean();
                        bean.setTipName(key);
                        Gson gson = new Gson();
                        List<CarBean.CarInfoBean> lis = gson.fromJson(gson.toJson(stringObjectMap.get(key)), new TypeToken<List<CarBean.CarInfoBean>>() {
                        }.getType());
                        bean.setCarInfoList(lis);
                        beanList.add(new MultiItemBeanEx(R.layout.item_choice_car).setBean(bean));
                    }
                    mainAdapter.notifyDataSetChanged();
                }
            });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_choice_car;
    }
}
