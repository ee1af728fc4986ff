/*
 * Base adapter for multi-type lists whose view type is a layout resource id. The constructor
 * registers each id in MultiItemBeanEx.itemList as both type and layout. convert fills only the
 * confirm-button layout, setting its button text from the item's SimpleTextBean name; other types
 * stay as inflated unless a subclass overrides convert.
 */
package com.cytenix.fxcar.widget;

import android.widget.Button;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.util.NormalUtil;

import java.util.List;

public abstract class MultiItemAdapter extends BaseMultiItemQuickAdapter<MultiItemBeanEx, BaseViewHolder> {
    public MultiItemAdapter(List<MultiItemBeanEx> data) {
        super(data);
        for (int item : MultiItemBeanEx.itemList) {
            // Type key and layout are the same id, so getItemType must return a layout resource
            // registered here.
            addItemType(item, item);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
        if (item.getItemType() == R.layout.item_confirm_button) {
            // If the bean is not a SimpleTextBean or the view is not a Button, the cast throws and
            // the item is left unfilled.
            try {
                Button button = (Button) helper.getView(R.id.confirm);
                NormalUtil.setNormalButtonText(button, ((SimpleTextBean) item.getBean()).getName());
            } catch (Exception e) {
                return;
            }

        }

    }
}
