/*
 * Registers a user from the view's form fields and, once the user confirms the server's message,
 * stores the login and user info. requestRegister posts username, both passwords, phone, code and
 * age to the register endpoint behind a loading dialog. Every reply is shown in a message dialog.
 * Only pressing SURE on a reply with code 200 saves the credentials, sets the user in
 * UserController and tells the view it succeeded.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.common.UserController;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.mvpview.base.IRegisterView;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.elvatra.oveneducation.utils.Utils;

public class RegisterPresenter extends BasePresenter<IRegisterView> {

	public void requestRegister(){
		if (getView() == null) {
			return;
		}
		ParamsMap params = new ParamsMap();
		params.put("username", getView().getUsername());
		params.put("pass1", getView().getPassword());
		// Both password entries are sent, so any comparison between them happens on the server.
		params.put("pass2", getView().getSurePassword());
		params.put("tel", getView().getTelephone());
		params.put("rg_code", getView().getCode());
		// The age is turned into text by prefixing an empty string.
		params.put("age", "" + getView().getAge());
		X.http().post(context, params, XHostUrl.getHostUrl() + "index.php/app/yyapp/register.html", CustomDialogUtil.showLoadDialog(context,R.string.text_register_now), new XCallback.XCallbackEntity<UserInfo>() {
			@Override
			public void onFinished() {

			}
			@Override
			public void onSuccess(final int code, final String message, final UserInfo data) {
				if(getView() != null){
					// The server's message is shown whatever the code, so rejections also reach
					// the user.
					DialogUtils.getOnlyMSGDialog(context, message, new DialogUtils.OnDialogOperationListener() {
						@Override
						public void onDialogOperation(DialogUtils.Operation operation) {
							// The view is checked again, because the user may answer the dialog
							// after the view has gone. data is only read on code 200.
							if(operation == DialogUtils.Operation.SURE && code == 200 && getView() != null){
								Utils.save(context, "username", getView().getUsername());
								// The password is stored with saveSecret, while the username uses
								// plain save.
								Utils.saveSecret(context, "password", getView().getPassword());
								getView().setFirstWater(data.getFirst_water());
								X.prefer().setString("r_code","888888");
								// Storing the user info here makes the new account the logged-in
								// user before the view is told of success.
								UserController.getInstance().setUserInfo(data);
								getView().requestSuccess();
							}
						}
					}).show();
				}
			}
			@Override
			public void onFail(String msg) {

			}
			@Override
			public Class getTClass() {
				return UserInfo.class;
			}
		});
	}

}
