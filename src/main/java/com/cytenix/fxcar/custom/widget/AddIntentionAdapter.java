/*
 * Abstract multi-type list adapter that pairs six integer item types with their row layouts. Each
 * AddIntentionBeanEx picks its layout through its item type, and a concrete subclass must supply
 * the binding of each row.
 */
package com.cytenix.fxcar.custom.widget;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.AddIntentionBeanEx;

import java.util.List;

public abstract class AddIntentionAdapter extends BaseMultiItemQuickAdapter<AddIntentionBeanEx, BaseViewHolder> {

    public AddIntentionAdapter(List<AddIntentionBeanEx> data) {
        super(data);
        // Types are registered out of numeric order, with 5 before 4; only the pairing of number
        // to layout matters.
        addItemType(1, R.layout.item_add_intention_car_color);
        addItemType(2, R.layout.item_add_intention_buy_car_info);
        addItemType(3, R.layout.item_confirm_button);
        addItemType(5, R.layout.item_add_intention_choice_button);
        addItemType(4, R.layout.item_add_intention_car_info);
        addItemType(6, R.layout.item_add_intention_car_color_info);
    }
}
