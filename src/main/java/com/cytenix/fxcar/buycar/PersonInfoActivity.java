/*
 * Fills a read-only buyer details screen from an IntentionBean passed in the launching Intent,
 * keyed by the bean class's name. initView picks one of two panels by buyer type and fills its
 * text rows. It hides rows whose source value is empty and loads remote images through
 * ImageLoader. The bean is kept in a field so that onClick, wired up by
 * PersonInfoActivity_ViewBinding, can later open the front or back image URL in a PhotoDialog.
 */
package com.cytenix.fxcar.buycar;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.widget.PhotoDialog;

public class PersonInfoActivity extends BaseTitleActivity {
    /**
     * Set in initView and read again by onClick for the card image URLs, so taps depend on
     * initView having stored it.
     */
    private IntentionBean intentionBean;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is supplied; this screen makes no requests of its own and only shows what
        // the Intent carried.
        return null;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("购车人信息");
        try {
            intentionBean = (IntentionBean) getIntent().getSerializableExtra(IntentionBean.class.getName());
            // Only the exact string "1" selects the ll_person panel. Any other buyer type falls to
            // the ll_work branch, including null, because "1".equals(null) is false.
            if ("1".equals(intentionBean.getBuyerType())) {
                findViewById(R.id.ll_person).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_work).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_name)).setText(intentionBean.getName());
                ((TextView) findViewById(R.id.tv_sex)).setText(intentionBean.getSexText());
                ((TextView) findViewById(R.id.tv_phone)).setText(intentionBean.getPhone());
                ((TextView) findViewById(R.id.tv_wechat)).setText(intentionBean.getWechat());
                // The ID number row is collapsed with GONE rather than left blank, so an empty or
                // null number takes no space.
                if (TextUtils.isEmpty(intentionBean.getIdNumber())){
                    findViewById(R.id.ll_idnumber).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.ll_idnumber).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_idnumber)).setText(intentionBean.getIdNumber());
                }
                // The front and back card images are shown or hidden together, decided by the
                // front URL alone; the back URL is loaded whenever the front one is non-empty.
                if (TextUtils.isEmpty(intentionBean.getFrontUrl())) {
                    findViewById(R.id.ll_idcard).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_idcard).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImageByAll(mContext, intentionBean.getFrontUrl(), (ImageView) findViewById(R.id.iv_idcard_front));
                    ImageLoader.getInstance().displayImageByAll(mContext, intentionBean.getBackUrl(), (ImageView) findViewById(R.id.iv_idcard_back));
                }
                ((TextView) findViewById(R.id.tv_work)).setText(intentionBean.getWorkUnit());
                ((TextView) findViewById(R.id.tv_address)).setText(intentionBean.getAddressName() + " " + intentionBean.getAddress());
            } else {
                // In this branch the same name and ID number getters feed the tv_work_* rows, and
                // the front URL feeds the single picture inside ll_business.
                findViewById(R.id.ll_person).setVisibility(View.GONE);
                findViewById(R.id.ll_work).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_work_name)).setText(intentionBean.getName());
                ((TextView) findViewById(R.id.tv_work_numb)).setText(intentionBean.getIdNumber());
                if (TextUtils.isEmpty(intentionBean.getFrontUrl())) {
                    findViewById(R.id.ll_business).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_business).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImageByAll(mContext, intentionBean.getFrontUrl(), (ImageView) findViewById(R.id.iv_image_front));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the two card images are clickable; the binding class gives these ids debounced
     * listeners that forward each tap here.
     */
    @OnClick({R.id.iv_idcard_front, R.id.iv_idcard_back})
    public void onClick(View v) {
        // Chooses which stored URL to show by the tapped view's id; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_idcard_front:
                new PhotoDialog(intentionBean.getFrontUrl()).show(getSupportFragmentManager());
                break;
            case R.id.iv_idcard_back:
                new PhotoDialog(intentionBean.getBackUrl()).show(getSupportFragmentManager());
                break;
        }
    }
}
