package com.elvatra.oveneducation.ui.mvpview.base;

import android.widget.ImageView;

import com.elvatra.mvpframework.view.IBaseView;

/**
 * id supplies a value and showScore receives a float; the rest are commands.
 */
public interface PlayActionVideoView extends IBaseView {
    int id();
    void showScore(float score);
    void play(String url);
    void showSpeech();
    void success();
    void initPermission();
    void addBlock(ImageView imageView);
    void clearBlock();
}
