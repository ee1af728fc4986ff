// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project.
// It holds only what the app's code uses.
package com.chad.library.adapter.base.entity;

/** A row of a BaseMultiItemQuickAdapter; the adapter uses getItemType() as the row's view type. */
public interface MultiItemEntity {
    int getItemType();
}
