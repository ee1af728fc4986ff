/*
 * List adapter whose item types are indexes into MultiItemBeanEx.itemList. Each index selects the
 * layout stored at that position. Rows of type 5 open the car-choice screen when their confirm
 * view is tapped. Rows of type 3 show a short toast and open the main screen. Types 1 and 2 are
 * laid out but get no binding.
 */
package com.cytenix.fxcar.custom.widget;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.choice.ChoiceCarActivity;
import com.cytenix.fxcar.main.MainActivity;

import java.util.List;

public  class BoutiqueAdapter extends BaseMultiItemQuickAdapter<MultiItemBeanEx, BaseViewHolder> {
    public BoutiqueAdapter(List<MultiItemBeanEx> data) {
        super(data);
        // Item type i gets the layout at index i, so a type has a layout only when it is a valid
        // index into that array.
        for(int i=0;i<MultiItemBeanEx.itemList.length;i++){
            addItemType(i,MultiItemBeanEx.itemList[i]);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
        // Types 5 and 3 both look up a view with id confirm, so their layouts must contain one;
        // other types skip binding.
        switch (helper.getItemViewType()) {
            case 5: {
                // The listener is set again each time a row is bound, and it replaces the one left
                // by the row's previous item.
                helper.getView(R.id.confirm).setOnClickListener((v)->{
                    mContext.startActivity(new Intent(mContext, ChoiceCarActivity.class));
                });
                break;
            }
            case 1:
            case 2: {
                break;
            }
            case 3:{
                helper.getView(R.id.confirm).setOnClickListener((v)->{
                    ToastUtils.showShort("保存成功");
                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                });
                break;
            }
        }
    }

}
