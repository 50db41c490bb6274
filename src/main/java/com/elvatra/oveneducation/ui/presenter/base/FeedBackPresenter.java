/*
 * Sends user feedback and reports the outcome in a dialog. requestFeedback does nothing while no
 * view is attached; otherwise it reads type and content from the view and posts them to the
 * feedback endpoint. A reply with code 200 shows "发送成功！" and any other code shows "发送失败！". Both
 * dialogs have empty listeners, so closing them triggers nothing, and the view's requestSuccess is
 * not called from here.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.mvpview.base.IFeedbackView;
import com.elvatra.oveneducation.utils.DialogUtils;

public class FeedBackPresenter extends BasePresenter<IFeedbackView> {
    public void requestFeedback() {
        if (getView() != null) {
            ParamsMap map = new ParamsMap();
            map.put("type", getView().getType());
            map.put("content", getView().getFeedback());
            X.http().post(context, map, XHostUrl.getHostUrl() + "index.php/app/yymember/feedback.html", new XCallback.XCallbackEntity<Object>() {

                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(int code, String msg, Object data) {
                    // No dialog is shown once the view has detached.
                    if (getView() != null) {
                        // Only code 200 counts as success; the server's msg is not shown in either
                        // dialog.
                        if (code == 200) {
                            DialogUtils.getOnlyMSGDialog(context, "发送成功！", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                }
                            }).show();
                        } else {

                            DialogUtils.getOnlyMSGDialog(context, "发送失败！", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                }
                            }).show();
                        }
                    }
                }

                @Override
                public Class getTClass() {
                    // The class returned here does not match the callback's Object type argument,
                    // and data is not read in onSuccess.
                    return UserInfo.class;
                }
            });
        }
    }

}
