package com.elvatra.mvpframework.common;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XJsonUtil;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * The logged-in user, kept as JSON in X.prefer() so that a restarted app still has it.
 */
public class UserController {
    private static final String KEY = "user_info";
    private static final UserController INSTANCE = new UserController();

    public static UserController getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(Object userInfo) {
        X.prefer().setString(KEY, XJsonUtil.getJSONString(userInfo));
    }

    /**
     * The stored user read back as cls, or null when nobody is logged in.
     */
    public <T> T getUserInfo(Class<T> cls) {
        String json = X.prefer().getString(KEY);
        return json.isEmpty() ? null : XJsonUtil.getObject(cls, json);
    }

    /**
     * Forgets the user and ends the server session: the cookies that XHttp keeps go too.
     */
    public void logOut() {
        X.prefer().clear(KEY);
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
    }
}
