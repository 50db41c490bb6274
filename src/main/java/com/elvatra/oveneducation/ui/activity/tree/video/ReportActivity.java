/*
 * Shows a result screen with a rounded accuracy percentage and speech-evaluation score passed in
 * through the launching Intent, and lets the user share it to a social platform. initView must run
 * before initListener and initData, since those read the views and values it sets. On startup the
 * SharePresenter is asked for share content; it arrives through setData and is kept in shareEntity
 * for the share dialog to use. If the Intent carries a non-empty "img" extra, a MedalActivity is
 * started on top of this screen with that value.
 */
package com.elvatra.oveneducation.ui.activity.tree.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.medal.MedalActivity;
import com.elvatra.oveneducation.ui.entity.ShareEntity;
import com.elvatra.oveneducation.ui.mvpview.base.IShareView;
import com.elvatra.oveneducation.ui.presenter.base.SharePresenter;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.mitario.mob.SharePlatformUtils;

import java.math.BigDecimal;

public class ReportActivity extends BaseActivity<SharePresenter> implements IShareView {
    protected ImageView img;
    protected ImageView img_share;
    protected TextView report;
    protected TextView zql;
    protected TextView yycp;
    protected TextView sure;

    /**
     * Fraction of correct answers; initData multiplies it by 100 for the percentage label.
     */
    private float rate;
    private float score;

    /**
     * Null until setData delivers the share content; share choices made before then are ignored by
     * the dialog listener.
     */
    ShareEntity shareEntity;

    @Override
    protected SharePresenter createPresenter() {
        return new SharePresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_report;
    }


    @Override
    protected void initView() {
        // Both values default to 100 when the launching Intent lacks the extra.
        rate = getIntent().getFloatExtra("rate", 100);
        score = getIntent().getFloatExtra("score", 100);

        img = (ImageView) findViewById(R.id.img);
        img_share = (ImageView) findViewById(R.id.share);
        report = (TextView) findViewById(R.id.report);
        zql = (TextView) findViewById(R.id.zql);
        yycp = (TextView) findViewById(R.id.yycp);
        sure = (TextView) findViewById(R.id.sure);
    }

    @Override
    protected void initListener() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes this screen; it passes nothing back to the
                // caller.
                finish();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds and shows a new share dialog; the chosen operation comes back
                // through the listener below.
                DialogUtils.share(mContext, new DialogUtils.OnDialogOperationListener() {
                    @Override
                    public void onDialogOperation(DialogUtils.Operation operation) {
                        // All four targets send the same title, link, logo and content, and differ
                        // only in the platform name. The link joins the share host with the entity
                        // URL. Image and thumbnail both use the logo on the XHostUrl host. Any
                        // other operation, or any before the share content has arrived, does
                        // nothing.
                        if (shareEntity == null) {
                            return;
                        }
                        if (operation == DialogUtils.Operation.SHARE_QQ) {
                            SharePlatformUtils.showShare(mContext, QQ.NAME,
                                    shareEntity.getTitle(), "http://share.example:8085" + shareEntity.getUrl(),
                                    XHostUrl.getHostUrl() + shareEntity.getLogo(),
                                    XHostUrl.getHostUrl() + shareEntity.getLogo(),
                                    shareEntity.getContent());
                        } else if (operation == DialogUtils.Operation.SHARE_QQHY) {
                            SharePlatformUtils.showShare(mContext, QZone.NAME,
                                    shareEntity.getTitle(), "http://share.example:8085" + shareEntity.getUrl(),
                                    XHostUrl.getHostUrl() + shareEntity.getLogo(),
                                    XHostUrl.getHostUrl() + shareEntity.getLogo(),
                                    shareEntity.getContent());
                        } else if (operation == DialogUtils.Operation.SHARE_WX) {
                            SharePlatformUtils.showShare(mContext, Wechat.NAME,
                                    shareEntity.getTitle(), "http://share.example:8085" + shareEntity.getUrl(),
                                    XHostUrl.getHostUrl() + shareEntity.getLogo(),
                                    XHostUrl.getHostUrl() + shareEntity.getLogo(),
                                    shareEntity.getContent());
                        } else if (operation == DialogUtils.Operation.SHARE_WXPYQ) {
                            SharePlatformUtils.showShare(mContext, WechatMoments.NAME,
                                    shareEntity.getTitle(), "http://share.example:8085" + shareEntity.getUrl(),
                                    XHostUrl.getHostUrl() + shareEntity.getLogo(),
                                    XHostUrl.getHostUrl() + shareEntity.getLogo(),
                                    shareEntity.getContent());
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    protected void initData() {
        // Requests share content before the labels are filled; the result arrives later through
        // setData, not as a return value.
        mPresenter.share();

        // new BigDecimal(float) takes the exact binary value of the widened float, then setScale
        // rounds it half-up to two decimals. For example, rate 0.8567 becomes 0.86, and 100 *
        // 0.86f prints as 86.0, so the label ends in "86.0%".
        BigDecimal bigDecimalScore = new BigDecimal(score);
        BigDecimal bigDecimalRate = new BigDecimal(rate);
        float roundedScore = bigDecimalScore.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        float roundedRate = bigDecimalRate.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        zql.setText("正确率   " + 100 * roundedRate + "%");
        yycp.setText("语音测评 " + roundedScore);

        // A missing or empty "img" extra skips the medal screen entirely.
        String card = getIntent().getStringExtra("img");
        if (!TextUtils.isEmpty(card)){
            // The medal screen is started over this one, so the report is still showing when the
            // user returns from it.
            startActivity(new Intent(mContext,MedalActivity.class).putExtra("img",card));
        }

    }

    @Override
    public void setData(ShareEntity entity) {
        // Replaces any earlier content, so later share choices use the most recent entity.
        shareEntity = entity;
    }
}
