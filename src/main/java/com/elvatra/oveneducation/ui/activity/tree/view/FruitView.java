/*
 * Shows one tree item, a fruit picture with a small video frame over a background image, and lets
 * the user buy, download, unpack and play that item's video. setFruitDetail has to run first. It
 * stores the item, works out the local filePath, lays out the frame, and restarts a download that
 * a stored preference marks as partial. A tap on the frame then plays the local file, starts a
 * download through downloadVideo, or goes through getUserInfo and buy for an item that is not yet
 * owned. Download callbacks shrink viewOverlay as bytes arrive and unpack action-video zips
 * through extractDir; on failure a dialog deletes the files and refresh puts the view back into
 * its download state.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.event.ItemEvent;
import com.elvatra.oveneducation.ui.activity.paylist.ChargesCenterActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.PlayActionVideoActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.PlayVideoActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.ReportActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.ActionVideoInfo;
import com.elvatra.oveneducation.ui.entity.FruitDetail;
import com.elvatra.oveneducation.ui.entity.ReportEntity;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.elvatra.oveneducation.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Every constructor inflates the layout into this view, so all child views exist before any setter
 * or click handler runs. The class is its own click listener for both the video frame and the
 * score button.
 */
public class FruitView extends LinearLayout implements View.OnClickListener {

    protected ImageView imgBg;

    /**
     * Covers the video thumbnail until the file is ready. While bytes arrive its height shrinks in
     * proportion to the progress, and it is hidden once a download succeeds or an existing
     * complete file is found.
     */
    protected View viewOverlay;

    /**
     * Shown only once the local file is complete. onClick takes this icon being visible, together
     * with the file existing, as the sign to play rather than download.
     */
    protected ImageView imagePlay;

    /**
     * Visible in the download state. Every success path hides it, and refresh shows it again.
     */
    protected ImageView imageDownload;

    protected FrameLayout viewVideo;

    protected ImageView imageFruit;
    /**
     * Holds the score button and the water price. setFruitDetail shows it for action videos and
     * hides it for plain ones.
     */
    protected LinearLayout viewScore;
    protected Button btnScore;
    protected TextView textWater;

    /**
     * Assigned only by setFruitDetail. onClick dereferences it without a check, so the view must
     * be bound before it can be tapped.
     */
    private FruitDetail fruitDetail;

    /**
     * 要下载到的文件路径
     */
    private String filePath;

    /**
     * True from the moment a download request is made until it succeeds, fails or refresh runs.
     * While it is set, downloadVideo shows a wait dialog instead of starting a second request.
     */
    private boolean isDownload;

    /**
     * 遮罩背景高度
     */
    private int oHeight = -1;

    /**
     * Every progress callback writes the latest byte count here. Because the field is static, all
     * FruitView instances share one value.
     */
    private static long curr;

    private View rootView;
    /**
     * Parsed from the item's JSON content, and only for action videos whose content is non-empty.
     * extractDir and the action-video play path read its name and parts.
     */
    private ActionVideoInfo info;

    public FruitView(@NonNull Context context) {
        super(context);
        init();
    }

