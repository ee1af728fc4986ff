/*
 * A text button that asks for a verification code. performOnClick rejects the click when the phone
 * flag passed in by the caller is false. Otherwise it fires the send listener once and runs a
 * 60-second CountDownTimer that rewrites the label every second and restores it at the end.
 * counting blocks repeat sends for the whole countdown and is cleared only in onFinish, which also
 * notifies the finish listener.
 */
package com.cytenix.fxcar.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 获取验证码按钮：发送后倒计时 60 秒，期间不可再次发送
 */
public class CheckCodeCountDown extends AppCompatTextView {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private boolean counting = false;
    private OnSendCheckCodeListener onSendCheckCodeListener;
    private OnFinishListener onFinishListener;

    public CheckCodeCountDown(Context context) {
        super(context);
    }

    public CheckCodeCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckCodeCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 点击时调用：手机号有效且不在倒计时中，则发送验证码并开始倒计时
     */
    public void performOnClick(boolean phoneValid) {
        if (!phoneValid) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (counting) {
            return;
        }
        // Set before the listener runs, so a click started from inside the listener is ignored
        // too.
        counting = true;
        if (onSendCheckCodeListener != null) {
            onSendCheckCodeListener.onSendCheckCode();
        }
        new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 42,700 ms left shows 42.
                setText((millisUntilFinished / 1000) + "s后重新发送");
            }

            @Override
            public void onFinish() {
                counting = false;
                setText("获取验证码");
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        }.start();
    }

    public void setOnSendCheckCodeListener(OnSendCheckCodeListener onSendCheckCodeListener) {
        this.onSendCheckCodeListener = onSendCheckCodeListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnSendCheckCodeListener {
        void onSendCheckCode();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
