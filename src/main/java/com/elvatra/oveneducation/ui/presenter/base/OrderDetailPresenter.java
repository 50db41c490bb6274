/*
 * Loads one order's details and confirms it, both keyed by the ID the view supplies. requestOrder
 * posts that ID as key_id to the order-info endpoint and hands the parsed OrderDetailEntity to the
 * view. requestSure posts the same key to the confirm endpoint and only checks the reply code.
 * Each callback checks the view again, because the reply can arrive after the view has been
 * detached.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ui.entity.OrderDetailEntity;
import com.elvatra.oveneducation.ui.mvpview.base.IOrderDetailView;
import com.elvatra.oveneducation.utils.ComElement;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView> {

	public void requestOrder(){
		if(getView() != null){
			ParamsMap paramsMap = new ParamsMap();
			// The ID is sent as text by prefixing an empty string, so an int ID of 42 goes out as
			// "42".
			paramsMap.put("key_id", "" + getView().getID());
			X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yycommodity/order_info.html", new XCallback.XCallbackEntity<OrderDetailEntity>() {
				@Override
				public void onFinished() {
				}
				@Override
				public void onSuccess(int code, String message, OrderDetailEntity data) {
					// The entity is only pushed to the view when isValidCode accepts the reply's
					// code and message.
					if(getView() != null && ComElement.getInstance().isValidCode(code, message)){
						getView().setGoods(data);
					}
				}
				@Override
				public void onFail(String msg) {
				}
				@Override
				public Class getTClass() {
					// This class is what the callback uses to parse the reply's data into an
					// OrderDetailEntity.
					return OrderDetailEntity.class;
				}
			});
		}
	}

	public void requestSure(){
		if (getView() != null) {
			ParamsMap paramsMap = new ParamsMap();
			// This is the same key_id as requestOrder, so both calls refer to the order the view
			// currently shows.
			paramsMap.put("key_id", "" + getView().getID());
			X.http().post(context, paramsMap, XHostUrl.getHostUrl() + "index.php/app/yycommodity/real_goods.html", new XCallback.XCallbackEntity<Object>() {
				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(int code, String message, Object data) {
					if(getView() != null && ComElement.getInstance().isValidCode(code, message)){
					}
				}

				@Override
				public void onFail(String msg) {
				}

				@Override
				public Class getTClass() {
					// Object is requested because this reply's data is never read.
					return Object.class;
				}
			});
		}
	}
}
