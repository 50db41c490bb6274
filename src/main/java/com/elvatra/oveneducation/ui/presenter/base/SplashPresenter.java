/*
 * Fetches the splash advertisements from ConstHost.AV_LIST, stores them in CommonInfo, then
 * fetches each ad image into Glide's cache on a background thread. After the loop it stores the
 * same list again. The list is written to CommonInfo twice: right after an accepted response, and
 * after the loop, when entities whose image was fetched carry a local file path. No view method is
 * called, so the ad data reaches other code only through CommonInfo.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.XLogUtil;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.CommonInfo;
import com.elvatra.oveneducation.ConstHost;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.entity.AdEntity;
import com.elvatra.oveneducation.ui.mvpview.base.SplashView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class SplashPresenter extends BasePresenter<SplashView> {
    /**
     * 获取启动页广告
     */
    public void getAd() {
        ParamsMap params = new ParamsMap();
        X.http()
                .post(context, params, ConstHost.AV_LIST, null, new XCallback.XCallbackEntityList<AdEntity>() {
                    @Override
                    public void onFail(String result) {

                    }

                    @Override
                    public void onSuccess(int code, String msg, List<AdEntity> data) {
                        if (Constant.analysisCode(code, msg)) {
                            // Storing the list before the downloads lets a reader get the ads at
                            // once. At that point this code has not yet set any download path.
                            CommonInfo.getInstance().setAd(data);
                            // 在后台线程预先下载广告图片并记录缓存路径
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < data.size(); i++) {
                                        // future.get() below blocks until the image is in Glide's
                                        // cache. That is why the loop runs on its own thread, and
                                        // why images are fetched one after another rather than in
                                        // parallel.
                                        FutureTarget<File> future = Glide
                                                .with(context)
                                                .load(ConstHost.IMAGE + data.get(i).getImage())
                                                .downloadOnly(500, 500);
                                        try {
                                            String path = future.get().getAbsolutePath();
                                            data.get(i).setDownloadPath(path);
                                            XLogUtil.e("下载地址:" + path);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The second store runs once every entry has been tried.
                                    // CommonInfo then holds the entities with each cached file
                                    // path this loop obtained.
                                    CommonInfo.getInstance().setAd(data);
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onFinished() {
                        // 返回结束
                    }

                    @Override
                    public Class<AdEntity> getTClass() {
                        return AdEntity.class;
                    }
                });
    }

}
