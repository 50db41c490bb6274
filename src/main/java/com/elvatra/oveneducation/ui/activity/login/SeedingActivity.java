/*
 * Runs a drag-to-plant intro in which the user pulls the fruit image (shuiguo) down the screen.
 * The touch listener moves it by each vertical step and opens LoginActivity once its bottom passes
 * max, which initData sets to 50dp above the window bottom. Two self-restarting animations run
 * alongside: JtAnimation fades img2 and then img3 in, and SzAnimation slides the hand hint down
 * and repeats it every 500 ms. The wait and again buttons lead to MainMessageActivity and
 * StartVideoActivity. The touch state lives in shared fields: startX/startY, numX/numY, type and
 * isScroll.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.StartVideoActivity;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.message.MainMessageActivity;
import com.elvatra.oveneducation.utils.Utils;

public class SeedingActivity extends BaseActivity {
    private int age;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_seeding;
    }

    protected ImageView img2;
    protected ImageView img3;
    protected ImageView img1;
    protected ImageView keng;
    protected ImageView again;
    protected TextView wait;
    protected ImageView keng1;
    protected ImageView shuiguo;
    protected ImageView hand;

    @Override
    protected void initView() {
        // Defaults to 3 and is forwarded to StartVideoActivity and LoginActivity.
        age = getIntent().getIntExtra("age", 3);
        img2 = (ImageView) findViewById(R.id.img2);
        img1 = (ImageView) findViewById(R.id.img1);
        keng = (ImageView) findViewById(R.id.keng);
        again = (ImageView) findViewById(R.id.again);
        wait = (TextView) findViewById(R.id.wait);
        keng1 = (ImageView) findViewById(R.id.keng1);
        img3 = (ImageView) findViewById(R.id.img3);
        shuiguo = (ImageView) findViewById(R.id.shuiguo);
        hand = (ImageView) findViewById(R.id.hand);
        root = (RelativeLayout) findViewById(R.id.root);
    }

    @Override
    protected void initListener() {
        wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicUtil.TouchMusic();
                Intent intent = new Intent(SeedingActivity.this, MainMessageActivity.class);
                startActivity(intent);
            }
        });
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicUtil.TouchMusic();
                Intent intent = new Intent(SeedingActivity.this, StartVideoActivity.class);
                // Passes the same age on to the replayed video screen.
                intent.putExtra("age", age);
                startActivity(intent);
            }
        });
        // Returning true consumes every event, so MOVE events keep arriving after DOWN. Once
        // isScroll is cleared, touches are ignored.
        shuiguo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isScroll) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //保存这次接触点的坐标信息
                            startX = (int) motionEvent.getRawX();
                            startY = (int) motionEvent.getRawY();
                            // type is 1 only until the first DOWN, so numY keeps the first touch
                            // point, and later DOWN events do not move that reference.
                            if (type == 1) {
                                numY = (int) motionEvent.getRawY();
                                numX = (int) motionEvent.getRawX();
                                type = 2;
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            //接收之前保存过的坐标信息,记录新坐标信息
                            int newX = (int) motionEvent.getRawX();
                            int newY = (int) motionEvent.getRawY();

                            //本次move移动的值
                            int dl = newX - startX;
                            int dt = newY - startY;

                            //控件当前的位置
                            int l = shuiguo.getLeft();
                            int r = shuiguo.getRight();
                            int t = shuiguo.getTop();
                            int b = shuiguo.getBottom();
                            Log.d("y=", b + "-" + max + "-" + windowHeight);
                            // A step is applied only while the finger is at most 100 px above the
                            // first touch; with numY 800, newY must be at least 700, and higher
                            // positions leave the view where it is.
                            if (newY >= numY - 100) {
                                // isScroll is cleared before leaving so further MOVE events cannot
                                // start LoginActivity a second time.
                                if (max < shuiguo.getBottom()) {
                                    isScroll = false;
                                    Intent intent = new Intent(SeedingActivity.this, LoginActivity.class);
                                    intent.putExtra("age", age);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Only the vertical step dt is applied. The new 100dp layout
                                    // params pin the same left and top as margins, so a later
                                    // layout pass keeps the dragged position.
                                    shuiguo.layout(l, t + dt, r, b + dt);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dp2px(100), Utils.dp2px(100));
                                    params.leftMargin = shuiguo.getLeft();
                                    params.topMargin = shuiguo.getTop();
                                    params.setMargins(shuiguo.getLeft(), shuiguo.getTop(), 0, 0);
                                    shuiguo.setLayoutParams(params);
                                }

                            }
                            // The start point is reset after each MOVE, so dt is the step since
                            // the previous event and not since DOWN.
                            startX = (int) motionEvent.getRawX();
                            startY = (int) motionEvent.getRawY();
                            break;

                        case MotionEvent.ACTION_UP:

                            break;

                        default:
                            break;
                    }
                }
                return true;
            }
        });

    }

    @Override
    protected void initData() {
        int centerX = Utils.getWindowsWidth(this) / 2;
        // Places the hand hint from the horizontal centre of the screen, 200dp from the bottom,
        // where the slide animation starts.
        Utils.setMargins(hand, centerX, 0, 0, Utils.dp2px(200));
        hand.setVisibility(View.VISIBLE);
        windowHeight = Utils.getWindowsHeight(this);
        // Bottom-edge limit for the drag; the touch listener compares shuiguo's bottom with it.
        max = windowHeight - Utils.dp2px(50);
        // Raises keng1 and then hand above their siblings, so the hand is drawn on top.
        keng1.bringToFront();
        hand.bringToFront();
        JtAnimation();
        SzAnimation();
    }

    int max;
    int windowHeight;
    private int startX, startY;
    private RelativeLayout root;
    /**
     * 1 until the first touch DOWN records numX/numY, then 2.
     */
    int type = 1;
    private int numX;
    private int numY;
    /**
     * Cleared when the drag reaches max, so later touches do nothing while LoginActivity starts.
     */
    boolean isScroll = true;

    private void SzAnimation() {
        hand.setVisibility(View.VISIBLE);
        // Slides down by 200dp - 50dp = 150dp, which is 450 px at density 3.
        translateAnimation = new TranslateAnimation(0, 0, 0,
                Utils.dp2px(200) - Utils.dp2px(50));
        translateAnimation.setDuration(1500);    // 设置动画持续时间
        translateAnimation.setFillAfter(true);
        hand.setAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the hand between rounds; the next call makes it visible again and starts a
                // new slide after 500 ms.
                hand.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SzAnimation();
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    TranslateAnimation translateAnimation;

    private void JtAnimation() {
        AlphaAnimation anim1 = new AlphaAnimation(1, 0);
        // This 5 ms fade to 0 hides img3 at the start of each round, so every cycle begins with
        // only img2 fading in.
        anim1.setDuration(5);
        anim1.setFillAfter(true);
        img3.startAnimation(anim1);

        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(800);
        anim.setFillAfter(true);
        img2.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When img2 is fully shown, img3 fades in over 800 ms and the next round starts
                // 800 ms later, so one cycle takes about 1.6 s.
                AlphaAnimation anim1 = new AlphaAnimation(0, 1);
                anim1.setDuration(800);
                anim1.setFillAfter(true);
                img3.startAnimation(anim1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JtAnimation();
                    }
                }, 800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
