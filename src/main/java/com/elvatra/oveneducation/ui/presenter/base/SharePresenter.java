/*
 * Requests share data from ConstHost.SHARE and passes the parsed ShareEntity to the attached
 * IShareView. share() is the only entry point. Failure and completion callbacks are empty, so a
 * failed request leaves the view unchanged.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ConstHost;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.entity.ShareEntity;
import com.elvatra.oveneducation.ui.mvpview.base.IShareView;

public class SharePresenter extends BasePresenter<IShareView> {

    public void share() {
        ParamsMap paramsMap = new ParamsMap();
        // The empty ParamsMap means the post carries no fields of its own. getTClass below names
        // ShareEntity as the type handed to onSuccess.
        X.http().post(context, paramsMap, ConstHost.SHARE, new XCallback.XCallbackEntity<ShareEntity>() {
            @Override
            public void onFail(String result) {

            }

            @Override
            public void onSuccess(int code, String msg, ShareEntity entity) {
                // A rejected code, or a view already detached, leaves the view untouched.
                if (getView() != null && Constant.analysisCode(code, msg)) {
                    getView().setData(entity);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public Class<ShareEntity> getTClass() {
                return ShareEntity.class;
            }
        });
    }




}
