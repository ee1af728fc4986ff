/*
 * Multi-type list adapter with four fixed type-to-layout pairs. Only type 0, the confirm-button
 * row, gets behaviour: tapping its confirm button opens IntentionInfoActivity. Types 1, 2 and 4
 * are drawn from their layouts with no data bound.
 */
package com.cytenix.fxcar.custom.widget;

import android.content.Intent;
import android.widget.Button;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.custom.IntentionInfoActivity;

import java.util.List;

public class IntentionAdapter extends BaseMultiItemQuickAdapter<MultiItemBeanEx, BaseViewHolder> {
    public IntentionAdapter(List<MultiItemBeanEx> data) {
        super(data);
        // Type 0 uses the shared confirm-button layout, and the cast in convert expects its
        // confirm view to be a Button.
        addItemType(0, R.layout.item_confirm_button);
        addItemType(4, R.layout.item_intention_info_cancel);
        addItemType(1, R.layout.item_intention_conversion_list);
        addItemType(2, R.layout.item_normal_text_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
        switch (helper.getItemViewType()) {
            case 0: {
                // The cast fails with ClassCastException if the confirm view in that layout is not
                // a Button.
                Button confirm = (Button) helper.getView(R.id.confirm);
                confirm.setOnClickListener((v)->{
                    mContext.startActivity(new Intent(mContext, IntentionInfoActivity.class));
                });
                break;
            }
            case 2: {
                break;
            }
            case 4: {
                break;
            }
            case 1: {
                break;
            }

        }
    }
}
