/*
 * Two independent requests feed TreeView. getTree posts to ConstHost.INTERACTION_TREE_LIST and
 * hands over a list. getUserInfo posts to ConstHost.APP_MEMBER_INFO and hands over a single
 * UserInfo. Neither sends parameters and neither reads the other's result, so they can be called
 * in any order. Their failure and completion callbacks are empty.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ConstHost;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.entity.TreeListInfo;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.mvpview.base.TreeView;

import java.util.List;

/**
 * Loads the interaction tree and the member info for TreeView. Each request reaches the view only
 * while it is attached and Constant.analysisCode accepts it.
 */
public class TreePresenter extends BasePresenter<TreeView> {

    public void getTree() {
        ParamsMap paramsMap = new ParamsMap();
        // The list variant of the callback parses the response as a List of TreeListInfo rather
        // than a single entity.
        X.http().post(context, paramsMap, ConstHost.INTERACTION_TREE_LIST, null,
                new XCallback.XCallbackEntityList<TreeListInfo>() {
            @Override
            public void onFail(String result) {
            }

            @Override
            public void onSuccess(int code, String msg, List<TreeListInfo> data) {
                if (getView() != null && Constant.analysisCode(code, msg)) {
                    // On each accepted response, setTree runs first and then addTwo and addThree
                    // in that order, so both run after the new list is set. Calling getTree twice
                    // runs all three calls twice.
                    getView().setTree(data);
                    getView().addTwo();
                    getView().addThree();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public Class<TreeListInfo> getTClass() {
                return TreeListInfo.class;
            }
        });
    }


    /**
     * Fetches the member info from APP_MEMBER_INFO. The view, while attached, is updated only on an
     * accepted code.
     */
    public void getUserInfo() {
        ParamsMap paramsMap = new ParamsMap();
        // The single-entity callback parses the response as one UserInfo, unlike the list used by
        // getTree.
        X.http().post(context, paramsMap, ConstHost.APP_MEMBER_INFO, null,
                new XCallback.XCallbackEntity<UserInfo>() {
                    @Override
                    public void onFail(String result) {
                    }

                    @Override
                    public void onSuccess(int code, String msg, UserInfo entity) {
                        if (getView() != null && Constant.analysisCode(code, msg)) {
                            getView().setUserInfo(entity);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public Class<UserInfo> getTClass() {
                        return UserInfo.class;
                    }
                });
    }

}
