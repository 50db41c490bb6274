/*
 * Loads the fruit detail list for one key_id and passes it to the view. getFruitDetail turns the
 * int id into a string parameter and posts it to ConstHost.INTERACTION_VIDEO_LIST. The call also
 * carries a loading dialog built from R.string.dialog_getting. When the reply is accepted, the
 * FruitDetail list goes to the view's setFruitDetail. The failure and completion callbacks are
 * empty.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ConstHost;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.mvpview.base.FruitDetailView;

import java.util.List;

public class FruitDetailPresenter extends BasePresenter<FruitDetailView> {

    public void getFruitDetail(int key_id) {
        ParamsMap map = new ParamsMap();
        // The id travels as text, so 42 is sent as "42".
        map.put("key_id", key_id + "");
        // The dialog from showLoadDialog is created here, before the request, and passed into the
        // post call with the callback.
        X.http().post(context, map,ConstHost.INTERACTION_VIDEO_LIST, CustomDialogUtil.showLoadDialog(context, R.string.dialog_getting), new XCallback.XCallbackEntityList<FruitDetail>() {

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(int code, String msg, List<FruitDetail> data) {
                // On a rejected code or a failed request, or once the view is detached, the view
                // receives nothing.
                if (getView() != null && Constant.analysisCode(code, msg)) {
                    getView().setFruitDetail(data);
                }
            }

            @Override
            public Class getTClass() {
                // Returns the element class matching the callback's type argument.
                return FruitDetail.class;
            }
        });

    }


}
