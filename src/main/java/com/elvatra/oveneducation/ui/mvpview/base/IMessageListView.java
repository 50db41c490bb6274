package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

public interface IMessageListView extends IBaseView {

    void requestSuccess();
    /**
     * setAge returns a String, so it supplies a value rather than storing one.
     */
    String setAge();

    XRecyclerView getRecyclerView();
}
