/*
 * Screen for linking the account with another installed app: it shows a picture named by the
 * server config and offers to download that picture, open the other app, or unlink. httpGet runs
 * both lookups on every onResume and again after a successful unlink, so the ll_layout section and
 * the picture follow the server state. pic holds the image address from the latest config reply,
 * and the download button saves that address.
 */
package com.cytenix.fxcar.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class WxBindActivity extends BaseTitleActivity<HPresenter> {
    @BindView(R.id.iv_image)
    ImageView imageView;
    /**
     * Stays empty until the config request in httpGet returns.
     */
    private String pic = "";

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("绑定微信");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Sets the height to 70% of the screen width, for example 756 px on a 1080 px wide screen.
        params.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
    }

    @Override
    protected void onResume() {
        // Refreshing here means that coming back from the other app reloads the link state.
        super.onResume();
        httpGet();
    }

    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.adminInfo(), new SimpleSubscriber<JsonObject>(mContext){

            @Override
            public void onNext(JsonObject o) {
                try {
                    // ll_layout is shown only when the reply has a non-empty "openid". A missing
                    // or JSON-null openid throws here, and the catch hides the section as well.
                    if (TextUtils.isEmpty(o.get("openid").getAsString())) {
                        findViewById(R.id.ll_layout).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    findViewById(R.id.ll_layout).setVisibility(View.GONE);
                }
            }
        });

        mPresenter.mRxManager.add(mPresenter.mModel.getConfig("wechat_img"), new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                // The reply's toString is used unchanged as the image address, both for display
                // and for the later download.
                pic=o.toString();
                ImageLoader.getInstance().displayImage(mContext,o.toString(),imageView);
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_wx_bind;
    }

    @OnClick({R.id.confirm,R.id.open,R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // writeCheck gates the download; when it returns false, nothing is downloaded and
                // no toast appears.
                if(NormalUtil.writeCheck(this)){
                    NormalUtil.downloadFile(mContext, pic, "示例公众号二维码");
                    ToastUtils.showShort("开始下载");
                }
                break;
            case R.id.open:
                try {
                    //找到该包名对应的包名管理类对象.
                    PackageManager packageManager = getPackageManager();
                    //查找用作启动引用的Activity.
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    // getLaunchIntentForPackage returns null when the package is not installed;
                    // getComponent then throws and the catch only prints the error, so the tap
                    // does nothing visible. Otherwise a fresh MAIN/LAUNCHER intent with
                    // FLAG_ACTIVITY_NEW_TASK starts the app as the launcher would.
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.setComponent(intent.getComponent());
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.cancel:
                // On success, httpGet runs again so the section hides once the server reports no
                // openid. This is the last case, so it needs no break.
                mPresenter.mRxManager.add(mPresenter.mModel.unbindWeChat(), new SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("解绑成功");
                        httpGet();
                    }
                });
        }
    }


}
