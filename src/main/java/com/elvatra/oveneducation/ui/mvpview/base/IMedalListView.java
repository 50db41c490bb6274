package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.ui.entity.UserInfo;

/**
 * Adds setInfo for a UserInfo beside the list and success callback.
 */
public interface IMedalListView extends IBaseView {

    void requestSuccess();

    XRecyclerView getRecyclerView();
    void setInfo(UserInfo userInfo);
}
