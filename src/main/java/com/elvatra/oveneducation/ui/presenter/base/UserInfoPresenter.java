/*
 * Uploads a new avatar image and saves profile fields for UserInfoView. uploadPicture sends a
 * local file to the upload endpoint. On code 200 it keeps the returned string in avatar and shows
 * it in the view. editUserInfo posts the image and age that the view reports at call time to the
 * update endpoint. Both methods return at once when no view is attached.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.mvpview.base.UserInfoView;
import com.elvatra.oveneducation.utils.DialogUtils;

import java.io.File;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {
    /**
     * Holds the string returned by the last upload that answered with code 200. It is null until
     * such an upload succeeds.
     */
    private String avatar;


    /**
     * 上传头像
     *
     * @param path
     */
    public void uploadPicture(String path) {
        // Checked before any work, so a detached presenter starts no upload.
        if (getView() == null) {
            return;
        }
        // A null or empty path returns silently. A non-empty path to a missing file instead shows
        // the toast in the else branch.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // The address appends a fixed route to the host from XHostUrl. The request sends an
            // empty ParamsMap together with the file.
            X.http().upload(context, new ParamsMap(),
                    XHostUrl.getHostUrl() + "index.php/app/yycommodity/up_load.html",
                    file, new XCallback.XCallbackUpload<String>() {
                        @Override
                        public void onFail(String result) {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {

                        }

                        @Override
                        public void onSuccess(int code, String msg, String entity) {
                            if (getView() != null) {
                                // Success is judged by code 200 alone, not by
                                // Constant.analysisCode. Any other code opens a message-only
                                // dialog saying the avatar upload failed, and its listener does
                                // nothing further.
                                if (code == 200) {
                                    avatar = entity;
                                    // The same returned string is kept in avatar and given to the
                                    // view.
                                    getView().setAvatar(entity);
                                } else {
                                    DialogUtils.getOnlyMSGDialog(context, "头像上传失败", new DialogUtils.OnDialogOperationListener() {
                                        @Override
                                        public void onDialogOperation(DialogUtils.Operation operation) {

                                        }
                                    }).show();
                                }
                            }
                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public Class<String> getTClass() {
                            return String.class;
                        }

                    });
        } else {
            // Reached only for a non-empty path that names no existing file. No request is sent.
            XToastUtil.showToast("文件不存在!");
        }
    }

    /**
     * 保存个人信息
     */
    public void editUserInfo() {
        if (getView() == null) {
            return;
        }
        ParamsMap map = new ParamsMap();
        // Both values are read from the view when editUserInfo is called. The view must already
        // hold the image and age to be saved.
        map.put("image", getView().getImg());
        map.put("age", getView().getAge());
        X.http().post(context,
                map,
                XHostUrl.getHostUrl() + "index.php/app/yymember/update_info.html",
                new XCallback.XCallbackEntity<Object>() {
                    @Override
                    public void onFail(String result) {

                    }

                    @Override
                    public void onSuccess(int code, String msg, Object entity) {
                        // A view detached while the request was in flight ends the callback here.
                        if (getView() == null) {
                            return;
                        }
                        if (Constant.analysisCode(code, msg)) {

                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public Class<Object> getTClass() {
                        return Object.class;
                    }
                });
    }
}
