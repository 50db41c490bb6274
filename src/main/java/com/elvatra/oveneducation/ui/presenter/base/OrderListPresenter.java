/*
 * Feeds the paged order list into the view's RecyclerView through the framework's PagePresenter.
 * The overrides give the page controller its entity class, the list endpoint and an empty
 * parameter map, so every page request carries only the paging the controller adds. init must run
 * first, because it binds the recycler, holder, layout and data listener and then starts the first
 * load. refresh only asks the controller to reload.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import android.support.v7.widget.LinearLayoutManager;

import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.bean.XPage;
import com.elvatra.mvpframework.common.PageController;
import com.elvatra.mvpframework.presenter.PagePresenter;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.oveneducation.ui.entity.OrderListEntity;
import com.elvatra.oveneducation.ui.holder.OrderListHolder;
import com.elvatra.oveneducation.ui.mvpview.base.IOrderListView;
import com.elvatra.oveneducation.utils.ComElement;

public class OrderListPresenter extends PagePresenter<IOrderListView> {

	@Override
	public Class getTypeReference() {
		return OrderListEntity.class;
	}

	@Override
	public String getUrl() {
		return XHostUrl.getHostUrl() + "index.php/app/yycommodity/order_list.html";
	}

	@Override
	public ParamsMap getParamsMap() {
		// A new empty map is returned on each call, so no filter parameters are sent with any
		// page.
		return new ParamsMap();
	}

	public void init() {
		// The mRecyclerView null check makes init run only once, so a second call neither binds a
		// second holder nor adds another listener.
		if (getView() != null && mRecyclerView == null) {

			// setRecyclerView must come before the next lines, because they use mRecyclerView and
			// its adapter.
			setRecyclerView(getView().getRecyclerView());
			mRecyclerView.getAdapter().bindHolder(new OrderListHolder());

			mRecyclerView.setLayout(new LinearLayoutManager(context));

			mPageController.setDataListener(new PageController.DataListener() {
				@Override
				public void finish() {
				}

				@Override
				public void data(int code, String message, XPage data) {
					if(getView() != null && ComElement.getInstance().isValidCode(code, message)){}
				}
				@Override
				public void fail(String msg) {
				}

				@Override
				public void noData() {
				}
			});

			// Starting a refresh here triggers the first page load once everything above is wired.
			mRecyclerView.beginRefreshing();
		}
	}

	public void refresh() {
		if(getView() != null){
			// This does nothing while no view is attached.
			mPageController.refresh();
		}
	}
}
