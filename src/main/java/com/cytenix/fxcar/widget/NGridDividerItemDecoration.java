/*
 * Computes item insets for a list laid out by a GridLayoutManager or StaggeredGridLayoutManager.
 * getSpanCount reads the column count, and isLastRow uses the item's layout position and the
 * adapter's item count to decide whether a bottom gap applies. getItemOffsets then turns the
 * position's column into left and right insets. Both span count and row tests branch on the layout
 * manager's type.
 */
package com.cytenix.fxcar.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid spacing: mDividerWidth between rows and between columns, shared out across each row's items;
 * onDraw paints nothing.
 */
public class NGridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int mDividerWidth;// 分割线宽度

    public NGridDividerItemDecoration(int dividerWidth) {
        mDividerWidth = dividerWidth;
    }

    /**
     * 设置分割项的偏移量
     *
     * @param outRect 偏移量
     * @param view    分割项的引用
     * @param parent  分割项的父容器
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Row tests use the adapter's total item count, so the whole list, not just the visible
        // children, decides which row is last.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        // An adapter must be attached whenever offsets are requested.
        int itemCount = parent.getAdapter().getItemCount();
        // No bottom divider on the last row
        if (isLastRow(parent, itemPosition, spanCount, itemCount)) {
            outRect.bottom = 0;

        } else {
            outRect.bottom = mDividerWidth;
        }

        if (isfirstRow(parent, itemPosition, spanCount, itemCount)) {

        }
        // Shifted to 1-based, so residue is the item's column number 1 to spanCount-1, with 0
        // meaning the last column. The column comes from the position alone, which matches the
        // layout only when every item takes one span.
        itemPosition++;
        int residue = itemPosition % spanCount;
        // Shares the column gaps so that every gap between columns is mDividerWidth and the outer edges get none.
        if (residue == 0) {// Last item of a row: no inset on the right
            outRect.right = 0;
            // Example with spanCount 3 and width 30: the last column gets left 20 and right 0.
            outRect.left = (spanCount - 1) * mDividerWidth / spanCount;
        } else {// Other items: left and right insets by column
            // With spanCount 3 and width 30, column 1 gets left 0, right 20 and column 2 gets left
            // 10, right 10. Each neighbouring right+left pair sums to 30, and every item loses 20
            // in total. Multiplying before dividing limits truncation: width 10 gives gaps of 7+3
            // and 4+6.
            outRect.right = mDividerWidth - residue * mDividerWidth / spanCount;
            outRect.left = (residue - 1) * mDividerWidth / spanCount;
        }
    }

    /**
     * 设置分割线
     *
     * @param canvas 画布
     * @param parent 分割项的父容器
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

    }

    private boolean isLastColumn(RecyclerView parent, int pos, int columns, int childCount) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % columns == 0) {
                return true;
            }
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) mLayoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % columns == 0) {// Right
                    return true;
                }
            } else {
                childCount = childCount - childCount % columns;
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int columns, int childCount) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            int remain = childCount % columns;
            int rowCount = childCount / columns;
            if (remain != 0) {
                rowCount += 1;
            }
            // Example: 7 items in 3 columns gives rowCount 3. Position 6 is in row 6/3+1 = 3, so
            // it is in the last row; position 5 is in row 2, so it is not.
            if (rowCount == (pos / columns) + 1) {// Item is in the last row
                return true;
            }
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) mLayoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // For a vertical staggered grid, the count is rounded down to whole rows (7 items,
                // 3 columns gives 6), and only positions at or beyond that count are in the last
                // row.
                childCount = childCount - childCount % columns;
                if (pos >= childCount) {
                    return true;
                }
            } else {
                // For a horizontal staggered grid, any item whose 1-based position is a multiple
                // of columns counts as last row.
                if ((pos + 1) % columns == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the item is in the first row
     */
    private boolean isfirstRow(RecyclerView parent, int pos, int columns, int childCount) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            int remain = childCount % columns;
            int rowCount = childCount / columns;
            if (remain != 0) {
                rowCount += 1;
            }
            // In a grid, positions 0 to columns-1 are the first row; rowCount plays no part
            // in this check.
            if (1 == (pos / columns) + 1) {
                return true;
            }
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) mLayoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                childCount = childCount - childCount % columns;
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % columns == 0) {
                    return true;
                }
            }
        }
        return false;
    }


    private int getSpanCount(RecyclerView parent) {
        // Stays -1 when the layout manager is neither grid type.
        int spanCount = -1;
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) mLayoutManager).getSpanCount();

        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) mLayoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }
}
