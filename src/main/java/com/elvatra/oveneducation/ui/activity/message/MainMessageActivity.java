/*
 * Main message hub screen. It shows two carousels and four channel tiles, and launches the other
 * message screens. initListener asks MessagePresenter for data, and the presenter calls back
 * setImage, setJpImage, id, name and img with comma-separated strings. id and name are split into
 * the ids and names arrays, which the click handlers later index. The first carousel opens
 * MessageListActivity. The recommended carousel and the four tiles open FruitActivity with a
 * channel number, an id from ids and a title.
 */
package com.elvatra.oveneducation.ui.activity.message;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.mvpframework.utils.Image.glide.GlideRoundTransform;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IMessageView;
import com.elvatra.oveneducation.ui.presenter.base.MessagePresenter;
import com.elvatra.oveneducation.ui.widget.XSlidingPlayView;
import com.umeng.analytics.MobclickAgent;

public class MainMessageActivity extends BaseActivity<MessagePresenter> implements IMessageView, View.OnClickListener {

    protected ImageView back;
    protected TextView text;
    protected RelativeLayout zixun;
    protected TextView text1;
    protected RelativeLayout tuijian;
    protected ImageView img1;
    protected TextView text11;
    protected ImageView img2;
    protected TextView text2;
    protected LinearLayout huiben;
    protected ImageView img3;
    protected TextView text3;
    protected LinearLayout duanju;
    protected ImageView img4;
    protected TextView text4;
    protected LinearLayout xinxueyuan;
    protected LinearLayout ertong;
    XSlidingPlayView xSlidingPlayView;
    XSlidingPlayView xSlidingPlayView1;
    /**
     * Holds the channel ids split from the comma list passed to id(). Index 0 is the children's
     * song tile, 1 the picture book tile, 2 the short play tile, 3 the xinxueyuan tile and 4 the
     * recommended carousel. It stays null until the presenter calls id().
     */
    String[] ids;
    /**
     * Holds the channel names split by name(), indexed like ids for positions 0 to 3. The
     * recommended carousel uses a fixed title instead.
     */
    String[] names;

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main_message;
    }

    @Override
    protected void initView() {
        xSlidingPlayView = (XSlidingPlayView) findViewById(R.id.xSlidingPlayView);
        xSlidingPlayView1 = (XSlidingPlayView) findViewById(R.id.xSlidingPlayView1);
        back = (ImageView) findViewById(R.id.back);
        text = (TextView) findViewById(R.id.text);
        zixun = (RelativeLayout) findViewById(R.id.zixun);
        text1 = (TextView) findViewById(R.id.text1);
        tuijian = (RelativeLayout) findViewById(R.id.tuijian);
        img1 = (ImageView) findViewById(R.id.img1);
        text11 = (TextView) findViewById(R.id.text11);
        img2 = (ImageView) findViewById(R.id.img2);
        text2 = (TextView) findViewById(R.id.text2);
        huiben = (LinearLayout) findViewById(R.id.huiben);
        img3 = (ImageView) findViewById(R.id.img3);
        text3 = (TextView) findViewById(R.id.text3);
        duanju = (LinearLayout) findViewById(R.id.duanju);
        img4 = (ImageView) findViewById(R.id.img4);
        text4 = (TextView) findViewById(R.id.text4);
        xinxueyuan = (LinearLayout) findViewById(R.id.xinxueyuan);
        ertong = (LinearLayout) findViewById(R.id.ertong);

    }

    @Override
    protected void initListener() {
        // 请求资讯图片
        mPresenter.requestMessage();

        // Any page of the first carousel opens the same message list, whatever position was
        // tapped, and logs the "consult_list" analytics event.
        xSlidingPlayView.setOnItemClickListener(new XSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                MobclickAgent.onEvent(mContext,"consult_list");
                Intent intent = new Intent(MainMessageActivity.this, MessageListActivity.class);
                startActivity(intent);
            }
        });
        // Any page of the recommended carousel opens FruitActivity with channel "5", the fifth id
        // (ids[4]) and a fixed title.
        xSlidingPlayView1.setOnItemClickListener(new XSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                MobclickAgent.onEvent(mContext,"recommend_list");
                Intent intent = new Intent(MainMessageActivity.this, FruitActivity.class);
                intent.putExtra("id","5");
                intent.putExtra("key_id",ids[4]);
                intent.putExtra("name","精品推荐");
                startActivity(intent);
            }
        });

        duanju.setOnClickListener(this);
        huiben.setOnClickListener(this);
        tuijian.setOnClickListener(this);
        zixun.setOnClickListener(this);
        back.setOnClickListener(this);
        xinxueyuan.setOnClickListener(this);
        ertong.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public void setImage(String image) {// 轮播图1 资讯

        playZixun(image);

    }

    @Override
    public void setJpImage(String image) {// 轮播图2  精品推荐

        playJinpin(image);
    }

    @Override
    public void id(String id) {//频道id

        // String.split drops trailing empty strings. For example, "7,8,9,10,11" gives five ids,
        // while "7,8,," gives only two.
        this.ids = id.split(",");
    }

    @Override
    public void name(String name) {//频道名字
        // Needs at least four names, because the first four go to the tile labels text11, text2,
        // text3 and text4 in that order. Fewer names throw ArrayIndexOutOfBoundsException here.
        this.names = name.split(",");
        text11.setText(names[0]);
        text2.setText(names[1]);
        text3.setText(names[2]);
        text4.setText(names[3]);


    }

    @Override
    public void img(String img) {//频道图片
        // Each path is relative, so XHostUrl.getHostUrl() is put in front of it. The first four
        // paths fill img1 to img4 as circular images, in the same order as the names.
        String[] imgs = img.split(",");
        X.image().loadCircleImage(this, XHostUrl.getHostUrl()+imgs[0], img1);
        X.image().loadCircleImage(this,XHostUrl.getHostUrl()+imgs[1], img2);
        X.image().loadCircleImage(this, XHostUrl.getHostUrl()+imgs[2], img3);
        X.image().loadCircleImage(this, XHostUrl.getHostUrl()+imgs[3], img4);

    }

    /**
     * 精品推荐轮播
     */
    private void playJinpin(String image) {
        // Every comma-separated path becomes one carousel page.
        String[] s = image.split(",");
        xSlidingPlayView1.setNavPageResources(
                R.drawable.bg_circle_colorprimary, // 选中状态对应的资源ID
                R.drawable.xy_circle_red_gray // 未选中状态对应的资源ID
        );
        // 设置导航点所在位置, 默认居中;
        xSlidingPlayView1.setNavHorizontalGravity(Gravity.CENTER);
        // Pages are added in the order the paths appear. Unlike playZixun, these image views get
        // no explicit layout params.
        for (int i = 0; i < s.length; i++) {
            ImageView imageView = new ImageView(this);

            // thumbnail(0.1f) first shows a copy at one tenth of the full size while the full
            // image loads. DiskCacheStrategy.ALL caches both the source and the transformed
            // result. The transform array applies CenterCrop, then GlideRoundTransform with 5.
            Glide.with(this).load(XHostUrl.getHostUrl() + s[i]).thumbnail(0.1f)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new CenterCrop(this), new GlideRoundTransform(this, 5)})
                    .into(imageView);
            xSlidingPlayView1.addView(imageView);
        }
        // Playback starts only after all pages have been added.
        xSlidingPlayView1.startPlay();
    }

    /**
     * 播放咨讯轮播
     */
    private void playZixun(String image) {
        String[] s = image.split(",");
        xSlidingPlayView.setNavPageResources(
                R.drawable.bg_circle_colorprimary, // 选中状态对应的资源ID
                R.drawable.xy_circle_red_gray // 未选中状态对应的资源ID
        );
        // 设置导航点所在位置, 默认居中;
        xSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);

        for (int i = 0; i < s.length; i++) {
            ImageView imageView = new ImageView(this);
            // Each news image fills the carousel width and is 150 dp tall, converted to pixels for
            // the current screen.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    XScreenUtils.dip2px(mContext, 150));
            imageView.setLayoutParams(params);
            Glide.with(this).load(XHostUrl.getHostUrl() + s[i]).thumbnail(0.1f)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new CenterCrop(this), new GlideRoundTransform(this, 5)})
                    .into(imageView);
            xSlidingPlayView.addView(imageView);
        }
        xSlidingPlayView.startPlay();
    }

    @Override
    public void onClick(View view) {
        // Any exception in the branches below is caught and printed, so the tap does nothing. This
        // covers indexing ids or names before the presenter filled them, or when they hold too few
        // entries.
        try {
            if (view.getId() == R.id.back) {
                musicUtil.TouchMusic();
                this.finish();
            } else if (view.getId() == R.id.zixun) {
                // 无操作
            } else if (view.getId() == R.id.tuijian) {
                // 无操作
            } else if (view.getId() == R.id.huiben) {
                // The tile channel numbers "2", "3", "1" and "4" choose FruitActivity's
                // background. Each tile uses the ids and names entry at its own position.
                MobclickAgent.onEvent(mContext,"picture_books");

                Intent intent = new Intent(this, FruitActivity.class);
                intent.putExtra("id", "2");
                intent.putExtra("key_id", ids[1]);
                intent.putExtra("name", names[1]);
                startActivity(intent);

            } else if (view.getId() == R.id.duanju) {
                MobclickAgent.onEvent(mContext, "playlet");
                Intent intent = new Intent(this, FruitActivity.class);
                intent.putExtra("id", "3");
                intent.putExtra("key_id", ids[2]);
                intent.putExtra("name", names[2]);
                startActivity(intent);

            } else if (view.getId() == R.id.ertong) {
                MobclickAgent.onEvent(mContext, "child_song");
                Intent intent = new Intent(this, FruitActivity.class);
                intent.putExtra("id", "1");
                intent.putExtra("key_id",  ids[0]);
                intent.putExtra("name", names[0]);
                startActivity(intent);

            } else if (view.getId() == R.id.xinxueyuan) {
                MobclickAgent.onEvent(mContext,"star_school");
                Intent intent = new Intent(this, FruitActivity.class);
                intent.putExtra("id", "4");
                intent.putExtra("key_id", ids[3]);
                intent.putExtra("name", names[3]);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
