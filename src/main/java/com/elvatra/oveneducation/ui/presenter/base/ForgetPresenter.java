/*
 * Requests a password reset for the username the view supplies and shows the server's reply.
 * requestForget does nothing while no view is attached; otherwise it posts the username to the
 * forgetpass endpoint. The reply's msg appears in a dialog whatever the code. The view's
 * requestSuccess runs later, from the dialog listener.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.mvpview.base.IForgetView;
import com.elvatra.oveneducation.utils.DialogUtils;

public class ForgetPresenter extends BasePresenter<IForgetView> {

    public void requestForget() {

        if (getView() != null) {
            ParamsMap map = new ParamsMap();
            map.put("username", getView().getUsername());
            X.http().post(context, map, XHostUrl.getHostUrl() + "index.php/app/yymember/forgetpass.html", new XCallback.XCallbackEntity<UserInfo>() {

                @Override
                public void onFail(String msg) {
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(int code, String msg, UserInfo data) {
                    // The dialog is shown for every code, success or not, with the server's msg as
                    // its text, so an error message reaches the user too.
                    DialogUtils.getOnlyMSGDialog(context, msg, new DialogUtils.OnDialogOperationListener() {
                        @Override
                        public void onDialogOperation(DialogUtils.Operation operation) {
                            // requestSuccess runs only if the user confirms, the code was 200 and
                            // the view is still attached.
                            if (operation == DialogUtils.Operation.SURE && code == 200 && getView() != null) {
                                getView().requestSuccess();
                            }
                        }
                    }).show();

                }


                @Override
                public Class getTClass() {
                    // Returns UserInfo.class to match the callback's type argument, although data
                    // is not read in onSuccess.
                    return UserInfo.class;
                }
            });
        }
    }
}
