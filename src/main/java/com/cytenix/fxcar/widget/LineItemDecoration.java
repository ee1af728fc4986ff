/*
 * Adds horizontal divider bars between RecyclerView items. getItemOffsets reserves mDividerWidth
 * pixels below every item, and above position 0 when needHead is set. onDraw fills those bands
 * with the paint colour across each child's width. Both methods read needHead, so setNeedHead
 * changes spacing and drawing together on the next layout and draw pass.
 */
package com.cytenix.fxcar.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LineItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Divider thickness in pixels, used both as the offset size and as the bar height.
     */
    private int mDividerWidth;
    private Paint mPaint;
    private boolean needHead = false;


    /**
     * needHead keeps its false default, so this constructor gives bottom dividers only.
     */
    public LineItemDecoration(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public LineItemDecoration(int dividerWidth, int color, boolean needHead) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        this.needHead = needHead;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position, not the adapter position, decides which item counts as the first
        // row.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isfirstRow(itemPosition) && needHead) {
            outRect.top = mDividerWidth;
        }
        outRect.bottom = mDividerWidth;
    }

    public void setNeedHead(boolean needHead) {
        this.needHead = needHead;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Optional divider above the first visible child
            if (i == 0 && needHead) {
                c.drawRect(child.getLeft(), 0, child.getRight(),
                        mDividerWidth, mPaint);
            }
            // Fills the band reserved by outRect.bottom. A child ending at y=200 with a width of 2
            // gets a bar from 200 to 202.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + mDividerWidth , mPaint);
        }
    }

    private boolean isfirstRow(int pos) {
        return pos == 0;
    }
}
