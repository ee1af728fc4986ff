/*
 * Adds fixed spacing around RecyclerView items: a top margin only for the item at layout position
 * 0, and side and bottom margins for every item.
 */
package com.cytenix.fxcar.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距：第一项上边距 top，每项左右 leftRight，每项下边距 bottom
 */
public class NormalItemDecoration extends RecyclerView.ItemDecoration {
    private int top;
    private int leftRight;
    private int bottom;

    public NormalItemDecoration(int space) {
        this(space, space, space);
    }

    public NormalItemDecoration(int top, int leftRight, int bottom) {
        this.top = top;
        this.leftRight = leftRight;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // For example, with new NormalItemDecoration(16) the first item gets 16 above and 16
        // below. Later items get 0 above, so the gap between neighbouring items is just bottom.
        outRect.top = position == 0 ? top : 0;
        outRect.left = leftRight;
        outRect.right = leftRight;
        outRect.bottom = bottom;
    }
}
