package com.elvatra.oveneducation.ui.mvpview.base;

import com.elvatra.mvpframework.view.IBaseView;
import com.elvatra.oveneducation.ui.entity.TreeListInfo;
import com.elvatra.oveneducation.ui.entity.UserInfo;

import java.util.List;

public interface TreeView extends IBaseView {
    /**
     * setUserInfo and setTree receive loaded data; addTwo and addThree add leaves.
     */
    void setUserInfo(UserInfo userInfo);

    void setTree(List<TreeListInfo> treeList);

    void addTwo();//添加两片叶子
    void addThree();//添加三片叶子
}
