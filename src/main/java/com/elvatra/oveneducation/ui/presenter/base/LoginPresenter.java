/*
 * Logs a user in with one POST built from the view's code, username, password and age, and passes
 * a loading dialog to the post call. On code 200 it stores the returned UserInfo in the
 * framework's user holder, passes first_water to the view, and saves r_code in preferences under
 * the key r_code. It then tells the view the login succeeded. Any other code shows the server
 * message in a dialog. Nothing is sent when no view is attached.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.mvpview.base.ILoginView;
import com.elvatra.oveneducation.utils.DialogUtils;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public void requestLogin() {
        if (getView() != null) {
            ParamsMap paramsMap = new ParamsMap();
            paramsMap.put("is_exp", getView().getCode());
            paramsMap.put("username", getView().getUsername());
            paramsMap.put("password", getView().getPassword());
            // Appending an empty string turns the age into its text form for the map; for example,
            // 5 becomes "5".
            paramsMap.put("age", getView().getAge() + "");
            X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yyapp/login.html",
                    CustomDialogUtil.showLoadDialog(context, R.string.text_login_now),
                    new XCallback.XCallbackEntity<UserInfo>() {
                        @Override
                        public void onFail(String msg) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onSuccess(int code, String msg, UserInfo data) {
                            if (getView() != null) {
                                // A non-200 code only shows msg. The dialog's SURE branch is
                                // empty, so pressing it changes nothing.
                                if (code != 200) {//code错误时
                                    DialogUtils.getOnlyMSGDialog(context, msg, new DialogUtils.OnDialogOperationListener() {
                                        @Override
                                        public void onDialogOperation(DialogUtils.Operation operation) {
                                            if (operation == DialogUtils.Operation.SURE) {
                                            }
                                        }
                                    }).show();
                                } else {
                                    // User info and r_code are stored before requestSuccess, so
                                    // whatever the view does next can already read them.
                                    X.user().setUserInfo(data);
                                    getView().setFirstWater(data.getFirst_water());
                                    X.prefer().setString("r_code", data.getR_code());
                                    getView().requestSuccess();
                                }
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
