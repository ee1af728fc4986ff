package com.cytenix.fxcar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.choice.ChoiceActivity;
import com.cytenix.fxcar.main.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    private LoginActivity typeIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void salesLogsInAndPicksAStore() {
        LoginActivity login = typeIn(SALES_PHONE, PASSWORD);
        waitForToast("登录成功");
        Activity choice = next(login);
        assertTrue(choice instanceof ChoiceActivity);
        RecyclerView list = choice.findViewById(R.id.main_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertTrue(screenText(choice).contains("请选择登录门店"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity main = next(choice);
        assertTrue(main instanceof MainActivity);
        assertTrue(LoginSession.getLoginState());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheirMessages() {
        typeIn(SALES_PHONE, "wrong");
        waitForToast("账号或密码错误");
        typeIn("", PASSWORD);
        assertEquals("请输入用户名", lastToast());
        typeIn(SALES_PHONE, "");
        assertEquals("请输入密码", lastToast());
    }
}
