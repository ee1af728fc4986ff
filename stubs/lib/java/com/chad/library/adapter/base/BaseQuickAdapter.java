// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project.
// It holds only what the app's code uses: one layout per row bound through convert(), item clicks,
// an empty view and a load-more footer. There are no header rows, so an adapter position is the
// index into the caller's list.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    // Negative, so they never meet a layout id or a small multi-item type.
    private static final int EMPTY_VIEW = -0x555;
    private static final int LOAD_MORE_VIEW = -0x222;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_END = 2;
    private static final int LOAD_FAIL = 3;

    /** Context of the RecyclerView the adapter is attached to. */
    protected Context mContext;

    // All private: anonymous adapters in the app read their outer class's fields by simple name.
    private final int layoutResId;
    private final List<T> data;
    private RecyclerView recyclerView;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadState = LOAD_IDLE;

    /** Binds the caller's own list (not a copy): later changes to it show after notifyDataSetChanged(). */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** Sets this adapter on the RecyclerView (once). */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
        if (recyclerView.getAdapter() != this) recyclerView.setAdapter(this);
    }

    /** The layout shown as the only row while the list is empty; works before or after binding. */
    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup parent) {
        emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
        notifyDataSetChanged(); // rows already shown pick up the listener when they rebind
    }

    /**
     * Turns load-more on: when the footer below the last row comes into view, the listener is
     * called once, and not again until loadMoreComplete() (or setEnableLoadMore(true)).
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        if (this.recyclerView == null) this.recyclerView = recyclerView;
        loadMoreEnabled = true;
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** true shows the footer again and clears an earlier loadMoreEnd(); false hides it. */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        if (enable) loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** The page asked for has arrived: the next time the footer shows, the listener is called again. */
    public void loadMoreComplete() {
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** There are no more pages: the footer says so and the listener is not called. */
    public void loadMoreEnd() {
        loadState = LOAD_END;
        notifyDataSetChanged();
    }

    /** The page asked for did not arrive: the footer says so, and a tap on it asks again. */
    public void loadMoreFail() {
        loadState = LOAD_FAIL;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyView != null && data.isEmpty();
    }

    private boolean showsLoadMore() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) return 1;
        return data.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) return EMPTY_VIEW;
        if (position == data.size()) return LOAD_MORE_VIEW;
        return viewTypeOf(data.get(position));
    }

    /** View type of a data row; BaseMultiItemQuickAdapter uses the item's own type. */
    int viewTypeOf(T item) {
        return 0;
    }

    /** Layout of a data row of this view type. */
    int layoutOf(int viewType) {
        return layoutResId;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY_VIEW) {
            // A holder of its own, so the empty view can move into whichever holder shows it.
            FrameLayout box = new FrameLayout(mContext);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            view = box;
        } else if (viewType == LOAD_MORE_VIEW) {
            TextView footer = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.GRAY);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutOf(viewType), parent, false);
        }
        // Every app caller uses BaseViewHolder itself as K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type == EMPTY_VIEW) {
            FrameLayout box = (FrameLayout) holder.itemView;
            if (emptyView.getParent() != box) {
                if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                box.addView(emptyView);
            }
            return;
        }
        if (type == LOAD_MORE_VIEW) {
            bindLoadMore((TextView) holder.itemView);
            return;
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (onItemClickListener != null && p != RecyclerView.NO_POSITION && p < data.size()) {
                    onItemClickListener.onItemClick(this, v, p);
                }
            });
        }
        convert(holder, data.get(position));
    }

    private void bindLoadMore(TextView footer) {
        if (loadState == LOAD_IDLE) {
            loadState = LOAD_LOADING;
            // Posted: the listener may change the list, which must not happen during a layout pass.
            footer.post(() -> {
                if (loadState == LOAD_LOADING && loadMoreEnabled && loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
        footer.setText(loadState == LOAD_END ? "没有更多数据了" : loadState == LOAD_FAIL ? "加载失败，点击重试" : "正在加载...");
        footer.setOnClickListener(loadState != LOAD_FAIL ? null : v -> {
            loadState = LOAD_IDLE;
            notifyDataSetChanged();
        });
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
