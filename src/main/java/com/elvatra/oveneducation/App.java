package com.elvatra.oveneducation;

import android.app.Application;

import com.elvatra.mvpframework.X;

/**
 * The application: initialises the framework's X with the application context.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        X.init(this);
    }
}
