/*
 * Base for the tree screens: a LinearLayout that posts its type code to the
 * ConstHost.INTERACTION_OW_TREE endpoint and passes the returned FruitListInfo list to the
 * subclass's setFruit. A subclass sets type and fills treeViews before calling getData, because
 * setFruit implementations index into that list.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ConstHost;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.entity.FruitListInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTreeView extends LinearLayout {

    /**
     * Sent as the "type" request parameter; it stays 0 unless a subclass changes it, as TreePager
     * does with 2.
     */
    protected int type = 0;

    protected List<TreeView> treeViews = new ArrayList<>();

    public BaseTreeView(Context context) {
        super(context);
    }

    abstract void setFruit(List<FruitListInfo> fruitList);

    public void getData() {
        ParamsMap map = new ParamsMap();
        map.put("type", type + "");
        com.elvatra.mvpframework.X.http().post(getContext(), map, ConstHost.INTERACTION_OW_TREE, null, new XCallback.XCallbackEntityList<FruitListInfo>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(int code, String msg, List<FruitListInfo> o) {
                // setFruit runs only when Constant.analysisCode accepts the code and message; a
                // failed request or onFinished does nothing here.
                if (Constant.analysisCode(code, msg)) {
                    setFruit(o);
                }
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public Class getTClass() {
                return FruitListInfo.class;
            }
        });
    }
}
