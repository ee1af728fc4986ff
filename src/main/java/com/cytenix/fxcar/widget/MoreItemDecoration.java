/*
 * Draws letter section headers over a list grouped by getFirstLetter. getItemOffsets reserves
 * titleHeight pixels above each item that starts a group, meaning position 0 or an item whose
 * letter differs from the previous one. onDraw applies the same test to paint a background band
 * and the letter into that gap. The list is kept by reference and indexed by adapter position, so
 * it must stay in step with the adapter's data. Sizes and colours are read from resources once, in
 * the constructor.
 */
package com.cytenix.fxcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MoreBaseBean;

import java.util.List;

public class MoreItemDecoration extends RecyclerView.ItemDecoration {
    private Paint textPaint;
    private Paint backgroundPaint;
    private int textHeight;
    private int textBaseLineOffset;
    private int titleHeight;
    private int textStartMargin;
    private String currentParentName = "";
    private List<? extends MoreBaseBean> list;
    private Context context;

    public MoreItemDecoration(Context context, List<? extends MoreBaseBean> list) {
        this.context = context;
        this.list = list;
        titleHeight = context.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_height);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.bgf4));
        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(R.color.black3));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_fontsize));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full font height, top to bottom, used to centre the letter vertically in the band.
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // Distance from the baseline down to the font bottom; subtracting it turns a bottom edge
        // into a baseline.
        textBaseLineOffset = (int) fontMetrics.bottom;
        textStartMargin = context.getResources().getDimensionPixelOffset(R.dimen.item_decoration_title_start_margin);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adapter position; this is -1 (NO_POSITION) while an item is being removed, and
        // such an item then gets no header gap.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
            outRect.set(0, 0, 0, 0);
        else if (position == 0)
            outRect.set(0, titleHeight, 0, 0);
        else if (!list.get(position - 1).getFirstLetter().equals(list.get(position).getFirstLetter())) {
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The header band spans the RecyclerView's width inside its padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewAdapterPosition();
            // Skips an empty list and items with no adapter position. The test matches
            // getItemOffsets, so a header is drawn only where space was reserved.
            if (list.size() != 0 && position != RecyclerView.NO_POSITION)
                if (position == 0)
                    drawText(c, left, right, view, params, position);
                else {
                    if (!list.get(position - 1).getFirstLetter().equals(list.get(position).getFirstLetter()))
                        drawText(c, left, right, view, params, position);
                }
        }
    }

    private void drawText(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int position) {
        // The band sits directly above the child, outside its top margin, in the gap left by
        // getItemOffsets.
        int bottom = view.getTop() - params.topMargin;
        int top = bottom - titleHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        // Text x uses the child's left padding plus the start margin. Baseline example: band
        // bottom 300, titleHeight 60, textHeight 40, font bottom 10 gives 300 - 10 - 10 = 280. The
        // 40px text then spans 250 to 290, centred in the band from 240 to 300.
        c.drawText(list.get(position).getFirstLetter(), view.getPaddingLeft() + textStartMargin, bottom - ((titleHeight - textHeight) / 2) - textBaseLineOffset, textPaint);

    }


}
