/*
 * Builds its rows at runtime from the items list into ll_action_sheet, each row a TextView.
 * Clickable rows report the tag set by setOnConfirmListener together with their own bean, then
 * dismiss. onStart reshapes the window into a full-width sheet at the bottom of the screen. The
 * list has to come through the constructor, because initView reads it once when the view is built.
 */
package com.cytenix.fxcar.widget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.SimpleTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项框：每项一行，点击回调 onConfirm(tag, bean) 后关闭；value 为 "isTitle" 的项是不可点的标题
 */
public class ActionSheetDialog extends BaseDialogFragment {
    /**
     * Empty by default, so the no-argument constructor shows no rows, only the cancel button.
     */
    private List<SimpleTextBean> items = new ArrayList<>();
    private String tag = "";
    private OnConfirmListener onConfirmListener;

    public ActionSheetDialog() {
    }

    public ActionSheetDialog(List<SimpleTextBean> items) {
        this.items = items;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_action_sheet;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        LinearLayout content = getView().findViewById(R.id.ll_action_sheet);
        for (int i = 0; i < items.size(); i++) {
            final SimpleTextBean bean = items.get(i);
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(bean.getName());
            // Title rows are smaller, grey and padded, and get no click listener, so tapping them
            // does nothing.
            if ("isTitle".equals(bean.getValue())) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setPadding(ConvertUtils.dp2px(15), ConvertUtils.dp2px(12), ConvertUtils.dp2px(15), ConvertUtils.dp2px(12));
                textView.setMinHeight(ConvertUtils.dp2px(50));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setMinHeight(ConvertUtils.dp2px(50));
                // Each row's listener captures that row's final bean, so it reports its own item.
                textView.setOnClickListener(v -> {
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm(tag, bean);
                    }
                    // Dismisses even without a listener, so a tap on a row always closes the
                    // sheet.
                    dismiss();
                });
            }
            // With two rows A and B, the container gets A, a divider, then B; there is no divider
            // above the first row or below the last.
            if (i > 0) {
                // 分隔线
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#EEEEEE"));
                content.addView(line, lineParams);
            }
            content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Cancel closes the sheet without calling the listener.
        getView().findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // 贴底、铺满宽度
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The changed attributes take effect only once they are passed back through setAttributes.
        window.setAttributes(attributes);
    }

    /**
     * @param tag 回调时原样返回，用来区分是哪个选项框
     */
    public void setOnConfirmListener(String tag, OnConfirmListener onConfirmListener) {
        this.tag = tag;
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String tag, SimpleTextBean bean);
    }
}
