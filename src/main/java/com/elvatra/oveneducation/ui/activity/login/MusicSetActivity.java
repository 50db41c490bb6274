/*
 * Lets the user switch sound effects and background music on or off, storing each choice through
 * Utils under the keys "music" and "bg_music", where "1" means on and "2" off. initView reads both
 * keys to set the yx and yy flags and the switch icons, and onClick flips a flag, saves the new
 * value and swaps the icon. Each toggle also sends an analytics event.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.utils.BgMusicUtil;
import com.elvatra.oveneducation.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 音乐设置
 */
public class MusicSetActivity extends BaseActivity implements View.OnClickListener {


    protected ImageView yinyue;
    protected ImageView yinxiao;
    /**
     * These flags mirror the stored "music" and "bg_music" values; both start true, so an unset
     * key counts as on.
     */
    private boolean yx = true;
    private boolean yy = true;
    protected ImageView back;
    BgMusicUtil bgMusicUtil;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_music_set;
    }

    @Override
    protected void initView() {
        bgMusicUtil = BgMusicUtil.getInstance(this);
        yinxiao = (ImageView) findViewById(R.id.yinxiao);
        yinyue = (ImageView) findViewById(R.id.yinyue);
        back = (ImageView) findViewById(R.id.back);
        if (Utils.get(MusicSetActivity.this, "music").equals("1")) {//音效开启状态
            yinxiao.setImageResource(R.mipmap.ic_on);
            yx = true;
        } else if (Utils.get(MusicSetActivity.this, "music").equals("2")) {//音效关闭状态
            yinxiao.setImageResource(R.mipmap.ic_off);
            yx = false;
        } else {//默认开启
            Utils.save(MusicSetActivity.this, "music", "1");
        }

        if (Utils.get(MusicSetActivity.this, "bg_music").equals("1")) {//背景音乐开启状态
            yinyue.setImageResource(R.mipmap.ic_on);
            yy = true;
        } else if (Utils.get(MusicSetActivity.this, "bg_music").equals("2")) {//背景音乐关闭状态
            yinyue.setImageResource(R.mipmap.ic_off);
            yy = false;
        } else {//默认开启
            Utils.save(MusicSetActivity.this, "bg_music", "1");
        }

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        yinyue.setOnClickListener(this);
        yinxiao.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yinxiao) {
            MobclickAgent.onEvent(mContext, "sound_setting");
            if (!yx) {
                yx = true;
                yinxiao.setImageResource(R.mipmap.ic_on);
                Utils.save(MusicSetActivity.this, "music", "1");
                // The touch sound plays only when effects are turned on, after the save, and not
                // when they are turned off.
                musicUtil.TouchMusic();
                Log.d("tag1", Utils.get(MusicSetActivity.this, "music"));

            } else {
                yx = false;
                Utils.save(MusicSetActivity.this, "music", "2");
                yinxiao.setImageResource(R.mipmap.ic_off);
                Log.d("tag1", Utils.get(MusicSetActivity.this, "music"));

            }
        } else if (v.getId() == R.id.yinyue) {
            MobclickAgent.onEvent(mContext, "music_setting");
            if (!yy) {
                // Unlike the effects switch, the click sound plays before the new value is saved,
                // and again only when switching on.
                musicUtil.TouchMusic();
                yy = true;
                Utils.save(MusicSetActivity.this, "bg_music", "1");
                yinyue.setImageResource(R.mipmap.ic_on);


            } else {
                // Only the stored value and icon change here; this screen does not itself start or
                // stop playback.
                yy = false;
                Utils.save(MusicSetActivity.this, "bg_music", "2");
                yinyue.setImageResource(R.mipmap.ic_off);
            }
        } else if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        }
    }
}
