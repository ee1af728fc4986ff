/*
 * Builds a vertical index bar of 28 labels when the view is created: an arrow on top, then A to Z,
 * then "#". Every label has zero height and weight 1, so the bar's height is split evenly among
 * them whatever that height is. The click handlers look up characterListener only when tapped, so
 * the listener can be set or replaced after construction, and taps before that are ignored.
 * Letters and "#" report their own text through clickCharacter; the arrow calls clickArrow.
 */
package com.cytenix.fxcar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 右侧字母索引条：顶部箭头 + A-Z、#
 */
public class LetterView extends LinearLayout {
    private CharacterClickListener characterListener;

    public LetterView(Context context) {
        super(context);
        init();
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView arrow = buildTextView("↑");
        arrow.setOnClickListener(v -> {
            if (characterListener != null) {
                characterListener.clickArrow();
            }
        });
        addView(arrow);
        // The inclusive bound gives all 26 letters.
        for (char c = 'A'; c <= 'Z'; c++) {
            addView(buildCharacter(String.valueOf(c)));
        }
        addView(buildCharacter("#"));
    }

    private TextView buildCharacter(final String character) {
        TextView textView = buildTextView(character);
        textView.setOnClickListener(v -> {
            if (characterListener != null) {
                characterListener.clickCharacter(character);
            }
        });
        return textView;
    }

    private TextView buildTextView(String text) {
        TextView textView = new TextView(getContext());
        // Zero height with weight 1 makes each label take an equal share of the bar's height.
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.parseColor("#666666"));
        // Converts 4 dp to pixels for this screen. For example, a density of 3 gives 12 px on each
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    public void setCharacterListener(CharacterClickListener characterListener) {
        this.characterListener = characterListener;
    }

    public interface CharacterClickListener {
        void clickCharacter(String character);

        void clickArrow();
    }
}
