/*
 * Lists GarageBean entries by store name under the title set in initView. Tapping an entry
 * switches the logged-in user's store id to that entry's store, saves the session, marks the user
 * logged in and opens MainActivity. The activity runs without a presenter and reuses another
 * screen's layout, relabelling its add button.
 */
package com.cytenix.fxcar.buycar.data;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.GarageBean;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.widget.LineItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他资料
 */
public class OrtherDataActivity extends BaseTitleActivity {
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private BaseQuickAdapter mainAdapter;

    List<GarageBean> beanList = new ArrayList<>();

    @Override
    public BasePresenter getPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_intention_conversion;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("其他资料");
        // The add button comes from the reused layout, looked up directly rather than bound, and
        // only its text is set here.
        Button add = findViewById(R.id.add);
        add.setText("+新增资料");

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are separated by a 1dp line in the line color.
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(1), getResources().getColor(R.color.line)));
        mainAdapter = new BaseQuickAdapter<GarageBean, BaseViewHolder>(R.layout.item_normal_text_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, GarageBean bean) {
                TextView context = helper.getView(R.id.tv_context);
                // Shows the name of the entry's store.
                context.setText(bean.getStore().getName());
            }
        };
        // The adapter is backed by beanList with no header rows, so position indexes beanList
        // directly.
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserBean userBean = LoginSession.getLoginSession().getLoginedUser();
            // Order of steps: the session user is changed, saved back, then marked logged in
            // before MainActivity starts.
            userBean.setStoreId(beanList.get(position).getStoreId());
            LoginSession.getLoginSession().setsLoginSession(userBean);
            LoginSession.setLoginState(true);
            Intent intent = new Intent(mContext, MainActivity.class);
            // This activity stays on the back stack.
            mContext.startActivity(intent);
        });
        mainAdapter.bindToRecyclerView(mainList);
    }
}
