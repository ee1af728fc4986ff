/*
 * Shows a dialog fragment anchored to the top of the screen as a menu of four buttons over a
 * tappable background. Each button starts an activity and then dismisses the dialog, and a tap on
 * the background only dismisses it. The window is shaped in three lifecycle steps. onCreateView
 * sets top gravity and full width, onCreateDialog lets the window draw system bar backgrounds on
 * API 21 and later, and onStart stretches the window to full screen and clears dimming and blur.
 */
package com.cytenix.fxcar.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.custom.AddCustomActivity;
import com.cytenix.fxcar.stock.AddStockActivity;
import com.cytenix.fxcar.user.help.HelpActivity;

public class MainBarDialog extends BaseDialogFragment {
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_main_bar;
    }


    @Override
    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window attributes are set before the base class inflates the content layout.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void show(FragmentManager manager) {
        super.show(manager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //让dialog绘制系统栏背景
        if (Build.VERSION.SDK_INT >= 21) {
            // This flag is only available from API 21, so the version check comes first.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置屏幕适应。去除适应导航栏距离
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Cleared after setLayout so the content behind the full-screen window stays visible,
        // neither darkened nor blurred.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

    }

    /**
     * ButterKnife wires these ids to this method; the same ids appear in
     * MainBarDialog_ViewBinding.
     */
    @OnClick({R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.fl_background})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_1:
                // Buttons 1 and 2 open the same add-customer screen and differ only in the
                // MainState passed.
                startMain(MainState.INTENTION_STATE, AddCustomActivity.class);
                dismiss();
                break;
            case R.id.button_2:
                startMain(MainState.BUY_CAR_STATE, AddCustomActivity.class);
                dismiss();
                break;
            case R.id.button_3:
                startActivity(new Intent(getContext(), AddStockActivity.class));
                dismiss();
                break;
            case R.id.button_4:
                startActivity(new Intent(mContext, HelpActivity.class));
                dismiss();
                break;
            case R.id.fl_background:
                dismiss();
                break;
        }
    }

    /**
     * The state is sent as its enum name under the MainState class name key, the same key
     * MainAdapter uses.
     */
    private void startMain(MainState state, Class activity) {
        Intent mainIntent = new Intent(getContext(), activity);
        mainIntent.putExtra(MainState.class.getName(), state.name());
        startActivity(mainIntent);
    }
}
