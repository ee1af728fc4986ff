// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), written for this project.
// It holds only what the app's code uses.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Gets the chosen date and time when the user confirms a time picker. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
