/*
 * Loads one article by id and fills the detail screen with it. requestMessage sends the view's id
 * as key_id. On an accepted code, it copies the image, content, formatted add time and title into
 * the view's four setters. Both the request and the callback are skipped when no view is attached.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ui.entity.MessageListEntity;
import com.elvatra.oveneducation.ui.mvpview.base.IMessageDetailView;
import com.elvatra.oveneducation.utils.ComElement;

public class MessageDetailPresenter extends BasePresenter<IMessageDetailView> {
    public void requestMessage() {
        if (getView() != null) {
            ParamsMap paramsMap = new ParamsMap();
            // Appending an empty string converts the id to text; for example, 42 becomes "42".
            paramsMap.put("key_id", getView().getId() + "");
            X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yyarticle/article_info", new XCallback.XCallbackEntity<MessageListEntity>() {
                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(int code, String msg, MessageListEntity data) {
                    if (getView() != null) {
                        if (ComElement.getInstance().isValidCode(code, msg)) {
                            // data is used without a null check, so an accepted code is expected
                            // to come with a parsed entity.
                            getView().setImage(data.getImage());
                            getView().setContent(data.getContent());
                            getView().setTime(data.getAdd_time_format());
                            getView().setContentTitle(data.getTitle());
                        }
                    }
                }

                @Override
                public Class getTClass() {
                    return MessageListEntity.class;
                }
            });
        }
    }
}
