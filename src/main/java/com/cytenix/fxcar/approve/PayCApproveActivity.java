/*
 * Shows one payment or receipt voucher, selected by the "type" extra ("pay" or "receive") and
 * fetched by the "idApprove" extra. httpGet runs on onStart and on pull-to-refresh. Its onNext
 * keeps the raw JSON in object and rebuilds the rows: the info card always, and the review button
 * when is_check is 1. initPayInfo reads every value from object by key. It sets the labels for the
 * type, colours the status, adds the rejection details for status 3, and shows the attachment
 * either as an image preview or as a download link.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ApproveBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayCApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    /**
     * Raw response; it must be set before rows are added, because initPayInfo reads its keys when
     * each card binds.
     */
    private JsonObject object;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        // Only "pay" and "receive" set a title; any other value leaves the title unchanged.
        switch (getIntent().getStringExtra("type")) {
            case "pay":
                setTitle("付款单");
                break;
            case "receive":
                setTitle("收款单");
                break;
        }
        setBackButton();
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(0, ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Holders are kept out of recycling, so the listeners and images set here stay
                // with this row.
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_pay_info:
                        initPayInfo(helper);
                        break;
                    case R.layout.item_confirm_button:
                        NormalUtil.setNormalButtonText((Button) helper.getView(R.id.confirm), "审核");
                        // Opens ApproveActivity with this screen's approval id (0 when absent) and
                        // type, then closes this screen.
                        helper.getView(R.id.confirm).setOnClickListener(v -> {
                            Intent intent = new Intent(mContext,ApproveActivity.class);
                            intent.putExtra("id",getIntent().getIntExtra("idApprove",0));
                            intent.putExtra("type",getIntent().getStringExtra("typeApprove"));
                            startActivity(intent);
                            finish();
                        });
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
    }

    private void initPayInfo(BaseViewHolder helper) {
        // Swaps the card's labels between the payment and receipt wording; other types keep the
        // labels from the layout.
        switch (getIntent().getStringExtra("type")) {
            case "pay":
                ((TextView) helper.getView(R.id.tv_tip)).setText("付款单：");
                ((TextView) helper.getView(R.id.tv_title)).setText("  付款信息");
                ((TextView) helper.getView(R.id.tv_tip_1)).setText("付款单号：");
                ((TextView) helper.getView(R.id.tv_tip_10)).setText("付款凭证：");
                break;
            case "receive":
                ((TextView) helper.getView(R.id.tv_tip)).setText("收款单：");
                ((TextView) helper.getView(R.id.tv_title)).setText("  收款信息");
                ((TextView) helper.getView(R.id.tv_tip_1)).setText("收款单号：");
                ((TextView) helper.getView(R.id.tv_tip_10)).setText("收款凭证：");
                break;
            default:
                break;
        }
        switch (object.get("status").getAsInt()) {//0 待审核 1 待确认 2 已确认 3 已驳回
            case 0:
                ((TextView) helper.getView(R.id.tv_context)).setText("待审核");
                ((TextView) helper.getView(R.id.tv_context)).setTextColor(getResources().getColor(R.color.blue));
                helper.getView(R.id.tv_detail).setVisibility(View.GONE);
                break;
            case 1:
                ((TextView) helper.getView(R.id.tv_context)).setText("待确认");
                ((TextView) helper.getView(R.id.tv_context)).setTextColor(getResources().getColor(R.color.blue));
                helper.getView(R.id.tv_detail).setVisibility(View.GONE);
                break;
            case 2:
                ((TextView) helper.getView(R.id.tv_context)).setText("已确认");
                ((TextView) helper.getView(R.id.tv_context)).setTextColor(getResources().getColor(R.color.green));
                helper.getView(R.id.tv_detail).setVisibility(View.GONE);
                break;
            case 3:
                ((TextView) helper.getView(R.id.tv_context)).setText("已驳回");
                ((TextView) helper.getView(R.id.tv_context)).setTextColor(getResources().getColor(R.color.red));
                // Only a rejected voucher shows the detail line; every other status hides it.
                helper.getView(R.id.tv_detail).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_detail)).setText("已驳回");
                // The "check" field holds a JSON string, which is parsed again into an
                // ApproveBean.
                ApproveBean approveBean = new Gson().fromJson(object.get("check").getAsString(), ApproveBean.class);
                ((TextView) helper.getView(R.id.tv_detail)).setText(approveBean.getReason() + "　" + "审核人：" + approveBean.getUsername() + "　" + approveBean.getPhone());
                break;
            default:
                break;
        }
        ((TextView) helper.getView(R.id.tv_context_1)).setText(object.get("pay_receive_no").getAsString());
        ((TextView) helper.getView(R.id.tv_context_2)).setText(object.get("pay_no").getAsString());
        ((TextView) helper.getView(R.id.tv_context_3)).setText(object.get("content").getAsString());
        ((TextView) helper.getView(R.id.tv_context_4)).setText(object.get("order_no").getAsString());
        ((TextView) helper.getView(R.id.tv_context_5)).setText(object.get("pay_time").getAsString());
        ((TextView) helper.getView(R.id.tv_context_6)).setText(object.get("pay_type").getAsString());
        ((TextView) helper.getView(R.id.tv_context_7)).setText(object.get("money").getAsString());
        ((TextView) helper.getView(R.id.tv_context_8)).setText(object.get("abstract").getAsString());
        ((TextView) helper.getView(R.id.tv_context_9)).setText(object.get("remark").getAsString());

        String fileUrl = object.get("file_url").getAsString();
        // The suffix match is case-sensitive: "voucher.jpg" shows the image preview, while
        // "voucher.JPG" or a PDF shows the download link.
        if (fileUrl.endsWith("png") || fileUrl.endsWith("jpg") || fileUrl.endsWith("jpeg")) {
            helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_see).setVisibility(View.GONE);
            // Shows the icon_idcard_front mipmap as the placeholder while the image loads or when
            // it fails.
            ImageLoader.getInstance().displayImageByAll(mContext, object.get("file_url").getAsString(), (ImageView) helper.getView(R.id.iv_image), R.mipmap.icon_idcard_front);
            helper.getView(R.id.iv_image).setOnClickListener(v -> new PhotoDialog(object.get("file_url").getAsString()).show(getSupportFragmentManager()));
        } else {
            helper.getView(R.id.iv_image).setVisibility(View.GONE);
            helper.getView(R.id.tv_see).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_see).setOnClickListener(v -> {
                switch (getIntent().getStringExtra("type")) {
                    case "pay":
                        // The file name is the type label followed by the current time in epoch
                        // milliseconds, so repeated downloads get different names.
                        NormalUtil.downloadFile(mContext, fileUrl, "付款单" + new Date().getTime());
                        ToastUtils.showShort("付款单已开始下载");
                        break;
                    case "receive":
                        NormalUtil.downloadFile(mContext, fileUrl, "收款单" + new Date().getTime());
                        ToastUtils.showShort("收款单已开始下载");
                        break;
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible, so changes made in ApproveActivity show
        // here.
        httpGet();
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

    private void httpGet() {
        HttpMap httpMap = HttpMap.init();
        // The voucher is looked up by the approval id; it is 0 when the extra is missing.
        httpMap.put("id", getIntent().getIntExtra("idApprove", 0));
        mPresenter.mRxManager.add(mPresenter.mModel.payInfo(httpMap), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject jsonObject) {
                mainRefresh.setRefreshing(false);
                beanExList.clear();
                object = jsonObject;
                beanExList.add(new MultiItemBeanEx(R.layout.item_pay_info));
                // Shows the review button only when is_check is exactly 1.
                if (object.get("is_check").getAsInt() == 1) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button));
                }
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Stops the spinner after a failure, so that the pull-to-refresh indicator does
                // not stay on.
                mainRefresh.setRefreshing(false);
            }
        });
    }
}
