/*
 * Fetches the interaction page data and hands it to the view as comma-joined strings. On an
 * accepted code, requestMessage turns the dynamic and recommend lists into image strings and the
 * type list into three parallel strings of ids, images and names, then passes all five to the
 * view. The builders are fields that are rebuilt on every accepted response, so they hold only the
 * latest one.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ui.entity.MessageEntity;
import com.elvatra.oveneducation.ui.mvpview.base.IMessageView;
import com.elvatra.oveneducation.utils.ComElement;

public class MessagePresenter extends BasePresenter<IMessageView> {
    /**
     * Each builder holds one comma-joined list from the most recent accepted response and stays
     * null until then.
     */
    StringBuilder sb_id;
    StringBuilder sb_img;
    StringBuilder sb_name;
    StringBuilder dynamicImages;
    StringBuilder recommendImages;

    public void requestMessage() {
        if (getView() != null) {
            ParamsMap paramsMap = new ParamsMap();
            // The request is posted with an empty parameter map.
            X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yyinteraction/look_page", new XCallback.XCallbackEntity<MessageEntity>() {
                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(int code, String msg, MessageEntity data) {
                    if (getView() != null) {
                        if (ComElement.getInstance().isValidCode(code, msg)) {
                            dynamicImages = new StringBuilder();
                            // Every entry gets a trailing comma, including the last. Images a and
                            // b give "a,b,", and an empty list gives an empty string.
                            for (int i = 0; i < data.getDynamic().size(); i++) {
                                dynamicImages.append(data.getDynamic().get(i).getImage() + ",");
                            }
                            recommendImages = new StringBuilder();
                            for (int i = 0; i < data.getRecommend().size(); i++) {
                                recommendImages.append(data.getRecommend().get(i).getImage() + ",");
                            }
                            // The three type strings are built from the same list in the same
                            // order, so the i-th item in the id, image and name strings all refer
                            // to the same type entry.
                            sb_id = new StringBuilder();
                            for (int i = 0; i < data.getType().size(); i++) {
                                sb_id.append(data.getType().get(i).getKey_id() + ",");
                            }
                            sb_img = new StringBuilder();
                            for (int i = 0; i < data.getType().size(); i++) {
                                sb_img.append(data.getType().get(i).getImage() + ",");
                            }
                            sb_name = new StringBuilder();
                            for (int i = 0; i < data.getType().size(); i++) {
                                sb_name.append(data.getType().get(i).getName() + ",");
                            }
                            // The view receives all five strings only after every builder is
                            // complete.
                            getView().id(sb_id.toString());
                            getView().img(sb_img.toString());
                            getView().name(sb_name.toString());
                            getView().setImage(dynamicImages.toString());
                            getView().setJpImage(recommendImages.toString());
                        }
                    }
                }

                @Override
                public Class getTClass() {
                    return MessageEntity.class;
                }
            });
        }
    }
}
