/*
 * Drives a goods detail screen through two independent POST requests. One fetches an address list
 * and hands the parsed GoodsDetailEntity to the view's setList. The other sends an exchange order
 * built from the view's field getters and reports the outcome in a message dialog. Each request is
 * skipped when no view is attached, and each callback checks again, because the view may detach
 * while the request is in flight. The two methods share no state, so they can be called in either
 * order.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ui.entity.GoodsDetailEntity;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.mvpview.base.IGoodsDetailView;
import com.elvatra.oveneducation.utils.ComElement;
import com.elvatra.oveneducation.utils.DialogUtils;

public class GoodsDetailPresenter extends BasePresenter<IGoodsDetailView> {
    //获取收货地址信息
    public void requestInfo() {
        if (getView() != null) {
            ParamsMap paramsMap = new ParamsMap();
            // The parameter map is sent empty, and the response is parsed as the class that
            // getTClass returns, here GoodsDetailEntity.
            X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yymember/address_list.html", new XCallback.XCallbackEntity<GoodsDetailEntity>() {
                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(int code, String msg, GoodsDetailEntity goodsDetailEntities) {
                    if (getView() != null) {
                        // setList runs only when isValidCode accepts the code and message;
                        // otherwise the view is left unchanged.
                        if (ComElement.getInstance().isValidCode(code, msg)) {
                          getView().setList(goodsDetailEntities);
                        }
                    }
                }

                @Override
                public Class getTClass() {
                    return GoodsDetailEntity.class;
                }
            });
        }
    }

    //商品兑换
    public void requestDuihuan() {
        if (getView() != null) {
            ParamsMap paramsMap = new ParamsMap();
            // Every field is read from the view at call time, so the view must already hold the
            // entered name, id, quantity, phone, address and type when this method is called.
            paramsMap.put("consignee", getView().getName());
            paramsMap.put("key_id", getView().getID());
            paramsMap.put("num", getView().getNum());
            paramsMap.put("tel", getView().getMobile());
            paramsMap.put("address", getView().getAddress());
            paramsMap.put("type", getView().getType());
            X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yycommodity/goods_exchange.html", new XCallback.XCallbackEntity<Object>() {
                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(int code, String msg, Object data) {
                    if (getView() != null) {
                        // Code 200 shows a fixed success text. Any other code shows the server's
                        // msg in the same kind of dialog. Both dialog listeners ignore which
                        // button was pressed.
                        if (code == 200) {
                            DialogUtils.getOnlyMSGDialog(context, "兑换成功，您可以在“订单”页面中查看详情。", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {

                                }
                            }).show();
                        } else {
                            DialogUtils.getOnlyMSGDialog(context, msg, new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {

                                }
                            }).show();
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
