/*
 * Splits a flat list of menu entries into pages of eight and shows each page as a four-column grid
 * inside a ViewPager. getCount turns the item count into a page count. instantiateItem takes the
 * page's slice of beanList, caches it in beanMap under the page number, and binds it to a quick
 * adapter. That adapter loads each icon by resource name and opens an activity chosen by the
 * entry's type string. getItemPosition depends on whether that cache is still empty.
 */
package com.cytenix.fxcar.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MainBean;
import com.cytenix.fxcar.choice.ChoiceSeriesActivity;
import com.cytenix.fxcar.custom.CustomActivity;
import com.cytenix.fxcar.handle.ApprovalActivity;
import com.cytenix.fxcar.handle.IndentListActivity;
import com.cytenix.fxcar.handle.MaintainListActivity;
import com.cytenix.fxcar.handle.VisitListActivity;
import com.cytenix.fxcar.stock.AddStockActivity;

import io.reactivex.processors.FlowableProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainAdapter extends PagerAdapter {
    /**
     * Items per page; with the four-column grid in instantiateItem, a full page is two rows.
     */
    private int pageSize = 8;
    /**
     * Fixed at construction from the list size and read only by getCount.
     */
    private int count;
    private ViewPager viewPager;
    private List<MainBean> beanList = new ArrayList<>();
    /**
     * Page slices keyed by the page index as a string, such as "0" or "1". They are filled the
     * first time a page is instantiated and reused after that, and nothing in this class clears
     * them.
     */
    private Map<String, List<MainBean>> beanMap = new HashMap<>();
    private Context mContext;
    private FlowableProcessor<Boolean> mBus;


    /**
     * The entries go into this adapter's own list, so later changes to the caller's list change
     * neither the pages nor count.
     */
    public MainAdapter(Context mContext, List<MainBean> list) {
        this.mContext = mContext;
        beanList.addAll(list);
        this.count = list.size();
    }

    @Override
    public int getCount() {
        //根据view数来算分页
        int i = count % pageSize;
        // Ceiling division. With 8 items, 8 % 8 = 0 gives 1 page; with 9 items the remainder 1
        // gives 2 pages; with 0 items there are 0 pages.
        int page = count / pageSize;
        return i == 0 ?
                page :
                page + 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged.
        // That only happens before any page has been cached; after that the PagerAdapter default
        // keeps the existing pages.
        if (beanMap != null && beanMap.size() == 0) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * mBus is never assigned in this class, so completing it is skipped while it is unset.
     */
    public void destory() {
        if (mBus != null) {
            mBus.onComplete();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.d("ceshi", "当前页面" + position);
        //第一步，获取layout
        ConstraintLayout overlps = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.simple_list, null);
        //第二步，获取list
        RecyclerView recyclerView = overlps.findViewById(R.id.main_list);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        //第三步,坐标计算
        final List<MainBean> list = new ArrayList<>();
        // Page n takes indices n*8 to n*8+7; for page 1 that is 8 to 15. Indices past the end of
        // beanList are skipped, so the last page can be shorter or empty.
        if (beanMap.get(position + "") == null) {
            for (int i = position * pageSize; i < pageSize * position + pageSize; i++) {
                if (i < beanList.size()) {
                    list.add(beanList.get(i));
                }
            }
            beanMap.put(position + "", list);
        } else {
            list.addAll(beanMap.get(position + ""));
        }

        Log.d("ceshi", "position:" + position);
        //第四步,声明adapter并设置onclick
        BaseQuickAdapter<MainBean, BaseViewHolder> simpleAdapter = new BaseQuickAdapter<MainBean, BaseViewHolder>(R.layout.item_app_list, list) {
            @Override
            protected void convert(BaseViewHolder holder, MainBean s) {
                ((ImageView) holder.getView(R.id.iv_head)).setImageDrawable(mContext.getDrawable(mContext.getResources().getIdentifier(s.getImage(), "mipmap", mContext.getPackageName())));
                ((TextView) holder.getView(R.id.tv_name)).setText(s.getText());
            }
        };
        // Here position is the index within this page's slice, not the page number; it hides the
        // outer parameter.
        simpleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any type not listed here does nothing. "yuyuebaoyang" and "yuyueshijia" open the
                // same list activity, and only the second passes isSee = true.
                switch (list.get(position).getType()) {
                    case "kehu": {
                        Intent mIntent = new Intent(mContext, CustomActivity.class);
                        // The MainState is passed as its enum name under a key equal to the
                        // MainState class name.
                        mIntent.putExtra(MainState.class.getName(), MainState.INTENTION_STATE.name());
                        mContext.startActivity(mIntent);
                        break;
                    }
                    case "cheku": {
                        Intent mIntent = new Intent(mContext, AddStockActivity.class);
                        mContext.startActivity(mIntent);
                        break;
                    }
                    case "huifang":
                        mContext.startActivity(new Intent(mContext, VisitListActivity.class));
                        break;
                    case "yuyuebaoyang":
                        mContext.startActivity(new Intent(mContext, MaintainListActivity.class));
                        break;
                    case "yuyueshijia": {
                        Intent mIntent = new Intent(mContext, MaintainListActivity.class);
                        mIntent.putExtra("isSee", true);
                        mContext.startActivity(mIntent);
                        break;
                    }
                    case "shenpifankui":
                        mContext.startActivity(new Intent(mContext, ApprovalActivity.class));
                        break;
                    case "dingdan":
                        mContext.startActivity(new Intent(mContext, IndentListActivity.class));
                        break;
                    case "chexingchaxun":
                        mContext.startActivity(new Intent(mContext, ChoiceSeriesActivity.class));
                        break;
                }
            }
        });
        // Attaches the adapter to the grid built above.
        simpleAdapter.bindToRecyclerView(recyclerView);
        ((ViewPager) container).addView(overlps);
        // The inflated layout is both the added child and the page key that isViewFromObject
        // compares.
        return overlps;
    }


}
