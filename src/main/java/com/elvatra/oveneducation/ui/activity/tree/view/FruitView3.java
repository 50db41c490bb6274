/*
 * A tile view that shows one FruitDetail item, caches its video to local storage and opens a
 * player once the file is ready. setFruitDetail has to run before any tap. It picks the download
 * path, sizes the video area, shows the play state for a finished file and restarts any partial
 * download recorded in preferences under that path. Tapping the video area plays a cached file or
 * calls downloadVideo, whose progress shrinks an overlay until the file is complete. Action videos
 * arrive as zip archives that are unpacked beside the download, and every failure offers a dialog
 * that deletes both and calls refresh to restore the download state.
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
 * The class is its own click listener for both the video area and the score button, and onClick
 * tells them apart by view id. Several pieces of state are shared by onClick, the download
 * callbacks and refresh: isDownload, filePath, oHeight and the visibility of the play icon.
 */
public class FruitView3 extends LinearLayout implements View.OnClickListener {

    private View rootView;
    protected ImageView imgBg;
    /**
     * Full overlay height in pixels, or -1 while not yet captured. It is read from the view the
     * first time progress or refresh needs it, so every later frame is scaled against the full
     * height and not against an overlay that has already shrunk.
     */
    private int oHeight = -1;
    protected View viewOverlay;
    protected ImageView imagePlay;
    protected ImageView imageDownload;
    protected FrameLayout viewVideo;
    protected ImageView imageFruit;
    /**
     * This field is static, so it holds the byte count last reported by whichever tile's download
     * reported most recently, not a value per tile.
     */
    private static long curr = 0;
    /**
     * Null until setFruitDetail runs. onClick, the download code and the score request all read
     * it.
     */
    private FruitDetail fruitDetail;
    /**
     * The download target is the download directory plus key_id plus "actionvideo" or "video". The
     * same string serves as the preference key that marks a partial download, and with "re"
     * appended it is the root folder for unpacked archives.
     */
    private String filePath;

    /**
     * True from the start of a tap-triggered or resumed download until it succeeds or fails. While
     * it is set, downloadVideo only shows a wait notice.
     */
    private boolean isDownload;
    protected TextView textWater;

    /**
     * Filled from the member-info response in getUserInfo and compared with the item's water cost.
     * It keeps its earlier value, 0 at first, when the response is not accepted.
     */
    int points;

    /**
     * Parsed from the item content only for action videos, so code that reads it runs only behind
     * an isActionVideo check.
     */
    private ActionVideoInfo info;

    protected Button btnScore;
    protected LinearLayout viewScore;

    /**
     * All three constructors go through init, so the layout is inflated and the listeners are
     * wired whether the view is built in code or from XML.
     */
    public FruitView3(@NonNull Context context) {
        super(context);
        init();
    }

    public FruitView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FruitView3(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Because this view is passed as the parent, the layout's children attach directly to it.
        // inflate then returns this view itself, so rootView refers to the tile.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_fruit3, this);
        initView(rootView);
    }

    private void initView(View rootView) {
        imgBg = (ImageView) rootView.findViewById(R.id.img_bg);
        viewOverlay = rootView.findViewById(R.id.view_overlay);
        imagePlay = (ImageView) rootView.findViewById(R.id.image_play);
        imageDownload = (ImageView) rootView.findViewById(R.id.image_download);
        viewVideo = (FrameLayout) rootView.findViewById(R.id.view_video);
        imageFruit = (ImageView) rootView.findViewById(R.id.image_fruit);
        // The play icon starts hidden. setFruitDetail and a finished download make it visible, and
        // onClick treats its visibility as the sign that the file can be played.
        imagePlay.setVisibility(GONE);
        // Only the video area and the score button get click handling, so taps elsewhere on the
        // tile do nothing.
        viewVideo.setOnClickListener(this);
        textWater = (TextView) rootView.findViewById(R.id.text_water);

        btnScore = (Button) rootView.findViewById(R.id.btn_score);
        viewScore = (LinearLayout) rootView.findViewById(R.id.view_score);

        btnScore.setOnClickListener(this);
    }

