/*
 * Records that a plain video was watched to the end by posting its ID with is_over 2, showing a
 * loading dialog meanwhile. When the reply code is accepted, the screen is closed via
 * context.finish(). A failed or rejected call leaves it open.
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
import com.elvatra.oveneducation.ui.mvpview.base.PlayVideoView;

public class PlayVideoPresenter extends BasePresenter<PlayVideoView> {

    public void uploadProgress(final int id){
        ParamsMap map = new ParamsMap();
        map.put("video_id",""+id);
        // The value 2 marks the record as finished, matching the finish record that
        // PlayActionVideoPresenter sends.
        map.put("is_over","2");
        X.http().post(context, map, ConstHost.INTER_ACTION_VIDEO_RECORD, CustomDialogUtil.showLoadDialog(context,R.string.dialog_commit), new XCallback.XCallbackEntity<Object>() {
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(int code, String message, Object data) {
                if(Constant.analysisCode(code, message)){
                    // context is finished here, so it must be the hosting Activity.
                    context.finish();
                }
            }
            @Override
            public void onFail(String msg) {
            }
            @Override
            public Class getTClass() {
                return null;
            }
        });
    }

}
