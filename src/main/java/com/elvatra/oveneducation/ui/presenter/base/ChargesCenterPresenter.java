/*
 * Loads recharge packages for the charges view and starts a payment for the chosen one.
 * getChargesList posts an empty parameter map to the water package endpoint and hands the parsed
 * ChargesEntity list to the view. getPay reads key_id and type from the view and posts them with
 * bs set to "1" to the recharge endpoint. The type value picks how the reply is read: "2" yields a
 * PayEntity that becomes a WeChat PayReq, and any other value yields a ZfbEntity whose URL goes
 * back to the view. A view must be attached when getPay is called, because its getters are read
 * before any request is made.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.entity.ChargesEntity;
import com.elvatra.oveneducation.ui.entity.PayEntity;
import com.elvatra.oveneducation.ui.entity.ZfbEntity;
import com.elvatra.oveneducation.ui.mvpview.base.IChargesCenterView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class ChargesCenterPresenter extends BasePresenter<IChargesCenterView> {
    /**
     * Replaced on every accepted WeChat reply and used only to register the app and send that one
     * request.
     */
    IWXAPI msgApi;

    public void getChargesList() {
        ParamsMap map = new ParamsMap();
        // No parameters are sent, and the empty onFail and onFinished mean an error leaves the
        // view without a list.
        X.http().post(context, map, XHostUrl.getHostUrl() + "index.php/app/yyowpublic/water_package.html", new XCallback.XCallbackEntityList<ChargesEntity>() {
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(int code, String msg, List<ChargesEntity> data) {
                // The list reaches the view only while it is attached and analysisCode accepts
                // code and msg.
                if (getView() != null && Constant.analysisCode(code, msg)) {
                    getView().setChargesList(data);
                }
            }

            @Override
            public Class getTClass() {
                // Returns the element class matching the callback's type argument.
                return ChargesEntity.class;
            }
        });

    }

    public void getPay() {
        ParamsMap map = new ParamsMap();
        map.put("key_id", getView().getKey_id());
        map.put("type", getView().getType());//2微信1支付宝
        // bs is fixed at "1" for both payment branches.
        map.put("bs", "1");
        // Any type other than "2", including "1", falls to the else branch and is read as a
        // ZfbEntity.
        if (getView().getType().equals("2")) {//总共2种支付方式，选择的微信
            // Both branches post the same map to the same endpoint; only the class the reply is
            // parsed into differs.
            X.http().post(context, map, XHostUrl.getHostUrl() + "index.php/app/yyapp/ow_recharge.html", new XCallback.XCallbackEntity<PayEntity>() {

                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(int code, String msg, PayEntity data) {
                    // Only the code check gates this branch; nothing here reads or updates the
                    // view.
                    if (Constant.analysisCode(code, msg)) {
                        // The API object is created and registered with the app id before the
                        // request is sent.
                        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq request = new PayReq();
                        // Each PayReq field except packageValue is copied from the nested data
                        // object under the reply's url.
                        request.appId = data.getUrl().getData().getAppid();
                        request.partnerId = data.getUrl().getData().getPartnerid();
                        request.prepayId = data.getUrl().getData().getPrepayid();  //微信返回
                        // The package value is the fixed string Sign=WXPay rather than a field
                        // from the reply.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = data.getUrl().getData().getNoncestr();
                        request.sign = data.getUrl().getData().getSign();
                        // Appending "" turns the timestamp into the String PayReq expects, so 1500
                        // becomes "1500".
                        request.timeStamp = data.getUrl().getData().getTimestamp() + "";
                        // sendReq hands the filled request to the WeChat SDK; the result is not
                        // checked here.
                        msgApi.sendReq(request);
                    }
                }

                @Override
                public Class getTClass() {
                    return PayEntity.class;
                }
            });
        } else {
            X.http().post(context, map, XHostUrl.getHostUrl() + "index.php/app/yyapp/ow_recharge.html", new XCallback.XCallbackEntity<ZfbEntity>() {

                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(int code, String msg, ZfbEntity data) {
                    if (getView() != null && Constant.analysisCode(code, msg)) {
                        // The Alipay branch hands the view, while attached, a redirect URL instead
                        // of sending a payment request.
                        getView().setPayUrl(data.getUrl());

                    }
                }

                @Override
                public Class getTClass() {
                    return ZfbEntity.class;
                }
            });
        }
    }
}
