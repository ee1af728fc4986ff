/*
 * Shows one check-car confirmation card for the record whose id arrives in the "id" intent extra.
 * initView sets up the title and an empty list, then requests checkCarInfo. When the result
 * arrives it is kept in verificationBean, its text goes into the header, and one item is added so
 * the adapter renders the card. The card's convert reads verificationBean directly, so the card
 * can exist only after that field is set. Pull-to-refresh is turned off, so the data loads once
 * per initView.
 */
package com.cytenix.fxcar.buycar.progress;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.VerificationBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class VerificationConfirmActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private MultiItemAdapter mainAdapter;
    private List<MultiItemBeanEx> beanList = new ArrayList<>();
    /**
     * Holds the loaded result; it is null until onNext runs, and the adapter's convert reads it
     * for every field of the card.
     */
    private VerificationBean verificationBean;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("客户验车");
        ((TextView) findViewById(R.id.tv_tip)).setText("客户验车：");
        // The shared layout contains a SwipeRefreshLayout, but this screen has no reload path, so
        // the gesture is disabled.
        mainRefresh.setEnabled(false);

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // The item type is the layout resource id stored in MultiItemBeanEx, so the switch below
        // matches R.layout.item_verification_confirm; any other type gets only the rendering done
        // by super.convert.
        mainAdapter = new MultiItemAdapter(beanList){
            @Override
            protected void convert(BaseViewHolder holder, MultiItemBeanEx item) {
                super.convert(holder, item);
                switch (item.getItemType()) {
                    case R.layout.item_verification_confirm:
                        ImageLoader.getInstance().displayImageByAll(mContext, verificationBean.getLogo(), (ImageView) holder.getView(R.id.iv_head));
                        ((TextView) holder.getView(R.id.tv_name)).setText(verificationBean.getSeriesName());
                        ((TextView) holder.getView(R.id.tv_car_name)).setText(verificationBean.getName());
                        ((TextView) holder.getView(R.id.tv_engine_no)).setText(verificationBean.getEngineNo());
                        ((TextView) holder.getView(R.id.tv_chassis_number)).setText(verificationBean.getChassisNumber());
                        // Any exception in this block, such as one from a null check-car record,
                        // is caught and dropped; fields set after the failing call keep whatever
                        // the layout shows.
                        try {
                            ((TextView) holder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy-MM-dd", verificationBean.getCheckCarData().getConfirmDate()));
                            ImageLoader.getInstance().displayImageByAll(mContext, verificationBean.getCheckCarData().getConfirmBillUrl(), (ImageView) holder.getView(R.id.iv_image));
                            // A tap opens a PhotoDialog with the same confirm-bill URL that was
                            // loaded into the thumbnail.
                            holder.getView(R.id.iv_image).setOnClickListener(view -> {
                                PhotoDialog photoDialog = new PhotoDialog(verificationBean.getCheckCarData().getConfirmBillUrl());
                                photoDialog.show(getSupportFragmentManager());
                            });
                            ((TextView) holder.getView(R.id.tv_context_3)).setText(verificationBean.getCheckCarData().getRemark());
                        }catch (Exception e){}
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        mPresenter.mRxManager.add(mPresenter.mModel.checkCarInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<VerificationBean>(mContext) {
            @Override
            public void onNext(VerificationBean verificationBean) {
                // The field must be assigned before the item is added and the adapter notified,
                // because convert reads it while binding the card.
                VerificationConfirmActivity.this.verificationBean = verificationBean;
                ((TextView) findViewById(R.id.tv_context)).setText(verificationBean.getCheckCarText());

                beanList.add(new MultiItemBeanEx(R.layout.item_verification_confirm));
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_intention_register;
    }
}
