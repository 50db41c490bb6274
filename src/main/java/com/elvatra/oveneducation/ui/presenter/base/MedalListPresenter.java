/*
 * Shows medals in a paged two-column grid and separately loads the member's profile. init wires
 * the view's recycler wrapper, MedalListHolder rows and a page-controller listener once, then
 * starts a refresh. The framework fetches pages from medal_list through getUrl and getParamsMap
 * and parses items as MedalEntity. getUserInfo is independent of the list: it posts to member_info
 * and hands the parsed UserInfo to the view. refresh reloads the list.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import android.support.v7.widget.GridLayoutManager;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.bean.XPage;
import com.elvatra.mvpframework.common.PageController;
import com.elvatra.mvpframework.presenter.PagePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.entity.MedalEntity;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.holder.MedalListHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IMedalListView;
import com.elvatra.oveneducation.utils.ComElement;

/**
 * 勋章列表
 */
public class MedalListPresenter extends PagePresenter<IMedalListView> {

    public void init() {
        if (getView() != null) {
            // Only the first call, while mRecyclerView is still unset, does the setup. Later calls
            // return without binding the holder or listener again.
            if (mRecyclerView == null) {
                setRecyclerView(getView().getRecyclerView());

                mRecyclerView.getAdapter().bindHolder(new MedalListHolder());

                mRecyclerView.getRecyclerView().setLayoutManager(
                        new GridLayoutManager(context, 2));

                mRecyclerView.getAdapter().onAttachedToRecyclerView(
                        mRecyclerView.getRecyclerView());

                // None of the listener's callbacks changes the view. The data callback only runs
                // the code check, with nothing inside it.
                mPageController.setDataListener(new PageController.DataListener() {
                    @Override
                    public void noData() {

                    }

                    @Override
                    public void fail(String msg) {

                    }

                    @Override
                    public void finish() {

                    }

                    @Override
                    public void data(int code, String msg, XPage data) {
                        if (getView() != null) {
                            if (ComElement.getInstance().isValidCode(code, msg)) {
                            }
                        }
                    }
                });

                mRecyclerView.beginRefreshing();
            }
        }
    }

    @Override
    public Class getTypeReference() {
        return MedalEntity.class;
    }

    @Override
    public String getUrl() {
        return XHostUrl.getHostUrl() + "index.php/app/yycommodity/medal_list.html";
    }

    @Override
    public ParamsMap getParamsMap() {
        // No medal-specific parameters are sent with a page request.
        return new ParamsMap();
    }

    public void refresh() {
        // The reload is skipped when no view is attached.
        if (getView() != null) {
            mPageController.refresh();
        }
    }

    //获取个人信息
    public void getUserInfo() {
        if (getView() != null) {
            ParamsMap paramsMap = new ParamsMap();
            // The request is posted with an empty parameter map, and the response is parsed as
            // UserInfo, matching getTClass.
            X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yyapp/member_info.html", new XCallback.XCallbackEntity<UserInfo>() {
                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(int code, String msg, UserInfo data) {
                    // This checks with Constant.analysisCode rather than ComElement's isValidCode.
                    // Only a code it accepts passes data to setInfo, while the view is attached.
                    if (getView() != null && Constant.analysisCode(code, msg)) {
                        getView().setInfo(data);
                    }
                }

                @Override
                public Class getTClass() {
                    return UserInfo.class;
                }
            });
        }
    }
}
