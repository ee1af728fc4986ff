/*
 * Keeps the logged-in UserBean for the whole process, backed by SPUtils. The single instance is
 * created on first getLoginSession and restores the user from JSON under "UserData";
 * setsLoginSession updates both memory and storage. A separate boolean under "UserState" records
 * whether someone is logged in, and loginSuccess routes to a screen from that flag and the user
 * type.
 */
package com.cytenix.fxcar.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.main.LeaderActivity;
import com.cytenix.fxcar.main.MainActivity;

public class LoginSession {
    public static final String USER_INFO = "UserData";
    public static final String USER_STAT = "UserState";
    private UserBean loginedUser;
    /**
     * Created lazily by getLoginSession; constructing it reads SPUtils.
     */
    static LoginSession sLoginSession = null;

    private LoginSession() {
        String info = SPUtils.getInstance().getString(USER_INFO);
        // An empty stored string or a Gson parse exception falls back to a fresh UserBean instead
        // of failing.
        if (TextUtils.isEmpty(info)) {
            loginedUser = new UserBean();
        } else {
            try {
                loginedUser = new Gson().fromJson(info, UserBean.class);
            } catch (Exception e) {
                loginedUser = new UserBean();
            }
        }
    }

    public static void setLoginState(Boolean aBoolean){
        SPUtils.getInstance().put(USER_STAT, aBoolean);
        // Logging out also blanks the stored user JSON, but the in-memory user in an existing
        // instance stays as it was.
        if(!aBoolean){
            SPUtils.getInstance().put(USER_INFO, "");
        }
    }

    public static Boolean getLoginState(){
        // Returns false when the key has never been written.
        return SPUtils.getInstance().getBoolean(USER_STAT);
    }

    /**
     * @功能 获取单利模式@ LoginSession@
     */
    public static LoginSession getLoginSession() {
        if (sLoginSession == null) {
            sLoginSession = new LoginSession();
        }
        return sLoginSession;
    }

    /**
     * 不是接口 ,做登录页面跳转用
     */
    public static boolean loginSuccess(Context context) {
        Intent intent = new Intent();

        // Logged in with user type "2" goes to LeaderActivity; any other type, including none,
        // goes to MainActivity; logged out goes to LoginActivity. It always returns true.
        if (getLoginState()) {
            if("2".equals(getLoginSession().getLoginedUser().getUserType()))
                intent.setClass(context, LeaderActivity.class);
            else intent.setClass(context, MainActivity.class);

        } else {
            intent.setClass(context, LoginActivity.class);
        }
        context.startActivity(intent);
        return true;

    }

    /**
     * 设置登录用户数据
     *
     * @param user 用户实体
     */
    public void setsLoginSession(UserBean user) {
        if (user == null) {
            return;
        }
        // A clone is kept, so later changes to the caller's object do not alter the session, while
        // the JSON saved below is taken from the caller's object.
        loginedUser = user.clone();
        Log.d("ceshi", "user:" + new Gson().toJson(user));
        Log.d("ceshi", "loginBean:" + new Gson().toJson(loginedUser));
        SPUtils.getInstance().put(USER_INFO, new Gson().toJson(user));


    }

    public UserBean getLoginedUser() {
        // Returns a clone, so callers that change it must pass it back through setsLoginSession to
        // keep the change.
        return loginedUser.clone();
    }

}