    /**
     * Binds one item to the tile. It sets filePath and, for action videos, info, both of which
     * later taps depend on. It then sizes the video box, loads the images and, if a
     * partial-download marker exists, restarts that download straight away. A file with no marker
     * counts as finished and shows the play state.
     */
    public void setFruitDetail(final FruitDetail fruitDetail) {
        this.fruitDetail = fruitDetail;
        if (fruitDetail.isActionVideo()) {
            ViewGroup.LayoutParams layoutParams = imageFruit.getLayoutParams();
            // Integer math with the multiply before the divide. At a density of 2, 150dp is 300px,
            // so the width is 300*844/894 = 283 and the height is 300*848/1214 = 209, each with
            // the fraction dropped.
            layoutParams.width = (XScreenUtils.dip2px(getContext(), 150)) * 844 / 894;
            layoutParams.height = (XScreenUtils.dip2px(getContext(), 150)) * 848 / 1214;
            imageFruit.setLayoutParams(layoutParams);

            // The cast assumes the video area's parent in view_fruit3 is a RelativeLayout. The
            // same params object is edited again by the resource block below, which replaces this
            // margin when the image matches one of its cases.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewVideo.getLayoutParams();
            // At a density of 2 this is 40*848/1214 = 27px.
            layoutParams1.bottomMargin = (XScreenUtils.dip2px(getContext(), 20)) * 848 / 1214;
            viewVideo.setLayoutParams(layoutParams1);
            // The item content is JSON describing the action video. Copying its fileurl onto
            // fruitDetail means every later download call reads the archive URL from fruitDetail
            // as it does for plain videos.
            info = com.elvatra.mvpframework.X.json().getObject(ActionVideoInfo.class, fruitDetail.getContent());
            info.setId(fruitDetail.getKey_id() + "");
            // For key_id 12 this gives "<download dir>/12actionvideo". The archive is unpacked
            // later under "<download dir>/12actionvideore/<name>".
            filePath = Constant.getDownloadPath() + File.separator + fruitDetail.getKey_id() + "actionvideo";
            fruitDetail.setFile_url(info.getFileurl());
            File file = new File(filePath);
            // An existing file at filePath counts as cached, unless the resume marker says it is
            // still partial, and the tile shows the play state straight away.
            if (file.exists() && TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
                imageDownload.setVisibility(GONE);
                imagePlay.setVisibility(VISIBLE);
                viewOverlay.setVisibility(GONE);
            }
            // The water cost label appears only for action videos. Plain items leave the text as
            // the layout sets it.
            textWater.setText(fruitDetail.getWater_money() + "L");
        } else {
            // Plain videos are stored as a single file at "<key_id>video" and are never unpacked,
            // so only the file's existence and the marker decide their state.
            filePath = Constant.getDownloadPath() + File.separator + fruitDetail.getKey_id() + "video";
            File file = new File(filePath);
            if (file.exists() && TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
                imageDownload.setVisibility(GONE);
                imagePlay.setVisibility(VISIBLE);
                viewOverlay.setVisibility(GONE);
            }
        }

        // Each known fruit image gets its own box size and bottom margin in dp, and images that
        // match no case keep the current params. For example, pic_omp_player_2 at a density of 3
        // gives 240x195px with a 135px margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewVideo.getLayoutParams();
        if (fruitDetail.getResource() == R.mipmap.pic_omp_player_1) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 100);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 80);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_2) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 80);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 65);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 45);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_3) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 30);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_4) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 30);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_5) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 45);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_7) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 30);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_8) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 45);
        } else if (fruitDetail.getResource() == R.mipmap.pic_apple_player) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 80);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);
        } else if (fruitDetail.getResource() == R.mipmap.pic_orange_player) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 80);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);
        } else if (fruitDetail.getResource() == R.mipmap.pic_ximei_player) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 80);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);
        } else if (fruitDetail.getResource() == R.mipmap.pic_orange1) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 20);
        } else if (fruitDetail.getResource() == R.mipmap.pic_orange2) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 20);
        } else if (fruitDetail.getResource() == R.mipmap.pic_orange3) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 20);
        }
        // The params are applied once after the chain of cases, which is what makes the edits to
        // the shared params object take effect.
        viewVideo.setLayoutParams(layoutParams);

        imageFruit.setImageResource(fruitDetail.getResource());
        // The background comes from the remote image URL built from getImage, while the foreground
        // fruit uses the local resource set just above.
        com.elvatra.mvpframework.X.image().loadCenterImage(getContext(), Constant.getImageUrl(fruitDetail.getImage()), imgBg);

        // A non-empty value under filePath means an earlier download reported progress and never
        // cleared the marker, so the file is partial and the download restarts into the same path.
        // The cached check above requires an empty marker, so a tile either shows play or resumes,
        // never both.
        if (!TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
            isDownload = true;
            com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                @Override
                public void onLoading(long total, long current) {
                    if (current != 0) {
                        float progress = current / (float) total;
                        curr = current;
                        ViewGroup.LayoutParams layoutParams = viewOverlay.getLayoutParams();
                        if (oHeight == -1) {
                            // The height is captured before the first shrink. Reading it on later
                            // calls would return the already reduced height and make the overlay
                            // shrink too fast.
                            oHeight = viewOverlay.getHeight();
                        }
                        layoutParams.height = (int) ((oHeight) * (1 - progress));

                        viewOverlay.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    curr = 0;
                    // The marker is cleared before unpacking, so the next setFruitDetail sees a
                    // finished file even if the unpack below fails. A later tap then re-extracts
                    // the archive in onClick.
                    com.elvatra.mvpframework.X.prefer().clear(filePath);
                    if (fruitDetail.isActionVideo()) {
                        try {
                            // isDownload is cleared and the play icon shown only after extraction
                            // succeeds. If extraction throws, the flag stays set until the
                            // dialog's handler calls refresh.
                            Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                            isDownload = false;
                            imageDownload.setVisibility(GONE);
                            imagePlay.setVisibility(VISIBLE);
                            viewOverlay.setVisibility(GONE);
                        } catch (IOException e) {
                            DialogUtils.getOnlyMSGDialog(getContext(), "缓存失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                    // The handler runs for any dialog operation. It removes the
                                    // downloaded file and the whole "re" folder, then returns the
                                    // tile to the download state so the next tap starts over.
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
                    // The flag is cleared before the dialog appears, so a new tap can retry even
                    // if the dialog is left open.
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


    /**
     * A video-area tap does nothing unless the storage permission check passes. It then either
     * opens a player and returns, or falls through to downloadVideo. A score tap requests the
     * report for this video_id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_video:
                // The cast requires the view's context to be an Activity.
                if (Utils.isPermission((Activity) getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Both conditions must hold. The icon shows that a download finished in this
                    // view, and the file check covers a file that is gone from disk. If either
                    // fails, the tap goes to downloadVideo.
                    if (imagePlay.getVisibility() == VISIBLE && new File(filePath).exists()) {
                        if (fruitDetail.isActionVideo()) {
                            try {
                                // With an empty name, the unpack target is "re" followed by only
                                // the separator, so the first part's video is looked up directly
                                // under "re". Otherwise it is looked up under "re/name". For
                                // filePath ".../12actionvideo", name "lesson" and first video
                                // "a.mp4", the checked path is ".../12actionvideore/lesson/a.mp4".
                                if (TextUtils.isEmpty(info.getName())) {
                                    // get(0) requires info to list at least one part. Only the
                                    // first part's file is checked, and if it is missing the whole
                                    // archive is unpacked again.
                                    String path = filePath + "re" + File.separator + info.getParts().get(0).getVideo();
                                    File file1 = new File(path);
                                    if (!file1.exists()) {
                                        Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                                    }
                                } else {
                                    String path = filePath + "re" + File.separator + info.getName() + File.separator + info.getParts().get(0).getVideo();
                                    File file1 = new File(path);
                                    if (!file1.exists()) {
                                        Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                                    }
                                }
                                // The player receives the unpack folder and the info serialized
                                // back to JSON, so it reads the parts list itself and not from the
                                // item.
                                getContext().startActivity(new Intent(getContext(), PlayActionVideoActivity.class)
                                        .putExtra("id", fruitDetail.getKey_id())
                                        .putExtra("path", filePath + "re" + File.separator + info.getName())
                                        .putExtra("data", com.elvatra.mvpframework.X.json().getJSONString(info)));
                            } catch (IOException e) {
                                // An unpack failure at play time uses the same delete-and-refresh
                                // recovery as a failed download.
                                e.printStackTrace();
                                DialogUtils.getOnlyMSGDialog(getContext(), "缓存失败了，再试试！", new DialogUtils.OnDialogOperationListener() {
                                    @Override
                                    public void onDialogOperation(DialogUtils.Operation operation) {
                                        deleteFile(filePath);
                                        deleteDirectory(filePath + "re");
                                        refresh();
                                    }
                                }).show();

                            }
                        } else {
                            // Plain videos are played directly from the downloaded file path.
                            getContext().startActivity(new Intent(getContext(), PlayVideoActivity.class)
                                    .putExtra("path", filePath)
                                    .putExtra("id", fruitDetail.getKey_id()));
                        }
                        // Returning here keeps a tap on a playable tile from also reaching
                        // downloadVideo.
                        return;
                    }
                    downloadVideo();

                }
                break;
            case R.id.btn_score:
                // The request is keyed by the item's id as a string. ReportActivity opens only for
                // code 200 with a non-null body, and other results and failures are dropped
                // without any message.
                ParamsMap paramsMap = new ParamsMap();
                paramsMap.put("video_id", fruitDetail.getKey_id() + "");
                com.elvatra.mvpframework.X.http().get(getContext(), paramsMap,
                        XHostUrl.getHostUrl() + "index.php/app/yymember/cj_info.html", new XCallback.XCallbackEntity<ReportEntity>() {
                            @Override
                            public void onSuccess(int code, String msg, ReportEntity data) {
                                if (code == 200 && data != null) {
                                    Intent intent = new Intent(getContext(), ReportActivity.class);
                                    // Score and rate reach the report screen as float extras built
                                    // through Float.valueOf.
                                    intent.putExtra("score", Float.valueOf(data.getScore()));
                                    intent.putExtra("rate", Float.valueOf(data.getRate()));
                                    getContext().startActivity(intent);
                                }
                            }

                            @Override
                            public Class getTClass() {
                                // Tells the HTTP framework which class to parse the response data
                                // into.
                                return ReportEntity.class;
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
     * The purchase decision is made in onFinished, not onSuccess, so it uses whatever points holds
     * at that moment. That is the fresh balance when Constant.analysisCode accepts the response,
     * and the earlier value otherwise.
     */
    private void getUserInfo() {
        com.elvatra.mvpframework.X.http().get(getContext(), new ParamsMap(), XHostUrl.getHostUrl() + "index.php/app/yyapp/member_info.html", new XCallback.XCallbackEntity<UserInfo>() {
            @Override
            public void onSuccess(int code, String msg, UserInfo data) {
                if (Constant.analysisCode(code, msg)) {
                    points = data.getPoints();
                }
            }

            @Override
            public void onFinished() {
                // The comparison is strict. With 10 points and a cost of 10, the recharge dialog
                // is shown and not the purchase prompt.
                if (points > fruitDetail.getWater_money()) {
                    DialogUtils.getTwoButton(getContext(), "您确定要购买该视频吗？", "确定", "取消", new DialogUtils.OnDialogOperationListener() {
                        @Override
                        public void onDialogOperation(DialogUtils.Operation operation) {
                            if (operation == DialogUtils.Operation.SURE) {
                                // buy runs only when the user confirms. Any other dialog operation
                                // closes without a request.
                                buy();
                            }
                        }
                    }).show();
                } else {
                    DialogUtils.getTwoButton(getContext(), "您的太空水不够了！", "充值", "稍后", new DialogUtils.OnDialogOperationListener() {
                        @Override
                        public void onDialogOperation(DialogUtils.Operation operation) {
                            if (operation == DialogUtils.Operation.SURE) {
                                // The second button choice in the low-balance dialog does nothing,
                                // and only SURE opens the charges screen.
                                Intent intent = new Intent(getContext(), ChargesCenterActivity.class);
                                getContext().startActivity(intent);
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public Class getTClass() {
                return UserInfo.class;
            }
        });
    }

    /**
     * Sends the purchase request for this video_id. The tile itself does not change. On an
     * accepted response it posts a REFRESH ItemEvent on the default EventBus so subscribers can
     * reload the list.
     */
    private void buy() {
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("video_id", fruitDetail.getKey_id() + "");
        com.elvatra.mvpframework.X.http().get(getContext(), paramsMap, XHostUrl.getHostUrl() + "index.php/app/yyinteraction/buy_video.html", new XCallback.XCallbackEntity<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (Constant.analysisCode(code, msg)) {
                    ItemEvent itemEvent = new ItemEvent();
                    itemEvent.setActivity(ItemEvent.ACTIVITY.REFRESH);
                    EventBus.getDefault().post(itemEvent);
                }
            }

            @Override
            public Class getTClass() {
                return Object.class;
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
     * Returns the tile to the not-downloaded state: the overlay is at full height and visible, the
     * download icon is shown, the play icon is hidden and isDownload is false. It does not touch
     * files or the preference marker.
     */
    public void refresh() {
        ViewGroup.LayoutParams layoutParams = viewOverlay.getLayoutParams();
        if (oHeight == -1) {
            oHeight = viewOverlay.getHeight();
        }
        // This restores the height that progress updates had shrunk. Without it, a later download
        // would start from a partly uncovered tile.
        layoutParams.height = oHeight;
        viewOverlay.setLayoutParams(layoutParams);
        isDownload = false;
        imageDownload.setVisibility(VISIBLE);
        imagePlay.setVisibility(GONE);
        viewOverlay.setVisibility(VISIBLE);
    }

    /**
     * Returns true only when the path is a regular file and File.delete succeeded. Directories and
     * missing paths return false untouched.
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Removes a folder depth-first. It stops at the first entry that cannot be deleted and leaves
     * the rest in place. It returns true only when every entry and the folder itself were removed,
     * and false when the path is missing or is not a directory.
     */
    public boolean deleteDirectory(String filePath) {
        boolean flag = false;
        if (!filePath.endsWith(File.separator)) {//如果filepath不以/结尾，自动添加路径分隔符
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Starting at true lets an empty folder skip the loop and still delete itself.
        flag = true;
        // listFiles returns null on an I/O error, and the method then returns false without
        // deleting anything.
        File[] files = dirFile.listFiles();
        if (files != null) {
            //遍历删除文件夹下的所有文件(包括子目录)
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    //删除子文件
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) break;
                } else {
                    //删除子目录
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }
            if (!flag)
                return false;
            //删除当前目录
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts the download for this tile unless one is already running.
     */
    private void downloadVideo() {
        // While isDownload is set, every tap only shows a wait notice, so the same tile never
        // starts two downloads into one path.
        if (!isDownload) {
            // Any network type other than 1 first goes through a confirmation dialog. Type 1
            // starts the download at once.
            if (Utils.GetNetType(getContext()) != 1) {
                DialogUtils.getTwoButton(getContext(), "您正在使用2G/3G/4G网络，\n是否继续缓存?", "继续", "取消", new DialogUtils.OnDialogOperationListener() {
                    @Override
                    public void onDialogOperation(DialogUtils.Operation operation) {
                        if (operation == DialogUtils.Operation.SURE) {
                            if (fruitDetail != null) {
                                // The flag is set only after the user confirms, so cancelling the
                                // dialog leaves the tile free for another tap.
                                isDownload = true;
                                com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                                    @Override
                                    public void onLoading(long total, long current) {
                                        if (current != 0) {
                                            // Each non-zero progress report writes the marker
                                            // under filePath. This is the value setFruitDetail
                                            // reads later to resume an interrupted download, and
                                            // onSuccess clears it.
                                            com.elvatra.mvpframework.X.prefer().setString(filePath, filePath);
                                            float progress = current / (float) total;
                                            curr = current;
                                            ViewGroup.LayoutParams layoutParams = viewOverlay.getLayoutParams();
                                            if (oHeight == -1) {
                                                oHeight = viewOverlay.getHeight();
                                            }
                                            layoutParams.height = (int) ((oHeight) * (1 - progress));

                                            viewOverlay.setLayoutParams(layoutParams);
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
                                        // The marker is cleared before the unpack step, as in the
                                        // resumed path, so a finished archive is treated as cached
                                        // even if extraction fails.
                                        com.elvatra.mvpframework.X.prefer().clear(filePath);
                                        if (fruitDetail.isActionVideo()) {
                                            try {
                                                Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                                                isDownload = false;
                                                imageDownload.setVisibility(GONE);
                                                imagePlay.setVisibility(VISIBLE);
                                                viewOverlay.setVisibility(GONE);
                                            } catch (IOException e) {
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
                                        // Clearing the flag before showing the dialog allows an
                                        // immediate retry tap.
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
                // This branch repeats the confirmed branch without the dialog. Any change to these
                // callbacks must also be made there and in the resume callback in setFruitDetail,
                // because the three sets are separate copies.
                if (fruitDetail != null) {
                    isDownload = true;
                    com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                        @Override
                        public void onLoading(long total, long current) {
                            if (current != 0) {
                                // The marker is written here on every non-zero report, not once,
                                // so it is in place even if the first report arrives late.
                                com.elvatra.mvpframework.X.prefer().setString(filePath, filePath);
                                float progress = current / (float) total;
                                curr = current;
                                ViewGroup.LayoutParams layoutParams = viewOverlay.getLayoutParams();
                                if (oHeight == -1) {
                                    oHeight = viewOverlay.getHeight();
                                }
                                layoutParams.height = (int) ((oHeight) * (1 - progress));

                                viewOverlay.setLayoutParams(layoutParams);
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
                            // The order matters: the marker is cleared first, then the archive is
                            // unpacked, then the tile is switched to the play state.
                            com.elvatra.mvpframework.X.prefer().clear(filePath);
                            if (fruitDetail.isActionVideo()) {
                                try {
                                    Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                                    isDownload = false;
                                    imageDownload.setVisibility(GONE);
                                    imagePlay.setVisibility(VISIBLE);
                                    viewOverlay.setVisibility(GONE);
                                } catch (IOException e) {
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
                            // A failed download resets the flag first. Cleanup of the file and
                            // folder waits for the dialog handler, which then calls refresh.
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
        } else {
            // Shown while a download for this tile is still running. The dialog handler does
            // nothing, so isDownload stays set.
            DialogUtils.getOnlyMSGDialog(getContext(), "缓存还没完成，请稍等！", new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {
                }
            }).show();
        }

    }
}
