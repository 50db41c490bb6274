/*
 * A compound view that shows one video item as a fruit picture over a background image and keeps
 * its download or play state in the visibility of a download icon, a play icon and an overlay.
 * setFruitDetail binds the item, builds its local file path, sizes the video frame and resumes any
 * download that preferences still mark as unfinished. A tap on the video frame plays the local
 * file, starts a download or begins a purchase, depending on ownership and what is on disk. The
 * download callbacks, refresh and the two delete helpers share filePath, isDownload and oHeight,
 * and curr is shared by every instance. setFruitDetail must run before any click, because onClick
 * reads fruitDetail, filePath and info.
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
 * Handles its own clicks, so both clickable children route through the single onClick switch
 * below.
 */
public class FruitView2 extends LinearLayout implements View.OnClickListener {
    protected ImageView imgBg;
    protected View viewOverlay;
    protected ImageView imagePlay;
    /**
     * Visible while the item still has to be fetched; hidden together with the overlay once a
     * finished file is on disk.
     */
    protected ImageView imageDownload;
    /**
     * The frame that takes taps on the item; its size and bottom margin are reset for each fruit
     * drawable in setFruitDetail.
     */
    protected FrameLayout viewVideo;
    protected ImageView imageFruit;
    protected TextView textWater;
    protected Button btnScore;
    /**
     * Holds the price text and score button; shown only for action videos.
     */
    protected LinearLayout viewScore;
    private View rootView;
    /**
     * Null until setFruitDetail runs; every click path dereferences it.
     */
    private FruitDetail fruitDetail;
    /**
     * Local target of the download, and also the preference key that marks an unfinished download.
     */
    private String filePath;
    /**
     * Point balance, written by getUserInfo's onSuccess and read in its onFinished; it keeps its
     * earlier value (0 at first) when a reply is not accepted.
     */
    int points;
    /**
     * True from the start of a download until success or failure; downloadVideo refuses to start a
     * second one while it is set.
     */
    private boolean isDownload;
    /**
     * Parsed only for action videos, so it stays null for plain videos and is read only on
     * action-video paths.
     */
    private ActionVideoInfo info;
    /**
     * Static, so every instance reads and writes the same last-seen byte count, and it outlives
     * any single view.
     */
    private static long curr;
    /**
     * Full overlay height in pixels, captured once; -1 means not measured yet.
     */
    private int oHeight = -1;

    /**
     * Each of the three constructors calls init, so the child views exist however the view is
     * created.
     */
    public FruitView2(@NonNull Context context) {
        super(context);
        init();
    }

