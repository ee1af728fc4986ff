/*
 * Shows a help answer and records the reader's vote on it. initView first fills the title from the
 * intent so the screen has text before the network reply arrives, then replaces title and answer
 * with the helpDetail result. Each request is added to the presenter's RxManager with a
 * SimpleSubscriber built on mContext. The detail request and the vote both use the same "id"
 * extra.
 */
package com.cytenix.fxcar.user.help;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.SimpleSubscriber;

/**
 * One help question (the "id" extra, titled by "title"): its answer from helpDetail, and the
 * 有帮助 / 没帮助 vote sent with helpSubmit as type "1" / "2".
 */
public class HelpDetailActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_context)
    TextView contextText;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_help_detail;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("帮助中心");
        titleView.setText(getIntent().getStringExtra("title"));
        mPresenter.mRxManager.add(mPresenter.mModel.helpDetail(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject object) {
                // The server's title replaces the one from the intent once the reply arrives.
                titleView.setText(object.get("title").getAsString());
                // The answer may be rich text; plain text passes through unchanged.
                contextText.setText(Html.fromHtml(object.get("content").getAsString()));
            }
        });
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onClick(View view) {
        // Only the two bound ids reach here; any other view id falls through and sends nothing.
        switch (view.getId()) {
            case R.id.confirm:
                submit("1");
                break;
            case R.id.cancel:
                submit("2");
                break;
        }
    }

    private void submit(String type) {
        // The thanks toast shows only from onNext, so a request that yields no item shows no
        // thanks from here.
        mPresenter.mRxManager.add(mPresenter.mModel.helpSubmit(getIntent().getStringExtra("id"), type), new SimpleSubscriber<Object>(mContext) {
            @Override
            public void onNext(Object o) {
                ToastUtils.showShort("感谢您的反馈");
            }
        });
    }
}
