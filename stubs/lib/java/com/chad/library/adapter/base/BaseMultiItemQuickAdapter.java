// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project.
// It holds only what the app's code uses.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Adapter whose rows take their layout from item.getItemType(), as registered with addItemType. */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    /** Rows whose getItemType() is type inflate layoutResId; the holder's getItemViewType() is type. */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int viewTypeOf(T item) {
        return item.getItemType();
    }

    @Override
    int layoutOf(int viewType) {
        // An unregistered type gives 0, which fails to inflate.
        return layouts.get(viewType);
    }
}