    public FruitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FruitView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this view as root attaches the layout's children to this LinearLayout, and
     * initView then looks them up in that same tree.
     */
    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_fruit, this);
        initView(rootView);
    }

    private void initView(View view) {
        imgBg = (ImageView) view.findViewById(R.id.img_bg);
        viewOverlay = view.findViewById(R.id.view_overlay);
        imagePlay = (ImageView) view.findViewById(R.id.image_play);
        imageDownload = (ImageView) view.findViewById(R.id.image_download);
        viewVideo = (FrameLayout) view.findViewById(R.id.view_video);
        imageFruit = (ImageView) view.findViewById(R.id.image_fruit);

        // The play icon stays hidden until setFruitDetail finds a complete file or a download
        // finishes. Until then a tap on the frame leads to a download.
        imagePlay.setVisibility(GONE);
        viewVideo.setOnClickListener(this);

        textWater = view.findViewById(R.id.text_water);
        btnScore = view.findViewById(R.id.btn_score);
        viewScore = view.findViewById(R.id.view_score);

        btnScore.setOnClickListener(this);
    }

    /**
     * Binds one item and chooses the view state. An action video with non-empty content is parsed
     * into info and gets the path <downloadPath>/<key_id>actionvideo. A plain video gets
     * <downloadPath>/<key_id>video. Next it sizes the fruit image and the video frame and loads
     * both images. Last, it restarts any download the preference store marks as partial.
     */
    public void setFruitDetail(FruitDetail fruitDetail) {
        this.fruitDetail = fruitDetail;

        if (fruitDetail.isActionVideo()) {
            // An action video with empty content gets no info and no new filePath. filePath keeps
            // its earlier value, which is null on a fresh view, and a later tap stops at the toast
            // in onClick.
            if (TextUtils.isEmpty(fruitDetail.getContent())) {
                viewScore.setVisibility(VISIBLE);
                textWater.setText(fruitDetail.getWater_money() + "L");
            } else {
                // The download URL comes from the parsed content rather than from the item, and
                // setFile_url copies it onto the item. The later download calls read it from
                // there.
                info = com.elvatra.mvpframework.X.json().getObject(ActionVideoInfo.class, fruitDetail.getContent());
                info.setId(fruitDetail.getKey_id() + "");
                // Example: key_id 42 gives <downloadPath>/42actionvideo for the zip. Its contents
                // are unpacked under <downloadPath>/42actionvideore, the same path with "re"
                // appended.
                filePath = Constant.getDownloadPath() + File.separator + fruitDetail.getKey_id() + "actionvideo";
                fruitDetail.setFile_url(info.getFileurl());
                // An existing file only switches the view to the play state, unless the
                // partial-download mark says it is still partial. Nothing in this method switches
                // it back.
                if (new File(filePath).exists() && TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
                    imageDownload.setVisibility(GONE);
                    imagePlay.setVisibility(VISIBLE);
                    viewOverlay.setVisibility(GONE);
                }
                viewScore.setVisibility(VISIBLE);
                textWater.setText(fruitDetail.getWater_money() + "L");
            }
        } else {
            // A plain video is stored as one file, <downloadPath>/42video for key_id 42, and
            // played from that file directly. The score row is hidden for this kind.
            filePath = Constant.getDownloadPath() + File.separator + fruitDetail.getKey_id() + "video";
            if (new File(filePath).exists() && TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
                imageDownload.setVisibility(GONE);
                imagePlay.setVisibility(VISIBLE);
                viewOverlay.setVisibility(GONE);
            }
            viewScore.setVisibility(GONE);
        }


        // Any ys value other than "1" shrinks the fruit image by fixed ratios of 150 dp,
        // multiplying before the integer division. Example: if 150 dp is 450 px, the width is
        // 450*844/894 = 424 and the height is 450*848/1214 = 314. If 20 dp is 60 px, the bottom
        // margin is 60*848/1214 = 41.
        if (!TextUtils.equals(fruitDetail.getYs(), "1")) {
            ViewGroup.LayoutParams params = imageFruit.getLayoutParams();
            params.width = XScreenUtils.dip2px(getContext(), 150) * 844 / 894;
            params.height = XScreenUtils.dip2px(getContext(), 150) * 848 / 1214;
            imageFruit.setLayoutParams(params);
            // The cast to RelativeLayout.LayoutParams only works while viewVideo's parent in the
            // layout is a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewVideo.getLayoutParams();
            lp.bottomMargin = XScreenUtils.dip2px(getContext(), 20) * 848 / 1214;
            viewVideo.setLayoutParams(lp);
        }

        // This reads the same params object that the ys branch above changed. When the resource
        // matches one of the listed drawables, its bottom margin replaces the one set above. An
        // unlisted resource keeps the current size and margin.
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) viewVideo.getLayoutParams();
        // Each branch fits the frame to one fruit drawable by giving its width, height and bottom
        // margin in dp. Several drawables share the same three values.
        if (fruitDetail.getResource() == R.mipmap.pic_omp_player_1) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 100);
            videoParams.height = XScreenUtils.dip2px(getContext(), 80);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_2) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 80);
            videoParams.height = XScreenUtils.dip2px(getContext(), 65);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 45);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_3) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 70);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 30);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_4) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 70);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 30);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_5) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 70);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 45);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_7) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 70);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 30);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_8) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 70);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 45);
        } else if (fruitDetail.getResource() == R.mipmap.pic_apple_player) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 80);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);

        } else if (fruitDetail.getResource() == R.mipmap.pic_orange_player) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 80);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);

        } else if (fruitDetail.getResource() == R.mipmap.pic_ximei_player) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 80);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);

        } else if (fruitDetail.getResource() == R.mipmap.pic_orange1) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 70);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 20);
        } else if (fruitDetail.getResource() == R.mipmap.pic_orange2) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 70);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 20);
        } else if (fruitDetail.getResource() == R.mipmap.pic_orange3) {
            videoParams.width = XScreenUtils.dip2px(getContext(), 90);
            videoParams.height = XScreenUtils.dip2px(getContext(), 70);
            videoParams.bottomMargin = XScreenUtils.dip2px(getContext(), 20);
        }
        viewVideo.setLayoutParams(videoParams);

        // The fruit picture comes from a local drawable id, while the background is loaded from
        // the item's image URL.
        imageFruit.setImageResource(fruitDetail.getResource());

        com.elvatra.mvpframework.X.image().loadCenterImage(getContext(), Constant.getImageUrl(fruitDetail.getImage()), imgBg);
        // A non-empty preference stored under filePath means an earlier download reported progress
        // and never reached onSuccess. The transfer resumes here as soon as the view is bound.
        // This callback never sets that preference itself; its onSuccess clears it.
        if (!TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
            //续传下载
            isDownload = true;
            // The same URL and filePath are passed as in downloadVideo, and isDownload is set
            // first so that a tap during the transfer reaches the wait dialog.
            com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                @Override
                public void onLoading(long max, long current) {
                    // Progress reports with zero bytes are ignored here, whereas downloadVideo
                    // shows a wait dialog for them.
                    if (current != 0) {
                        float percent = current / (float) max;
                        curr = current;
                        ViewGroup.LayoutParams params = viewOverlay.getLayoutParams();
                        // The overlay's full height is recorded on the first progress report,
                        // while it has not shrunk yet, and later reports and refresh reuse it.
                        // Example: oHeight 300 with 25 of 100 bytes gives percent 0.25 and a
                        // height of (1 - 0.25) * 300 = 225.
                        if (oHeight == -1) {
                            oHeight = viewOverlay.getHeight();
                        }
                        params.height = (int) ((1 - percent) * oHeight);
                        viewOverlay.setLayoutParams(params);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    curr = 0;
                    // Once the mark is cleared, a later setFruitDetail treats the file as complete
                    // for as long as it still exists.
                    com.elvatra.mvpframework.X.prefer().clear(filePath);
                    // An action video arrives as a zip, and the view switches to play only after
                    // it has been unpacked into extractDir. Any IOException leaves the view in the
                    // download state and opens the failure dialog, including the one extractDir
                    // throws for a name outside the base folder.
                    if (fruitDetail.isActionVideo()) {
                        try {
                            Utils.unZip(new File(filePath), extractDir());
                            isDownload = false;
                            imageDownload.setVisibility(GONE);
                            imagePlay.setVisibility(VISIBLE);
                            viewOverlay.setVisibility(GONE);
                        } catch (IOException e) {
                            // The listener runs for any dialog operation. It deletes the zip and
                            // the unpacked tree, then calls refresh to return to the download
                            // state, so the next tap downloads again.
                            DialogUtils.getOnlyMSGDialog(getContext(), "缓存失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                    deleteFile(filePath);
                                    deleteDirectory(filePath + "re");
                                    refresh();
                                }
                            }).show();
                            e.printStackTrace();
                        }

                    } else {
                        isDownload = false;
                        imageDownload.setVisibility(GONE);
                        imagePlay.setVisibility(VISIBLE);
                        viewOverlay.setVisibility(GONE);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // onFail does not clear the preference mark, so a later setFruitDetail for
                    // this item takes the restart branch again.
                    isDownload = false;
                    Log.e("错误", msg);
                    DialogUtils.getOnlyMSGDialog(getContext(), "缓存失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                        @Override
                        public void onDialogOperation(DialogUtils.Operation operation) {
                            deleteFile(filePath);
                            deleteDirectory(filePath + "re");
                            refresh();
                        }
                    }).show();
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * The video frame opens one of four paths: play, download, purchase, or an error toast. The
     * score button fetches a report and opens it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_video:
                // Without the storage permission the tap does nothing further here.
                if (Utils.isPermission((Activity) getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // info is assigned only in setFruitDetail, and only for action videos with
                    // non-empty content. For an action video without it, tapping here shows this
                    // toast and goes no further.
                    if (fruitDetail.isActionVideo() && info == null) {
                        XToastUtil.showToast("链接存在错误");
                        return;
                    }
                    // Only getIs_have() equal to 1 leads to playing or downloading. Any other
                    // value goes through getUserInfo to the purchase dialogs.
                    if (fruitDetail.getIs_have() == 1) {
                        // During a download the play icon is hidden, so a tap falls through to
                        // downloadVideo and gets the wait dialog.
                        if (imagePlay.getVisibility() == VISIBLE && new File(filePath).exists()) {
                            if (!fruitDetail.isActionVideo()) {
                                getContext().startActivity(new Intent(getContext(), PlayVideoActivity.class).putExtra("path", filePath).putExtra("id", fruitDetail.getKey_id()));
                            } else {
                                try {
                                    // The zip is unpacked again only when the first part's video
                                    // is missing. With an empty name the files sit directly under
                                    // <filePath>re, otherwise under <filePath>re/<name>. Example:
                                    // key_id 42, name "lesson" and video "a.mp4" give
                                    // <downloadPath>/42actionvideore/lesson/a.mp4. get(0) needs at
                                    // least one part.
                                    if (TextUtils.isEmpty(info.getName())) {
                                        if (!new File(filePath + "re" + File.separator + info.getParts().get(0).getVideo()).exists()) {
                                            Utils.unZip(new File(filePath), extractDir());
                                        }
                                    } else {
                                        if (!new File(filePath + "re" + File.separator + info.getName() + File.separator + info.getParts().get(0).getVideo()).exists()) {
                                            Utils.unZip(new File(filePath), extractDir());
                                        }
                                    }
                                    // The player gets the unpacked folder, passed through the
                                    // extractDir check, and info serialized back to JSON. The part
                                    // list it plays comes from that JSON rather than from a folder
                                    // listing.
                                    getContext().startActivity(new Intent(getContext(), PlayActionVideoActivity.class)
                                            .putExtra("id", fruitDetail.getKey_id())
                                            .putExtra("path", extractDir())
                                            .putExtra("data", com.elvatra.mvpframework.X.json().getJSONString(info)));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // The unpack failure dialog clears both the zip and the
                                    // unpacked tree, so the item has to be downloaded again.
                                    DialogUtils.getOnlyMSGDialog(getContext(), "解压失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                                        @Override
                                        public void onDialogOperation(DialogUtils.Operation operation) {
                                            deleteFile(filePath);
                                            deleteDirectory(filePath + "re");
                                            refresh();
                                        }
                                    }).show();
                                }

                            }

                        } else {
                            downloadVideo();
                        }
                    } else {
                        getUserInfo();
                    }
                }
                break;
            case R.id.btn_score:
                // Asks the server for the score report of this video. Only code 200 with non-null
                // data opens ReportActivity; failures and other codes do nothing.
                ParamsMap map = new ParamsMap();
                map.put("video_id", fruitDetail.getKey_id() + "");
                com.elvatra.mvpframework.X.http().get(getContext(),
                        map,
                        XHostUrl.getHostUrl() + "index.php/app/yymember/cj_info.html",
                        new XCallback.XCallbackEntity<ReportEntity>() {
                            @Override
                            public Class<ReportEntity> getTClass() {
                                return ReportEntity.class;
                            }

                            @Override
                            public void onSuccess(int code, String msg, ReportEntity data) {
                                if (code == 200 && data != null) {
                                    Intent intent = new Intent(getContext(), ReportActivity.class);
                                    // Score and rate are converted with Float.valueOf and passed
                                    // as float extras.
                                    intent.putExtra("score", Float.valueOf(data.getScore()));
                                    intent.putExtra("rate", Float.valueOf(data.getRate()));
                                    getContext().startActivity(intent);
                                }
                            }

                            @Override
                            public void onFail(String msg) {

                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                break;
        }
    }

    /**
     * The user's balance from the last getUserInfo response. It starts at 0 and keeps its old
     * value when analysisCode rejects a later response.
     */
    int points;

    /**
     * Fetches the user's balance and then, in onFinished, picks one of three outcomes: buy at
     * once, offer a recharge, or ask to confirm the purchase.
     */
    private void getUserInfo() {
        com.elvatra.mvpframework.X.http().get(getContext(),
                new ParamsMap(),
                XHostUrl.getHostUrl() + "index.php/app/yyapp/member_info.html",
                new XCallback.XCallbackEntity<UserInfo>() {
                    // Each call creates a new callback, so this flag belongs to a single request
                    // and never carries over to the next one.
                    private boolean failed;

                    @Override
                    public Class<UserInfo> getTClass() {
                        return UserInfo.class;
                    }

                    @Override
                    public void onSuccess(int code, String msg, UserInfo data) {
                        // If analysisCode returns false, points is left unchanged and onFinished
                        // still decides with the older value.
                        if (Constant.analysisCode(code, msg)) {
                            points = data.getPoints();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        failed = true;
                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs whether or not the user-info request succeeded. If it
                        // failed on the network, no balance came and nothing is offered. A price
                        // of 0 buys straight away with no confirmation.
                        if (failed) {
                            return;
                        }
                        // The second condition is the same as points < price. Example: price 10
                        // with 9 points offers the recharge dialog, while 10 or more points asks
                        // for confirmation.
                        if (fruitDetail.getWater_money() == 0) {
                            buy();
                        } else if (points <= fruitDetail.getWater_money() && points != fruitDetail.getWater_money()) {
                            // Only SURE opens ChargesCenterActivity. No purchase is made from this
                            // dialog.
                            DialogUtils.getTwoButton(getContext(), "您的太空水不够了！", "充值", "稍后", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                    if (operation == DialogUtils.Operation.SURE) {
                                        Intent intent = new Intent(getContext(), ChargesCenterActivity.class);
                                        getContext().startActivity(intent);
                                    }
                                }
                            }).show();

                        } else {
                            DialogUtils.getTwoButton(getContext(), "您确定要购买该视频吗？", "确定", "取消", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                    if (operation == DialogUtils.Operation.SURE) {
                                        buy();
                                    }
                                }
                            }).show();
                        }
                    }
                });
    }

    /**
     * Sends the purchase request for this video. On a code that analysisCode accepts, it posts a
     * REFRESH ItemEvent on the default EventBus. This view does not change its own state or
     * is_have, and failures are silent.
     */
    private void buy() {
        ParamsMap map = new ParamsMap();
        map.put("video_id", fruitDetail.getKey_id() + "");
        com.elvatra.mvpframework.X.http().get(getContext(),
                map,
                XHostUrl.getHostUrl() + "index.php/app/yyinteraction/buy_video.html",
                new XCallback.XCallbackEntity<Object>() {
                    @Override
                    public Class<Object> getTClass() {
                        return Object.class;
                    }

                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        if (Constant.analysisCode(code, msg)) {
                            ItemEvent itemEvent = new ItemEvent();
                            itemEvent.setActivity(ItemEvent.ACTIVITY.REFRESH);
                            EventBus.getDefault().post(itemEvent);
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Puts the view back into its download state. The overlay returns to its full height and is
     * shown, the download icon replaces the play icon, and isDownload is cleared. The preference
     * mark is left as it is.
     */
    public void refresh() {
        ViewGroup.LayoutParams params = viewOverlay.getLayoutParams();
        // If no progress was ever reported, the current height is taken as the full height, which
        // holds as long as the overlay has not been shrunk.
        if (oHeight == -1) {
            oHeight = viewOverlay.getHeight();
        }
        params.height = oHeight;
        viewOverlay.setLayoutParams(params);
        isDownload = false;
        imageDownload.setVisibility(VISIBLE);
        imagePlay.setVisibility(GONE);
        viewOverlay.setVisibility(VISIBLE);
    }

    /**
     * Returns <filePath>re/<name>, the folder that action-video zips are unpacked into and played
     * from. It throws IOException when the name would point outside <filePath>re.
     */
    private String extractDir() throws IOException {
        String dir = filePath + "re" + File.separator + info.getName();
        // Canonical paths resolve "..", so the name "../x" lands beside the base folder and fails
        // both tests. An empty name gives a path with a trailing separator, whose canonical form
        // equals the base and passes. The separator in the prefix test stops a sibling such as
        // 42actionvideore2 from matching the base 42actionvideore.
        String basePath = new File(filePath + "re").getCanonicalPath();
        String targetPath = new File(dir).getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid name: " + info.getName());
        }
        return dir;
    }

    /**
     * Returns true only if a regular file existed and was deleted. Directories and missing paths
     * give false.
     */
    public boolean deleteFile(String sPath) {
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Deletes a directory tree depth first. A missing path, a non-directory or a null listing
     * gives false. The first child that cannot be deleted stops the loop and returns false,
     * leaving the remaining entries in place. The directory itself is removed only after all of
     * its children are gone.
     */
    public boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts the download of fileUrl into filePath unless a download is already running. One
     * branch asks for confirmation first and the other starts straight away; after that both run
     * identical callbacks.
     */
    private void downloadVideo() {
        if (!isDownload) {
            // Any network type other than 1 asks for confirmation first. Only SURE starts the
            // download, and cancelling leaves isDownload false.
            if (Utils.GetNetType(getContext()) != 1) {
                DialogUtils.getTwoButton(getContext(), "您正在使用2G/3G/4G网络，\n是否继续缓存?", "继续", "取消",
                        new DialogUtils.OnDialogOperationListener() {
                            @Override
                            public void onDialogOperation(DialogUtils.Operation operation) {
                                if (operation == DialogUtils.Operation.SURE) {
                                    if (fruitDetail != null) {
                                        // isDownload is set before the request goes out, so a
                                        // second tap during the transfer reaches the wait dialog
                                        // instead of starting another download.
                                        isDownload = true;
                                        com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                                            @Override
                                            public void onLoading(long max, long current) {
                                                if (current != 0) {
                                                    // The mark is written on every non-zero progress
                                                    // report. Its value is the path itself, and only
                                                    // whether it is empty is ever checked, in
                                                    // setFruitDetail.
                                                    com.elvatra.mvpframework.X.prefer().setString(filePath, filePath);
                                                    float percent = current / (float) max;
                                                    curr = current;
                                                    ViewGroup.LayoutParams params = viewOverlay.getLayoutParams();
                                                    if (oHeight == -1) {
                                                        oHeight = viewOverlay.getHeight();
                                                    }
                                                    params.height = (int) ((1 - percent) * oHeight);
                                                    viewOverlay.setLayoutParams(params);
                                                } else {
                                                    DialogUtils.getOnlyMSGDialog(getContext(), "已经开始下载了，请耐心等待", new DialogUtils.OnDialogOperationListener() {
                                                        @Override
                                                        public void onDialogOperation(DialogUtils.Operation operation) {

                                                        }
                                                    }).show();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(String result) {
                                                // The mark is cleared before unpacking, so the file
                                                // will count as complete even if the unpack then
                                                // fails and the dialog deletes it.
                                                com.elvatra.mvpframework.X.prefer().clear(filePath);
                                                if (fruitDetail.isActionVideo()) {
                                                    try {
                                                        Utils.unZip(new File(filePath), extractDir());
                                                        isDownload = false;
                                                        imageDownload.setVisibility(GONE);
                                                        imagePlay.setVisibility(VISIBLE);
                                                        viewOverlay.setVisibility(GONE);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        DialogUtils.getOnlyMSGDialog(getContext(), "缓存失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                                                            @Override
                                                            public void onDialogOperation(DialogUtils.Operation operation) {
                                                                deleteFile(filePath);
                                                                deleteDirectory(filePath + "re");
                                                                refresh();
                                                            }
                                                        }).show();
                                                        e.printStackTrace();
                                                    }


                                                } else {
                                                    isDownload = false;
                                                    imageDownload.setVisibility(GONE);
                                                    imagePlay.setVisibility(VISIBLE);
                                                    viewOverlay.setVisibility(GONE);
                                                }
                                            }

                                            @Override
                                            public void onFail(String msg) {
                                                Log.e("错误", msg);
                                                // isDownload is cleared before the dialog opens, so
                                                // another tap can start a new download even while
                                                // the dialog is still showing.
                                                isDownload = false;
                                                DialogUtils.getOnlyMSGDialog(getContext(), "缓存失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                                                    @Override
                                                    public void onDialogOperation(DialogUtils.Operation operation) {
                                                        deleteFile(filePath);
                                                        deleteDirectory(filePath + "re");
                                                        refresh();
                                                    }
                                                }).show();
                                            }

                                            @Override
                                            public void onFinished() {

                                            }
                                        });
                                    }
                                }
                            }
                        }).show();
            } else {
                // Any other network type starts the same download and callbacks straight away,
                // without asking.
                if (fruitDetail != null) {
                    isDownload = true;
                    com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                        @Override
                        public void onLoading(long max, long current) {
                            if (current != 0) {
                                com.elvatra.mvpframework.X.prefer().setString(filePath, filePath);
                                float percent = current / (float) max;
                                curr = current;
                                ViewGroup.LayoutParams params = viewOverlay.getLayoutParams();
                                if (oHeight == -1) {
                                    oHeight = viewOverlay.getHeight();
                                }
                                params.height = (int) ((1 - percent) * oHeight);
                                viewOverlay.setLayoutParams(params);
                            } else {
                                DialogUtils.getOnlyMSGDialog(getContext(), "已经开始下载了，请耐心等待", new DialogUtils.OnDialogOperationListener() {
                                    @Override
                                    public void onDialogOperation(DialogUtils.Operation operation) {

                                    }
                                }).show();
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            com.elvatra.mvpframework.X.prefer().clear(filePath);
                            if (fruitDetail.isActionVideo()) {
                                try {
                                    Utils.unZip(new File(filePath), extractDir());
                                    isDownload = false;
                                    imageDownload.setVisibility(GONE);
                                    imagePlay.setVisibility(VISIBLE);
                                    viewOverlay.setVisibility(GONE);
                                } catch (IOException e) {
                                    Log.e("错误", e.getMessage());
                                    DialogUtils.getOnlyMSGDialog(getContext(), "缓存失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                                        @Override
                                        public void onDialogOperation(DialogUtils.Operation operation) {
                                            deleteFile(filePath);
                                            deleteDirectory(filePath + "re");
                                            refresh();
                                        }
                                    }).show();
                                    e.printStackTrace();
                                }

                            } else {
                                isDownload = false;
                                imageDownload.setVisibility(GONE);
                                imagePlay.setVisibility(VISIBLE);
                                viewOverlay.setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            isDownload = false;
                            Log.e("错误", msg);
                            DialogUtils.getOnlyMSGDialog(getContext(), "缓存失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                    deleteFile(filePath);
                                    deleteDirectory(filePath + "re");
                                    refresh();
                                }
                            }).show();
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        } else {
            // Shown while isDownload is set. No new request is made.
            DialogUtils.getOnlyMSGDialog(getContext(), "缓存还没完成，请稍等！", new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {

                }
            }).show();
        }
    }
}
