/*
 * Plays an interactive video made of parts and scores the speech parts. init scales the design
 * coordinates to the screen, records a start, and plays part 0. Each part's type decides what is
 * overlaid: type 2 images advance on a tap, type 3 images must be dragged onto targets, and type 4
 * runs a speech evaluation whose score picks the next part. The shared index field is the current
 * part. Setting it to -2 records the finish, which leads to the score upload and the report
 * screen. Setting it to -1 stops playback.
 */
package com.elvatra.oveneducation.ui.presenter.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.http.ParamsMap;
import com.elvatra.mvpframework.utils.http.XCallback;
import com.elvatra.oveneducation.ConstHost;
import com.elvatra.oveneducation.Constant;
import com.elvatra.oveneducation.ui.activity.tree.video.ReportActivity;
import com.elvatra.oveneducation.ui.activity.tree.video.Result;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.ActionVideoInfo;
import com.elvatra.oveneducation.ui.activity.tree.video.xml.XmlResultParser;
import com.elvatra.oveneducation.ui.entity.UploadScoreEntity;
import com.elvatra.oveneducation.ui.mvpview.base.PlayActionVideoView;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;

import java.util.List;

public class PlayActionVideoPresenter extends BasePresenter<PlayActionVideoView> implements View.OnTouchListener,View.OnClickListener, InitListener {

    /**
     * These hold the screen size, used for scaling and for clamping drags, and the last raw touch
     * point, so each move is applied as a delta.
     */
    private int widthPixels,heightPixels,lastX,lastY;

    /**
     * Screen-to-design ratios: a design width of 1280 on a 1920 px screen gives scaleX 1.5.
     */
    private float scaleX,scaleY;

    /**
     * Current part in info.getParts(). -1 stops playback and -2 means finished, as handled in
     * play().
     */
    private int index = 0;

    /**
     * Snap tolerance in pixels, as used by isch.
     */
    private int offset = 50;

    //语言
    private String language = "en_us";
    //评测题型
    private String category = "read_word";
    //结果等级
    private String resultLevel = "complete";
    /**
     * 评测引擎
     */
    private SpeechEvaluator speechEvaluator;

    private String path;

    private ActionVideoInfo info;


    public void init(String path,ActionVideoInfo info){
        this.path = path;
        this.info = info;
        widthPixels  = XScreenUtils.getScreenWidth(context);
        heightPixels = XScreenUtils.getScreenHeight(context);

        // The float cast keeps the ratio fractional, since integer division would make 1920/1280
        // into 1.
        scaleX = (float) widthPixels/info.getBaseW();
        scaleY = (float) heightPixels/info.getBaseH();

        // is_over 1 records that the video was started. The finish is sent later with 2.
        uploadProgress(getView().id(),1);

        play();
    }

    private void play(){
        // The code here plays a real part only. -2 triggers the finish upload and -1 does nothing.
        if(index != -1 && index != -2){
            // The previous part's overlays are removed before the new part's overlays are added.
            getView().clearBlock();
            getView().play(path+info.getParts().get(index).getVideo());
            loadBlock(info.getParts().get(index));
        }else if(index == -2){
            uploadProgress(getView().id());
        }
    }

    private float score;