    public FruitView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FruitView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a non-null root the inflater attaches the layout's children to this view and
        // returns the root, so rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_fruit2, this);
        initView(rootView);
    }

    private void initView(View rootView) {
        imgBg = (ImageView) rootView.findViewById(R.id.img_bg);
        viewOverlay = rootView.findViewById(R.id.view_overlay);
        imagePlay = (ImageView) rootView.findViewById(R.id.image_play);
        imageDownload = (ImageView) rootView.findViewById(R.id.image_download);
        viewVideo = (FrameLayout) rootView.findViewById(R.id.view_video);
        imageFruit = (ImageView) rootView.findViewById(R.id.image_fruit);
        // The play icon starts hidden; setFruitDetail shows it only when a complete file is
        // already on disk.
        imagePlay.setVisibility(View.GONE);
        // Only the video frame and the score button get this listener, matching the two cases
        // handled in onClick.
        viewVideo.setOnClickListener(this);
        textWater = (TextView) rootView.findViewById(R.id.text_water);
        btnScore = (Button) rootView.findViewById(R.id.btn_score);
        viewScore = (LinearLayout) rootView.findViewById(R.id.view_score);
        btnScore.setOnClickListener(this);
    }

    /**
     * Binds one item: picks the local path by kind, restores the play state if the file is
     * complete, resizes the frame for the fruit drawable, loads the images and resumes an
     * unfinished download. Calling it again for another item reuses the same views and may start a
     * second download.
     */
    public void setFruitDetail(FruitDetail fruitDetail) {
        this.fruitDetail = fruitDetail;
        if (fruitDetail.isActionVideo()) {
            // The item's content field is JSON for an ActionVideoInfo; the item key is copied into
            // it as a string id.
            info = com.elvatra.mvpframework.X.json().getObject(ActionVideoInfo.class, fruitDetail.getContent());
            info.setId("" + fruitDetail.getKey_id());
            // The suffix keeps both kinds apart for the same key: key_id 42 gives "<download
            // path>/42actionvideo" here and "<download path>/42video" for a plain video.
            filePath = Constant.getDownloadPath() + File.separator + fruitDetail.getKey_id() + "actionvideo";
            // For action videos the download URL comes from the parsed content and overwrites the
            // item's own file URL, so every later download uses it.
            fruitDetail.setFile_url(info.getFileurl());
            // An archive already on disk shows the play icon, unless the resume marker says it is
            // still partial.
            if (new File(filePath).exists() && TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
                imageDownload.setVisibility(View.GONE);
                imagePlay.setVisibility(View.VISIBLE);
                viewOverlay.setVisibility(View.GONE);
            }
            // The price and score panel appear only for action videos; for water_money 30 the text
            // reads "30L".
            viewScore.setVisibility(View.VISIBLE);
            textWater.setText(fruitDetail.getWater_money() + "L");
        } else {
            // Plain videos are played straight from this file, so no extraction folder is
            // involved.
            filePath = Constant.getDownloadPath() + File.separator + fruitDetail.getKey_id() + "video";
            if (new File(filePath).exists() && TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
                imageDownload.setVisibility(View.GONE);
                imagePlay.setVisibility(View.VISIBLE);
                viewOverlay.setVisibility(View.GONE);
            }
            viewScore.setVisibility(View.GONE);
        }
        // When ys is anything but "1", the button gets a 50px bottom margin and the fruit image
        // and frame margin are shrunk.
        if (!TextUtils.equals(fruitDetail.getYs(), "1")) {
            // The copy is built from the base LayoutParams type, so only width and height carry
            // over; any earlier margins or gravity on the button are replaced.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnScore.getLayoutParams());
            lp.setMargins(0, 0, 0, 50);
            btnScore.setLayoutParams(lp);

            ViewGroup.LayoutParams layoutParams = imageFruit.getLayoutParams();
            // Both sizes scale the same 150dp base with integer math: at 3px per dp the base is
            // 450, so width is 450*844/894 = 424 and height is 450*848/1214 = 314.
            layoutParams.width = XScreenUtils.dip2px(getContext(), 150) * 844 / 894;
            layoutParams.height = XScreenUtils.dip2px(getContext(), 150) * 848 / 1214;
            imageFruit.setLayoutParams(layoutParams);
            // The cast requires viewVideo's parent to be a RelativeLayout; any other parent throws
            // ClassCastException here and again below.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewVideo.getLayoutParams();
            // At 3px per dp, 60*848/1214 gives a 41px bottom margin; a matching drawable branch
            // below overwrites it.
            layoutParams1.bottomMargin = XScreenUtils.dip2px(getContext(), 20) * 848 / 1214;
            viewVideo.setLayoutParams(layoutParams1);
        }
        // Frame size and bottom margin are keyed on the drawable resource id; an id that matches
        // no branch keeps the current params unchanged.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewVideo.getLayoutParams();
        if (fruitDetail.getResource() == R.mipmap.pic_omp_player_1) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 100);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 80);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 25);
            // The player_1, player_4 and player_7 branches also push the score panel 10dp from the
            // left.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewScore.getLayoutParams();
            rlp.leftMargin = XScreenUtils.dip2px(getContext(), 10);
            viewScore.setLayoutParams(rlp);
        }else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_2) {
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
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewScore.getLayoutParams();
            rlp.leftMargin = XScreenUtils.dip2px(getContext(), 10);
            viewScore.setLayoutParams(rlp);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_5) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 90);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 70);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 45);
        } else if (fruitDetail.getResource() == R.mipmap.pic_omp_player_7) {
            layoutParams.width = XScreenUtils.dip2px(getContext(), 80);
            layoutParams.height = XScreenUtils.dip2px(getContext(), 68);
            layoutParams.bottomMargin = XScreenUtils.dip2px(getContext(), 30);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewScore.getLayoutParams();
            rlp.leftMargin = XScreenUtils.dip2px(getContext(), 10);
            viewScore.setLayoutParams(rlp);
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
        // Applied after the branch so that the size and margin changes above take effect in one
        // layout pass.
        viewVideo.setLayoutParams(layoutParams);
        // The local drawable is drawn on top, and the background image is loaded from a URL built
        // from the item's image field.
        imageFruit.setImageResource(fruitDetail.getResource());
        com.elvatra.mvpframework.X.image().loadCenterImage(getContext(), Constant.getImageUrl(fruitDetail.getImage()), imgBg);
        Log.d("112211", curr + "");
        // a stored path marks a download that has not finished yet; resume it
        if (!TextUtils.isEmpty(com.elvatra.mvpframework.X.prefer().getString(filePath))) {
            // Marks the resumed download as running so a tap during it shows the wait dialog
            // rather than starting another.
            isDownload = true;
            // Resumes into the same filePath with no extra parameters; unlike downloadVideo, there
            // is no network check and no prompt.
            com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                @Override
                public void onLoading(long total, long current) {
                    // A zero count is ignored here, whereas the download paths in downloadVideo
                    // show a notice for it.
                    if (current != 0) {
                        // The overlay works as an inverse progress bar. With oHeight 200 and 300
                        // of 1200 bytes done, progress is 0.25 and the overlay becomes 150px tall.
                        float progress = (float) current / total;
                        curr = current;
                        ViewGroup.LayoutParams layoutParams = viewOverlay.getLayoutParams();
                        // The full height is read once so later ticks scale from the original
                        // size, not from the already shrunk overlay.
                        if (oHeight == -1) {
                            oHeight = viewOverlay.getHeight();
                        }
                        layoutParams.height = (int) (oHeight * (1.0F - progress));
                        viewOverlay.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    // Clearing the marker means the next setFruitDetail treats the file on disk as
                    // complete.
                    curr = 0;
                    com.elvatra.mvpframework.X.prefer().clear(filePath);
                    if (fruitDetail.isActionVideo()) {
                        try {
                            // Extracts into filePath plus "re" plus the info name, for example
                            // "42actionvideore/<name>"; the play state is shown only if extraction
                            // succeeds.
                            Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                            isDownload = false;
                            imageDownload.setVisibility(View.GONE);
                            imagePlay.setVisibility(View.VISIBLE);
                            viewOverlay.setVisibility(View.GONE);
                        } catch (IOException e) {
                            // Whatever button closes the dialog, the archive and its extraction
                            // folder are deleted and refresh puts the view back to its download
                            // state.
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
                        imageDownload.setVisibility(View.GONE);
                        imagePlay.setVisibility(View.VISIBLE);
                        viewOverlay.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // The flag is cleared before the dialog appears, so a new tap can start a
                    // fresh download at once.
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

    @Override
    public void onClick(View v) {
        // The view id decides the action; the default case does nothing.
        switch (v.getId()) {
            case R.id.view_video:
                // Casting the context requires the view to live in an Activity; when the storage
                // check returns false, this tap does nothing further.
                if (Utils.isPermission((Activity) getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Only an is_have value of 1 leads to play or download; any other value goes
                    // to getUserInfo and the purchase flow.
                    if (fruitDetail.getIs_have() == 1) {
                        // The visible play icon and the file on disk must both hold; if the file
                        // was removed while the icon shows, the tap downloads again.
                        if (imagePlay.getVisibility() == View.VISIBLE && new File(filePath).exists()) {
                            if (!fruitDetail.isActionVideo()) {
                                // A plain video gets its raw file path and key id.
                                getContext().startActivity(new Intent(getContext(), PlayVideoActivity.class).putExtra("path", filePath).putExtra("id", fruitDetail.getKey_id()));
                            } else {
                                try {
                                    // Requires at least one part in info. The first part's video
                                    // is looked for where extraction puts it, and the archive is
                                    // unzipped again only if that file is missing, so a deleted
                                    // folder is rebuilt from the archive.
                                    if (TextUtils.isEmpty(info.getName())) {
                                        if (!new File(filePath + "re" + File.separator + info.getParts().get(0).getVideo()).exists()) {
                                            Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                                        }
                                    } else {
                                        if (!new File(filePath + "re" + File.separator + info.getName() + File.separator + info.getParts().get(0).getVideo()).exists()) {
                                            Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                                        }
                                    }
                                    // The player gets the extraction folder, the item key and info
                                    // serialized back to JSON.
                                    getContext().startActivity(new Intent(getContext(), PlayActionVideoActivity.class)
                                            .putExtra("id", fruitDetail.getKey_id())
                                            .putExtra("path", filePath + "re" + File.separator + info.getName())
                                            .putExtra("data", com.elvatra.mvpframework.X.json().getJSONString(info)));
                                } catch (IOException e) {
                                    // An extraction error shows a one-button dialog whose
                                    // dismissal deletes the archive and folder and resets the
                                    // view.
                                    e.printStackTrace();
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
                            // Reached when the item is owned but no finished file is ready.
                            downloadVideo();
                        }
                    } else {
                        getUserInfo();
                    }
                }
                break;
            // Fetches this video's score report and opens ReportActivity only for code 200 with
            // non-null data; failures are silent.
            case R.id.btn_score: {
                ParamsMap paramsMap = new ParamsMap();
                paramsMap.put("video_id", fruitDetail.getKey_id() + "");
                com.elvatra.mvpframework.X.http().get(getContext(), paramsMap, XHostUrl.getHostUrl() + "index.php/app/yymember/cj_info.html", new XCallback.XCallbackEntity<ReportEntity>() {
                    @Override
                    public void onFail(String msg) {

                    }

                    @Override
                    public void onSuccess(int code, String msg, ReportEntity data) {
                        if (code == 200) {
                            if (data != null) {
                                Intent intent = new Intent(getContext(), ReportActivity.class);
                                // Score and rate are passed as float extras.
                                intent.putExtra("score", Float.valueOf(data.getScore()));
                                intent.putExtra("rate", Float.valueOf(data.getRate()));
                                getContext().startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public Class getTClass() {
                        return ReportEntity.class;
                    }
                });
            }
            break;
        }
    }

    /**
     * Reads the member's point balance, then decides in onFinished between buying at once,
     * offering a recharge, or asking for confirmation.
     */
    private void getUserInfo() {
        com.elvatra.mvpframework.X.http().get(getContext(), new ParamsMap(), XHostUrl.getHostUrl() + "index.php/app/yyapp/member_info.html", new XCallback.XCallbackEntity<UserInfo>() {
            // One flag per request, since each call builds a new callback object.
            private boolean failed;

            @Override
            public void onFail(String msg) {
                // Only the failure path sets the flag; onSuccess leaves it false even when
                // analysisCode rejects the reply.
                failed = true;
            }

            @Override
            public void onFinished() {
                // This runs after onSuccess, so points already holds the fresh balance. If the
                // request failed, no balance came and nothing is offered. A price of 0 buys at
                // once, with no confirmation.
                if (failed) {
                    return;
                }
                if (fruitDetail.getWater_money() == 0) {
                    buy();
                } else if (points <= fruitDetail.getWater_money() && points != fruitDetail.getWater_money()) {
                    DialogUtils.getTwoButton(getContext(), "您的太空水不够了！", "充值", "稍后", new DialogUtils.OnDialogOperationListener() {
                        @Override
                        public void onDialogOperation(DialogUtils.Operation operation) {
                            // Only the confirm button opens the charge center; the other choice
                            // just closes the dialog.
                            if (operation == DialogUtils.Operation.SURE) {
                                Intent intent = new Intent(getContext(), ChargesCenterActivity.class);
                                getContext().startActivity(intent);
                            }
                        }
                    }).show();
                } else {
                    // The balance covers the price, so the user is asked before buy runs.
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

            @Override
            public void onSuccess(int code, String msg, UserInfo data) {
                // The balance is updated only when analysisCode accepts the reply.
                if (Constant.analysisCode(code, msg)) {
                    points = data.getPoints();
                }
            }

            @Override
            public Class getTClass() {
                return UserInfo.class;
            }
        });
    }

    /**
     * Sends the purchase request for this video key; on an accepted reply it posts a REFRESH
     * ItemEvent on the default bus, and this view changes none of its own state here.
     */
    private void buy() {
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("video_id", fruitDetail.getKey_id() + "");
        // Failure and finish are both ignored, so a failed purchase gives no feedback in this
        // view.
        com.elvatra.mvpframework.X.http().get(getContext(), paramsMap, XHostUrl.getHostUrl() + "index.php/app/yyinteraction/buy_video.html", new XCallback.XCallbackEntity<Object>() {
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onFinished() {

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
            public Class getTClass() {
                return Object.class;
            }
        });
    }

    /**
     * Puts the view back to "needs download": full-height overlay, download icon shown, play icon
     * hidden, isDownload cleared. The failure dialogs call it after deleting files.
     */
    public void refresh() {
        ViewGroup.LayoutParams layoutParams = viewOverlay.getLayoutParams();
        // If no progress tick ever measured the overlay, its current height is taken as the full
        // height.
        if (oHeight == -1) {
            oHeight = viewOverlay.getHeight();
        }
        layoutParams.height = oHeight;
        viewOverlay.setLayoutParams(layoutParams);
        isDownload = false;
        imageDownload.setVisibility(View.VISIBLE);
        imagePlay.setVisibility(View.GONE);
        viewOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes only a regular file; a directory or a missing path returns false and nothing is
     * removed.
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Removes a directory tree depth first and returns true only if every entry and the directory
     * itself were deleted.
     */
    public boolean deleteDirectory(String filePath) {
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path or a plain file gives false without touching anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles returns null on an I/O error, which is treated as a failure.
        if (files == null) {
            return false;
        }
        // The first failed delete stops the loop, so entries after it and the directory itself are
        // left on disk.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts a fresh download unless one is already running. Network type 1 downloads at once; any
     * other value first asks for confirmation, and the download starts only if the user confirms.
     */
    private void downloadVideo() {
        if (!isDownload) {
            if (Utils.GetNetType(getContext()) != 1) {
                DialogUtils.getTwoButton(getContext(), "您正在使用2G/3G/4G网络，\n是否继续缓存?", "继续", "取消", new DialogUtils.OnDialogOperationListener() {
                    @Override
                    public void onDialogOperation(DialogUtils.Operation operation) {
                        if (operation == DialogUtils.Operation.SURE) {
                            // The confirmation can arrive after the dialog has been open for a
                            // while, so the item is checked for null before use.
                            if (fruitDetail != null) {
                                isDownload = true;
                                com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                                    @Override
                                    public void onLoading(long total, long current) {
                                        if (current != 0) {
                                            // Every nonzero tick stores filePath under its own
                                            // key; that marker is what setFruitDetail later uses
                                            // to resume. A download that never reports bytes
                                            // leaves no marker.
                                            com.elvatra.mvpframework.X.prefer().setString(filePath, filePath);
                                            float progress = (float) current / total;
                                            ViewGroup.LayoutParams layoutParams = viewOverlay.getLayoutParams();
                                            if (oHeight == -1) {
                                                oHeight = viewOverlay.getHeight();
                                            }
                                            layoutParams.height = (int) (oHeight * (1.0F - progress));
                                            viewOverlay.setLayoutParams(layoutParams);
                                        } else {
                                            // Each tick that reports zero bytes shows this
                                            // informational dialog.
                                            DialogUtils.getOnlyMSGDialog(getContext(), "已经开始下载了，请耐心等待", new DialogUtils.OnDialogOperationListener() {
                                                @Override
                                                public void onDialogOperation(DialogUtils.Operation operation) {

                                                }
                                            }).show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        // In this branch only action videos clear the marker
                                        // before extraction.
                                        if (fruitDetail.isActionVideo()) {
                                            com.elvatra.mvpframework.X.prefer().clear(filePath);
                                            try {
                                                // The same extraction and play-state switch as on
                                                // the resumed path, with the same delete-and-refresh
                                                // recovery if it fails.
                                                Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                                                isDownload = false;
                                                imageDownload.setVisibility(View.GONE);
                                                imagePlay.setVisibility(View.VISIBLE);
                                                viewOverlay.setVisibility(View.GONE);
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
                                            imageDownload.setVisibility(View.GONE);
                                            imagePlay.setVisibility(View.VISIBLE);
                                            viewOverlay.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        // Cleared at once, so a retry is possible while the
                                        // failure dialog is still open.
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
                // Network type 1 needs no prompt, so the download starts straight away.
                if (fruitDetail != null) {
                    isDownload = true;
                    com.elvatra.mvpframework.X.http().download(getContext(), fruitDetail.getFile_url(), filePath, null, new XCallback.XCallbackDownload() {
                        @Override
                        public void onLoading(long total, long current) {
                            if (current != 0) {
                                // Same marker as in the prompted branch; it is cleared in
                                // onSuccess once the file is complete.
                                com.elvatra.mvpframework.X.prefer().setString(filePath, filePath);
                                float progress = (float) current / total;
                                // Also written to the shared static, so every instance sees the
                                // latest byte count.
                                curr = current;
                                Log.d("1111", curr + "");
                                ViewGroup.LayoutParams layoutParams = viewOverlay.getLayoutParams();
                                if (oHeight == -1) {
                                    oHeight = viewOverlay.getHeight();
                                }
                                layoutParams.height = (int) (oHeight * (1.0F - progress));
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
                            // Resets the shared count and drops the marker before extracting or
                            // switching to play.
                            curr = 0;
                            com.elvatra.mvpframework.X.prefer().clear(filePath);
                            if (fruitDetail.isActionVideo()) {
                                try {
                                    Utils.unZip(new File(filePath), filePath + "re" + File.separator + info.getName());
                                    isDownload = false;
                                    imageDownload.setVisibility(View.GONE);
                                    imagePlay.setVisibility(View.VISIBLE);
                                    viewOverlay.setVisibility(View.GONE);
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
                                imageDownload.setVisibility(View.GONE);
                                imagePlay.setVisibility(View.VISIBLE);
                                viewOverlay.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            // Failure handling matches the other download paths: flag cleared,
                            // then a dialog whose dismissal deletes the files and calls refresh.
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
            // While isDownload is set, a tap only shows a wait notice and starts nothing.
            DialogUtils.getOnlyMSGDialog(getContext(), "缓存还没完成，请稍等！", new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {

                }
            }).show();
        }
    }
}
