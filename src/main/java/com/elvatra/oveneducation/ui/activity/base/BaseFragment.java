/*
 * Gives fragments the BaseActivity setup order, tied to the view lifecycle. The presenter is
 * created in onCreateView and detached in onDestroyView, so each view recreation gets a new
 * presenter attached with the host activity as its context.
 */
package com.elvatra.oveneducation.ui.activity.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.view.IBaseView;

/**
 * Base of the fruit fragments. The presenter is created when the view is, just before
 * initView, initListener and initData run on the inflated getLayout().
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayout(), container, false);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this, getActivity());
        }
        initView(view, savedInstanceState);
        initListener();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attach in onCreateView. The presenter is released with the view, not with
        // the fragment.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * The root is passed in because getView() still returns null while onCreateView is running.
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract P createPresenter();

    protected abstract int getLayout();

    protected abstract void initListener();

    protected abstract void initData();
}