    private UploadScoreEntity entity;
    /**
     * Sums the scores of the type 4 parts and posts the total and the rate. If there are none, the
     * view is simply told it succeeded.
     */
    private void calculateScore(){
        // score is reset because speech results also write this field while parts play.
        score = 0;
        int count = 0;

        boolean flag = false;
        for(int i=0;i<info.getParts().size();i++){
            ActionVideoInfo.PartsBean block = info.getParts().get(i);
            if(block.getType() == 4) {
                flag = true;
                score += block.getScore();
                count++;
            }
        }
        if(!flag){
            getView().success();
        }else{
            ParamsMap map = new ParamsMap();
            map.put("score", "" + score);
            // The rate is the total over the best possible score. Two speech parts scored 80 and
            // 60 give 140/(2*100) = 0.7. count is at least 1 here, because flag is set.
            map.put("rate",""+score/(count*100));
            map.put("video_id",info.getId());

            final Dialog dialog = DialogUtils.getMsg(context, "正在撰写成绩单", "3", new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {
                }
            });

            // The totals are copied into final locals so the callback can use them and keeps the
            // values that were sent.
            final float finalScore = score;
            final float finalRate = score/(count*100);
            X.http().post(context, map, ConstHost.MEMBER_ACCEPT_CJ, dialog, new XCallback.XCallbackEntity<Object>() {
                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
                @Override
                public void onSuccess(int code, String message, Object data) {
                    dialog.dismiss();
                    if(Constant.analysisCode(code,message)){
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("score", finalScore);
                        intent.putExtra("rate", finalRate);
                        // entity is the reply to the finish upload, set just before calculateScore
                        // was called.
                        intent.putExtra("img",entity.getImg());
                        context.startActivity(intent);
                    }
                    // success() is called whether or not the score was accepted.
                    if (getView() != null) {
                        getView().success();
                    }
                }
                @Override
                public void onFail(String msg) {
                    // as with a rejected score, the screen closes without a report
                    if (getView() != null) {
                        getView().success();
                    }
                }
                @Override
                public Class getTClass() {
                    return null;
                }
            });
        }
    }

    private void loadBlock(ActionVideoInfo.PartsBean baseEntity){
        // For tap parts, only the tappable images are drawn.
        if(baseEntity.getType() == 2){//点击播放
            loadImg(baseEntity.getBlock());
        } else if(baseEntity.getType() == 3){//拖拉
            // The target is drawn before the draggable images, so it sits beneath them.
            draw(baseEntity.getTarget());
            loadImg(baseEntity.getBlock());
            // finishCount counts the blocks placed in this drag part, so it restarts at 0 for each
            // new one.
            finishCount = 0;
        } else if(baseEntity.getType() == 4){//语音评测
            // The evaluator is created and configured once and then reused for every later speech
            // part.
            if(speechEvaluator == null) {
                speechEvaluator = SpeechEvaluator.createEvaluator(context.getApplicationContext(), this);
                speechEvaluator.setParameter("language", language);
                speechEvaluator.setParameter("category", category);
                speechEvaluator.setParameter("result_level", resultLevel);
                speechEvaluator.setParameter("vad_bos", "15000");
                speechEvaluator.setParameter("vad_eos", "1800");
                speechEvaluator.setParameter("speech_timeout", "-1");
                speechEvaluator.setParameter("audio_format","wav");
                // The recorded audio is saved as a wav file under msc/ise.wav in external storage.
                speechEvaluator.setParameter("ise_audio_path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/msc/ise.wav");
            }
        }
    }

    private void loadImg(List<ActionVideoInfo.PartsBean.BlockBean> list){
        if(list != null){
            for(int i=0;i<list.size();i++){
                draw(list.get(i));
            }
        }
    }

    /**
     * Adds one image overlay, sized and placed by scaling its design coordinates. For example,
     * left 100 with scaleX 1.5 gives a 150 px margin.
     */
    private void draw(ActionVideoInfo.PartsBean.BlockBean baseEntity){
        if(baseEntity != null){
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(calculateW(baseEntity.getWidth()),calculateH(baseEntity.getHeight()));
            layoutParams.leftMargin = calculateW(baseEntity.getLeft());
            layoutParams.topMargin  = calculateH(baseEntity.getTop());
            imageView.setLayoutParams(layoutParams);

            X.image().loadFitImage(context,path+baseEntity.getImage(),imageView);
            if(baseEntity.getType() == 3) {
                imageView.setOnTouchListener(this);
                imageView.setLongClickable(true);
            }else if(baseEntity.getType() == 2) {
                imageView.setOnClickListener(this);
            }

            // The tag carries the block bean, so the touch and click handlers know its target and
            // next part.
            imageView.setTag(baseEntity);

            getView().addBlock(imageView);
        }
    }

    /**
     * finishCount is the number of blocks in the current drag part that have been dropped on their
     * target.
     */
    int finishCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
            // The switch has only a default branch, so every clicked view is treated as a tap
            // block.
            final ActionVideoInfo.PartsBean.BlockBean blockBean = (ActionVideoInfo.PartsBean.BlockBean)v.getTag();
            // A block with no selected value jumps to its next part at once. One with a selected
            // value waits 1000 ms before jumping. next -1 stays on the current part.
            if(TextUtils.isEmpty(blockBean.getSelected())) {
                if(blockBean.getNext() != -1) {
                    index = blockBean.getNext();
                    play();
                }
            }else{
                if(blockBean.getNext() != -1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            index = blockBean.getNext();
                            play();
                        }
                    },1000);
                }
            }
            break;
        }
    }

    public void playNext(){
        // next -1 waits for the part's taps or drags, so index stays on the part they belong to
        if(info.getParts().get(index).getNext() != -1) {
            index = info.getParts().get(index).getNext();
            play();
        }
    }

    /**
     * The index is set as given, so -1 or -2 also pass into play() and stop or finish.
     */
    public void playNext(int index){
        this.index = index;
        play();
    }

    private int calculateW(int w){
        // The scaled value is cast to int, which truncates: 33 at scale 1.5 gives 49.
        return (int)(w*scaleX);
    }

    private int calculateH(int h){
        return (int)(h*scaleY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int dx,dy,l,t;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:

                // Raw coordinates are used so the deltas stay in screen space while the view
                // itself moves.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // bringToFront keeps the dragged image above the others.
                v.bringToFront();

                break;
            case MotionEvent.ACTION_MOVE:

                dx = (int)event.getRawX() - lastX;
                dy = (int)event.getRawY() - lastY;

                l = v.getLeft()+dx;
                t = v.getTop() +dy;

                int r = v.getRight()+dx;
                int b = v.getBottom()+dy;

                // Clamping keeps the image fully on screen. A left of -10 becomes 0 and its right
                // edge becomes its width.
                if(l < 0){
                    l = 0 ;
                    r = l + v.getWidth();
                }
                if(r > widthPixels){
                    r = widthPixels;
                    l = r - v.getWidth();
                }
                if(t < 0){
                    t = 0;
                    b = t + v.getHeight();
                }
                if(b > heightPixels){
                    b = heightPixels ;
                    t = b - v.getHeight();
                }

                v.layout(l,t,r,b);

                // The margins are updated too, so the next layout pass keeps the dragged position
                // instead of resetting it.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
                layoutParams.leftMargin = l;
                layoutParams.topMargin  = t;
                v.setLayoutParams(layoutParams);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                final ActionVideoInfo.PartsBean.BlockBean blockBean = (ActionVideoInfo.PartsBean.BlockBean)v.getTag();
                // A drop within offset of the target snaps the block onto it. Any other drop sends
                // it back to its own start.
                if(isch(v,blockBean.getTarget())){
                    toLoc(v,blockBean.getTarget());
                    // The isFinish check counts each block once even if it is dropped again.
                    if(!blockBean.isFinish()) {
                        finishCount++;
                    }
                    blockBean.setFinish(true);
                    // The no-op listener locks a placed block so it cannot be dragged off again.
                    v.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }else{
                    toLoc(v, blockBean);
                    blockBean.setFinish(false);
                }
                // When every block of the part is placed, the overlays are cleared and play moves
                // to the dropped block's next part.
                if(index != -1 && finishCount == info.getParts().get(index).getBlock().size()){
                    getView().clearBlock();
                    playNext(blockBean.getNext());
                }
                break;
        }
        return false;
    }

    private void toLoc(View v,ActionVideoInfo.PartsBean.BlockBean coordinateEntity){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
        layoutParams.leftMargin = calculateW(coordinateEntity.getLeft());
        layoutParams.topMargin  = calculateH(coordinateEntity.getTop());
        v.setLayoutParams(layoutParams);
    }

    private boolean isch(View view,ActionVideoInfo.PartsBean.BlockBean coordinateEntity){

        // Both offsets are strict bounds, so with offset 50 a gap of 49 counts as a hit and a gap
        // of 50 does not.
        int dx = view.getLeft() - calculateW(coordinateEntity.getLeft());
        int dy = view.getTop()  - calculateH(coordinateEntity.getTop());

        return dx > - offset && dx < offset && dy > -offset && dy < offset;
    }

    @Override
    public void onInit(int i) {

    }

    /**
     * This returns false for a speech part after showing the speech prompt, and true otherwise.
     */
    public boolean playFinish(){
        ActionVideoInfo.PartsBean block = info.getParts().get(index);
        boolean flag = true;
        if(block.getType() == 4) {
            getView().showSpeech();
            flag = false;
        }
        return flag;
    }

    /**
     * Walks the current part's audioNext entries in order and plays the first one whose threshold
     * the score reaches. With total_score 3 (60) and thresholds 80 then 50, it plays the second
     * entry's part. If none match, the same part replays. An empty list does nothing, and result
     * must already be set by startSpeech.
     */
    public void goonplay(){
        for(int i=0;i<info.getParts().get(index).getAudioNext().size();i++){
            ActionVideoInfo.PartsBean.AudioNextBean audioNextBean = info.getParts().get(index).getAudioNext().get(i);
            if(result.total_score*20 >= audioNextBean.getScore()){
                playNext(audioNextBean.getNext());
                break;
            }else if(i == info.getParts().get(index).getAudioNext().size()-1){
                playNext(index);
            }
        }
    }

    Result result;

    public void startSpeech(){
        if(speechEvaluator != null) {
            // The text to evaluate is "[word]", a tab, and the current part's audio text.
            speechEvaluator.startEvaluating("[word]" + '\t' + info.getParts().get(index).getAudio(), null, new EvaluatorListener() {
                @Override
                public void onVolumeChanged(int i, byte[] bytes) {

                }
                @Override
                public void onBeginOfSpeech() {

                }
                @Override
                public void onEndOfSpeech() {

                }
                @Override
                public void onResult(EvaluatorResult evaluatorResult, boolean b) {
                    // Only the last result, where the flag is true, is parsed.
                    if(b){
                        result = new XmlResultParser().parse(evaluatorResult.getResultString());
                        ActionVideoInfo.PartsBean partsBean = info.getParts().get(index);
                        // A score of 0 is handled through playFinish, which on this speech part
                        // shows the speech prompt again.
                        if(result.total_score == 0){
                            playFinish();
                        }else {
                            // The evaluator's score is multiplied by 20, so 4 becomes 80. It is
                            // stored in the part for calculateScore and in the score field.
                            score = result.total_score * 20;
                            partsBean.setScore(score);
                            getView().showScore(result.total_score);
                        }
                    }
                }
                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {

                }
                @Override
                public void onError(SpeechError speechError) {
                    // Error code 20006 leads to a permission request. Any other error brings the
                    // prompt back with a retry toast.
                    if(speechError.getErrorCode() == 20006){
                        getView().initPermission();
                    }else {
                        getView().showSpeech();
                        XToastUtil.showToast("请重试");
                    }
                }
            });
        }
    }

    public void stopSpeech(){
        if(speechEvaluator != null){
            speechEvaluator.stopEvaluating();
        }
    }

    /**
     * type 1 records a start and 2 records a finish. The finish reply supplies the entity used by
     * the score upload.
     */
    public void uploadProgress(final int id,final int type){
        ParamsMap map = new ParamsMap();
        map.put("video_id",""+id);
        map.put("is_over",""+type);
        // No dialog is passed, so progress uploads run without a loading dialog.
        X.http().post(context, map, ConstHost.INTER_ACTION_VIDEO_RECORD, null, new XCallback.XCallbackEntity<UploadScoreEntity>() {
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(int code, String message, UploadScoreEntity data) {
                if(Constant.analysisCode(code, message)){
                    // a finish goes on to the score only while the screen is open
                    if(type == 2 && getView() != null) {
                        PlayActionVideoPresenter.this.entity = data;
                        calculateScore();
                    }
                }
            }
            @Override
            public void onFail(String msg) {
                // sent again 3 s later while the screen is open, not at once and without end
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getView() != null) {
                            uploadProgress(id,type);
                        }
                    }
                },3000);
            }
            @Override
            public Class getTClass() {
                return UploadScoreEntity.class;
            }
        });
    }

    public void uploadProgress(int id){
        uploadProgress(id,2);
    }

}
