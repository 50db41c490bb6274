package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

public interface IMessageListView extends IBaseView {

    void requestSuccess();
    /**
     * getAge supplies the age that the list request sends.
     */
    String getAge();

    XRecyclerView getRecyclerView();
}
