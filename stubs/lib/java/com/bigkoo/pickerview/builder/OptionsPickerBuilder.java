// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), written for this project.
// It holds only what the app's code uses.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Collects the picker's texts, colours and flags; build() makes the picker. */
public class OptionsPickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String text) { options.textContentConfirm = text; return this; }

    public OptionsPickerBuilder setCancelText(String text) { options.textContentCancel = text; return this; }

    public OptionsPickerBuilder setTitleText(String text) { options.textContentTitle = text; return this; }

    /** Text size (sp) of the submit and cancel buttons. */
    public OptionsPickerBuilder setSubCalSize(int size) { options.textSizeSubmitCancel = size; return this; }

    public OptionsPickerBuilder setTitleSize(int size) { options.textSizeTitle = size; return this; }

    public OptionsPickerBuilder setTitleColor(int color) { options.textColorTitle = color; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { options.textColorConfirm = color; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { options.textColorCancel = color; return this; }

    public OptionsPickerBuilder setTitleBgColor(int color) { options.bgColorTitle = color; return this; }

    public OptionsPickerBuilder setBgColor(int color) { options.bgColorWheel = color; return this; }

    public OptionsPickerBuilder setContentTextSize(int size) { options.textSizeContent = size; return this; }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) { options.isCenterLabel = centerLabel; return this; }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        options.cyclic1 = cyclic1;
        options.cyclic2 = cyclic2;
        options.cyclic3 = cyclic3;
        return this;
    }

    /** Whether a touch outside the picker closes it. */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { options.cancelable = cancelable; return this; }

    /** true: the picker sits in the middle of the screen; false: at the bottom. */
    public OptionsPickerBuilder isDialog(boolean isDialog) { options.isDialog = isDialog; return this; }

    /** true: changing a column puts the columns after it back on their first item. */
    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) { options.isRestoreItem = restoreItem; return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
