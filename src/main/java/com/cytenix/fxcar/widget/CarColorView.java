/*
 * Draws a round colour swatch from a colour string. setColor splits the string on commas, parses
 * each part with Color.parseColor and stores the results in colors. onDraw then cuts the largest
 * centred circle into equal pie slices, one per colour, and rings it with a light grey outline.
 * One colour gives a full disc and two give left and right halves. A string with any part that
 * fails to parse leaves nothing drawn, but the view still redraws.
 */
package com.cytenix.fxcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 车身颜色色块：圆形，"#RRGGBB"；"a,b" 两种颜色时左右各半
 */
public class CarColorView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * An empty array is the "draw nothing" state that onDraw checks first.
     */
    private int[] colors = new int[0];

    public CarColorView(Context context) {
        super(context);
        init();
    }

    public CarColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fillPaint.setStyle(Paint.Style.FILL);
        // 描边，白色色块也看得见
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(Color.parseColor("#CCCCCC"));
    }

    /**
     * 颜色值为空或无法解析时不画色块
     */
    public void setColor(String colorValue) {
        // Cleared up front, so a null value also wipes out any colours set earlier.
        colors = new int[0];
        if (colorValue != null) {
            String[] values = colorValue.split(",");
            int[] parsed = new int[values.length];
            try {
                for (int i = 0; i < values.length; i++) {
                    parsed[i] = Color.parseColor(values[i].trim());
                }
                // Assigned only after every part has parsed, so one bad part never leaves a
                // partial set of colours.
                colors = parsed;
            } catch (RuntimeException e) {
                colors = new int[0];
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length == 0) {
            return;
        }
        // The swatch is the largest centred square. For example, a 100 x 60 view gives size 60,
        // left 20 and top 0.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            fillPaint.setColor(colors[i]);
            // Angles run clockwise from the 3 o'clock position, so 90 starts at the bottom. With
            // two colours the sweep is 180: slice 0 covers 90 to 270 (the left half) and slice 1
            // covers 270 to 450 (the right half). The 1 px inset keeps the slices inside the
            // outline.
            canvas.drawArc(left + 1, top + 1, left + size - 1, top + size - 1, 90 + i * sweep, sweep, true, fillPaint);
        }
        // The 2 px stroke is centred on a radius of size/2 - 1, so it spans size/2 - 2 to size/2
        // and stays within the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - 1, strokePaint);
    }
}
