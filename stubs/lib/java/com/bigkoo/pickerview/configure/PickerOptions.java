// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), written for this project.
// It holds only what the app's code uses.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/** The values an OptionsPickerBuilder collects for the OptionsPickerView it builds. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;   // kept only: NumberPicker.setTextSize needs API 29
    public int textColorTitle = Color.BLACK;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    public boolean isCenterLabel = true; // kept only: the columns have no labels
    public boolean cyclic1, cyclic2, cyclic3;
    public boolean cancelable = true;
    public boolean isDialog;
    public boolean isRestoreItem;
}
