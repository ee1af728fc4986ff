/*
 * Walks a three-level car picker in which the "code_type" extra selects the level. Level 0 lists
 * all brands, level 1 lists the series of the brand in "id", and level 2 lists the specific cars
 * of the series in "id". Each level loads its list once in initView and renders it with one shared
 * adapter, showing logos only at the brand level. A tap at level 0 or 1 opens a new instance of
 * this activity one level deeper and forwards the "type" extra unchanged. At level 2 that extra is
 * a class name: the tap opens that class with the chosen car's name and id and closes this screen.
 */
package com.cytenix.fxcar.choice;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BrandBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.MoreItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAllCarActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    private List<BrandBean> beanList = new ArrayList<>();
    private BaseQuickAdapter mainAdapter;
    /**
     * Fixed for the activity's lifetime once initView reads it; convert, the click handler and
     * getNextType all branch on it.
     */
    private int type = 0;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_choice_all_car;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("选择品牌");

        type = getType();
        findViewById(R.id.cl_right).setVisibility(type == 0 ? View.VISIBLE : View.GONE);

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration receives beanList itself, so it sees the same entries the adapter shows;
        // the car level adds no decoration.
        if (type != 2) {
            mainList.addItemDecoration(new MoreItemDecoration(mContext, beanList));
        }
        mainAdapter = new BaseQuickAdapter<BrandBean, BaseViewHolder>(R.layout.item_choice_brand_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, BrandBean item) {
                // Every row hides iv_select; only the brand level loads a logo, and the series and
                // car levels hide the image.
                helper.getView(R.id.iv_select).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.tv_name)).setText(item.getName());
                switch (type) {
                    case 0:
                        ImageLoader.getInstance().displayImageByAll(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_head));
                        break;
                    case 1:
                    case 2:
                        helper.getView(R.id.iv_head).setVisibility(View.GONE);
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (type == 2) {
                try {
                    // The forwarded "type" extra must be a fully qualified activity class name; if
                    // the extra is absent or the class cannot be loaded, the exception is
                    // swallowed and the tap does nothing.
                    Intent intent = new Intent(mContext, Class.forName(getIntent().getStringExtra("type")));
                    BrandBean item = beanList.get(position);
                    intent.putExtra("carName", item.getName());
                    // At the car level the spec id was stored in brandId during parsing, so carId
                    // carries the spec id.
                    intent.putExtra("carId", item.getBrandId());
                    Log.d("ceshi", "beanList:" + item.getBrandId());
                    startActivity(intent);
                    finish();
                } catch (Exception ignore) {
                }
            } else {
                // This screen is not finished, so the back key on a deeper level returns to this
                // one.
                Intent intent = new Intent(mContext, ChoiceAllCarActivity.class);
                switch (type) {
                    case 0:
                        // Example: a brand tap at level 0 starts level 1 with id set to the brand
                        // id, and a series tap there starts level 2 with id set to the series id.
                        intent.putExtra("id", beanList.get(position).getBrandId());
                        break;
                    case 1:
                        intent.putExtra("id", beanList.get(position).getSeriesId());
                        break;
                }
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("code_type", getNextType());
                intent.putExtra("isAll", true);
                startActivity(intent);
            }
        });

        switch (type) {
            case 0:
                mPresenter.mRxManager.add(mPresenter.mModel.allBrand(), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject json) {
                        Gson gson = new Gson();
                        beanList.clear();
                        // The response is an object whose array-valued members each hold brand
                        // records; all arrays are flattened into one list in the object's key
                        // order, and non-array members are skipped.
                        for (String key : json.keySet()) {
                            if (json.get(key).isJsonArray()) {
                                JsonArray jsonArray = json.get(key).getAsJsonArray();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    BrandBean item = gson.fromJson(jsonArray.get(i), BrandBean.class);
                                    if (type == 1) {
                                        item.setFirstLetter(key);
                                    }
                                    beanList.add(item);
                                }
                            }
                        }
                        mainAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 1:
                mPresenter.mRxManager.add(mPresenter.mModel.brandSeries(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject json) {
                        Gson gson = new Gson();
                        beanList.clear();
                        for (String key : json.keySet()) {
                            if (json.get(key).isJsonArray()) {
                                JsonArray jsonArray = json.get(key).getAsJsonArray();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    BrandBean item = gson.fromJson(jsonArray.get(i), BrandBean.class);
                                    // At the series level each item records, through
                                    // setFirstLetter, the key of the array it came from.
                                    if (type == 1) {
                                        item.setFirstLetter(key);
                                    }
                                    beanList.add(item);
                                }
                            }
                        }
                        mainAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                mPresenter.mRxManager.add(mPresenter.mModel.seriesCars(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonArray>(mContext) {
                    @Override
                    public void onNext(JsonArray array) {
                        Gson gson = new Gson();
                        beanList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            // Car entries are built by hand from "spec_name" and "specid", so only
                            // the name and brand id of these items are set.
                            JsonObject json = array.get(i).getAsJsonObject();
                            BrandBean item = new BrandBean();
                            item.setName(json.get("spec_name").getAsString());
                            item.setBrandId(json.get("specid").getAsString());
                            beanList.add(item);
                        }
                        mainAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * A missing "code_type" means the brand level, so the first screen needs only the "type"
     * extra.
     */
    private int getType() {
        return getIntent().getIntExtra("code_type", 0);
    }

    // Brand list (0) leads to series (1), series leads to cars (2)
    private int getNextType() {
        // Any level other than 0 or 1 maps to 0, although taps at level 2 never call this method.
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }
}
