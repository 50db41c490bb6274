package com.elvatra.mvpframework.presenter;

import android.app.Activity;

import com.elvatra.mvpframework.view.IBaseView;

/**
 * A presenter holds its view between attachView and detachView; getView() is null outside that.
 */
public class BasePresenter<V extends IBaseView> {
    protected Activity context;
    private V view;

    public void attachView(V view, Activity activity) {
        this.view = view;
        this.context = activity;
    }

    public void detachView() {
        view = null;
    }

    protected V getView() {
        return view;
    }
}
