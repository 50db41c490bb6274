package com.elvatra.mvpframework;

import android.content.Context;

import com.elvatra.mvpframework.common.UserController;
import com.elvatra.mvpframework.utils.Image.XImage;
import com.elvatra.mvpframework.utils.XJsonUtil;
import com.elvatra.mvpframework.utils.XPrefer;
import com.elvatra.mvpframework.utils.http.XHttp;

/**
 * Static access to the framework's helpers. init must run once with the application context
 * (App.onCreate) before any of them is used.
 */
public class X {
    private static Context app;
    private static XHttp http;
    private static XImage image;
    private static XPrefer prefer;
    private static final XJsonUtil json = new XJsonUtil();

    public static void init(Context context) {
        app = context.getApplicationContext();
        http = new XHttp();
        image = new XImage();
        prefer = new XPrefer(app);
    }

    /**
     * The application context given to init.
     */
    public static Context app() {
        return app;
    }

    public static XHttp http() {
        return http;
    }

    public static XImage image() {
        return image;
    }

    public static XPrefer prefer() {
        return prefer;
    }

    public static UserController user() {
        return UserController.getInstance();
    }

    public static XJsonUtil json() {
        return json;
    }
}
