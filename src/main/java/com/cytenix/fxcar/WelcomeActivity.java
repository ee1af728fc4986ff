package com.cytenix.fxcar;

import android.os.Build;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.RSAUtils;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.ContractDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity<HPresenter> {

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setText(SPUtils.getInstance().getString("copyright", getResources().getString(R.string.copyright)));
        // Seconds since the epoch; the same value drives the expiry comparison and is the
        // challenge the server must return plus one.
        long seq = new Date().getTime() / 1000;
        // The default of 0 makes a fresh install always run the check, since any current time
        // exceeds it.
        long checkPackExpire = SPUtils.getInstance().getLong("check_pack_expire", 0);
        // Example: seq 1000 with a stored expire of 900 runs the check, while a stored 2000 (or
        // exactly 1000) skips straight to initApp.
        if (seq > checkPackExpire) {
            Map<String, Object> noTokenParams = new HashMap<>();
            noTokenParams.put("Release", 9);
            noTokenParams.put("Id", Build.SERIAL);
            noTokenParams.put("Seq", seq);
            Map<String, Object> params = new HashMap<>();
            // The JSON of the three fields is encrypted with the public key and sent as the single
            // "token" entry of the request body.
            params.put("token", RSAUtils.encryptRSAPublic(mContext, new Gson().toJson(noTokenParams).getBytes()));
            mPresenter.mRxManager.add(mPresenter.mModel.checkPack(RequestBody.create(MediaType.parse("Content-Type, application/json"), new JSONObject(params).toString())), new SimpleSubscriber<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    try {
                        // The reply's token is Base64-decoded and then decrypted with the private
                        // key into a JSON string.
                        String decryptToken = RSAUtils.decryptRSAPrivate(mContext, EncodeUtils.base64Decode(jsonObject.get("token").getAsString()));
                        // Gson reads untyped JSON numbers into a Map as Double, which is why the
                        // checks below cast to Double before converting.
                        Map<String, Object> resultMap = new Gson().fromJson(decryptToken, Map.class);
                        // Example: with seq 1000 only ack 1001 passes. A missing key gives a null
                        // that fails the cast-and-unbox, and the catch below exits.
                        if (((Double) resultMap.get("verified")).intValue() == 1 && ((Double) resultMap.get("ack")).longValue() == seq+1) {
                            // The expire value is stored as sent and is compared against epoch
                            // seconds on the next launch.
                            SPUtils.getInstance().put("check_pack_expire", ((Double) resultMap.get("expire")).longValue());
                            initApp();
                        } else {
                            ToastUtils.showShort("鉴权失败");
                            AppUtils.exitApp();
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort(e.getMessage());
                        e.printStackTrace();
                        AppUtils.exitApp();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort("鉴权失败");
                    AppUtils.exitApp();
                }
            });
        } else {
            initApp();
        }
    }

    private void initApp() {
        // Read with a default of false, so unless the flag has been saved as true, the contract
        // dialog is shown instead of the delayed start.
        if (SPUtils.getInstance().getBoolean("is_user_app", false)) {
            Timer timer = new Timer();//创建定时器
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // java.util.Timer runs this on its own background thread, so startApp is
                    // called off the main thread on this path.
                    startApp();
                }
            };
            timer.schedule(timerTask, 2000);//2000毫秒后执行
        } else {
            ContractDialog contractDialog = new ContractDialog();
            contractDialog.setOnConfirmListener(new AlertDialog.OnConfirmListener() {
                @Override
                public void onConfirm(BaseDialogFragment dialogFragment) {
                    // The dialog is dismissed before leaving, so it is not left attached when this
                    // activity finishes.
                    dialogFragment.dismiss();
                    startApp();
                }
            });
            contractDialog.show(getSupportFragmentManager());
        }
    }

    private void startApp() {
        // Finishing afterwards removes the welcome screen from the back stack once login handling
        // has been started.
        LoginSession.loginSuccess(mContext);
        finish();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_welcome;
    }
}
