/*
 * Fetches the video list for one id and passes it to the view. getFruitDetail posts key_id
 * together with an age value read through Utils.get under the key age. The response is parsed as a
 * list of FruitDetail.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.mvpview.base.IMessageVideoView;
import com.elvatra.oveneducation.utils.Utils;

import java.util.List;

public class MessageVideoPresenter extends BasePresenter<IMessageVideoView> {
    //根据ID获取视频列表
    public void getFruitDetail(String key_id) {
        // Unlike the other request methods, this request is sent without first checking for an
        // attached view; only the callback checks.
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("key_id",key_id);
        paramsMap.put("age", Utils.get(context,"age"));
        X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yyinteraction/fk_videolist.html", new XCallback.XCallbackEntityList<FruitDetail>() {
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(int code, String msg, List<FruitDetail> data) {
                // The list reaches the view only while it is attached and Constant.analysisCode
                // accepts the code.
                if (getView() != null && Constant.analysisCode(code, msg)) {
                    getView().setFruitDetail(data);
                }
            }

            @Override
            public Class getTClass() {
                // The list callback uses FruitDetail as the element class when it parses the
                // response.
                return FruitDetail.class;
            }
        });
    }
}
