/*
 * Edits the user's avatar and age. The age is picked on a ViewPager whose pages repeat the 16 age
 * pictures for ages 3 to 18 fifty times, so the user can swipe either way from the starting page.
 * An avatar taken by camera or chosen from the album is cropped to 450 by 450. CameraUtil returns
 * it to the listener set in initView, which passes it to the presenter's uploadPicture, and
 * setAvatar keeps the path that getImg returns. On back, the presenter's editUserInfo is called
 * and the age field is saved and returned to the caller as the "age" extra.
 */
package com.elvatra.oveneducation.ui.activity.medal;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.adapter.AgeAdapter;
import com.elvatra.oveneducation.ui.mvpview.base.UserInfoView;
import com.elvatra.oveneducation.ui.presenter.base.UserInfoPresenter;
import com.elvatra.oveneducation.utils.CameraUtil;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.elvatra.oveneducation.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑用户信息
 */
public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements AgeAdapter.OnPageSelectListener, View.OnClickListener, UserInfoView {
    /**
     * REQ_AVATAR tags the camera and album requests and is the code the CameraUtil listener
     * matches.
     */
    public static final int REQ_NICKNAME = 257;
    public static final int REQ_MONEY = 258;
    public static final int REQ_INTRODUCE = 259;
    public static final int REQ_CITY = 260;
    public static final int REQ_TEL = 261;
    public static final int REQ_SORT = 262;
    public static final int REQ_AVATAR = 263;

    /*定义ViewPager对象*/
    ViewPager viewPager;
    /*定义ViewPager适配器*/
    AgeAdapter ageAdapter;
    /*定义一个ArrayList来存放View*/
    private List<ImageView> AgeImages;

    /**
     * img_head and str_age come from the intent. avatarUrl stays null until setAvatar runs.
     */
    String img_head, avatarUrl, str_age;
    /**
     * Set only inside getAge, so it is 0 until getAge has run. The back button returns whatever
     * value it holds.
     */
    int age;

    protected ImageView head;
    protected ImageView back;

    /*加载图片资源*/
    int[] imageId = new int[]{R.mipmap.pic_age_3, R.mipmap.pic_age_4, R.mipmap.pic_age_5, R.mipmap.pic_age_6,
            R.mipmap.pic_age_7, R.mipmap.pic_age_8, R.mipmap.pic_age_9, R.mipmap.pic_age_10,
            R.mipmap.pic_age_11, R.mipmap.pic_age_12, R.mipmap.pic_age_13, R.mipmap.pic_age_14,
            R.mipmap.pic_age_15, R.mipmap.pic_age_16, R.mipmap.pic_age_17, R.mipmap.pic_age_18};
    /**
     * Holds the age for each entry of imageId at the same index, so index i means age i + 3.
     */
    int[] ageId = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};


    protected CameraUtil cameraUtil;
    List<Integer> ageValues;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        head = (ImageView) findViewById(R.id.head);

        // The head and age extras come from MedalListActivity. The age arrives as a string.
        img_head = getIntent().getStringExtra("head");
        str_age = getIntent().getStringExtra("age");
        if (!TextUtils.isEmpty(img_head)) {
            X.image().loadCircleImage(mContext, XHostUrl.getHostUrl() + img_head, head);
        }
        ageValues = new ArrayList<>();
        // Builds 16 values, 3 through 18, so index i holds age i + 3, in step with imageId.
        for (int value = 3; value < 19; value++) {
            ageValues.add(value);
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        back = (ImageView) findViewById(R.id.back);

        cameraUtil = new CameraUtil(this);
        // Only results tagged REQ_AVATAR are uploaded, and only while a presenter exists.
        cameraUtil.setOnResultListener(new CameraUtil.OnResultListener() {
            @Override
            public void onResult(String result, int requestCode) {
                if (requestCode == REQ_AVATAR && mPresenter != null) {
                    mPresenter.uploadPicture(result);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        head.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        AgeImages = new ArrayList<>();
        ageAdapter = new AgeAdapter(AgeImages, this);
        ageAdapter.setOnPageSelectListener(this);
        viewPager.setAdapter(ageAdapter);
        viewPager.addOnPageChangeListener(ageAdapter);
        // Keeps five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        // 50 copies of 16 pictures make 800 ImageViews, so page p shows imageId[p % 16].
        for (int j = 0; j < 50; j++) {
            for (int i = 0; i < imageId.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(imageId[i]);
                AgeImages.add(imageView);
            }
        }
        // The start page is 368 + (age − 3). 368 is 23 × 16, so page 368 opens copy 23 at age 3.
        // Age "10" gives page 375, and 375 % 16 is 7, which is pic_age_10. Any other string leaves
        // the pager on page 0, which also shows age 3.
        if (str_age.equals("3")) {
            viewPager.setCurrentItem(368);
        } else if (str_age.equals("4")) {
            viewPager.setCurrentItem(369);
        } else if (str_age.equals("5")) {
            viewPager.setCurrentItem(370);
        } else if (str_age.equals("6")) {
            viewPager.setCurrentItem(371);
        } else if (str_age.equals("7")) {
            viewPager.setCurrentItem(372);
        } else if (str_age.equals("8")) {
            viewPager.setCurrentItem(373);
        } else if (str_age.equals("9")) {
            viewPager.setCurrentItem(374);
        } else if (str_age.equals("10")) {
            viewPager.setCurrentItem(375);
        } else if (str_age.equals("11")) {
            viewPager.setCurrentItem(376);
        } else if (str_age.equals("12")) {
            viewPager.setCurrentItem(377);
        } else if (str_age.equals("13")) {
            viewPager.setCurrentItem(378);
        } else if (str_age.equals("14")) {
            viewPager.setCurrentItem(379);
        } else if (str_age.equals("15")) {
            viewPager.setCurrentItem(380);
        } else if (str_age.equals("16")) {
            viewPager.setCurrentItem(381);
        } else if (str_age.equals("17")) {
            viewPager.setCurrentItem(382);
        } else if (str_age.equals("18")) {
            viewPager.setCurrentItem(383);
        }
        // The page list was filled after setAdapter, so the adapter has to be told about the 800
        // views.
        ageAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing. The age is read from the pager only when getAge is called.
     */
    @Override
    public void select(int index) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled camera or album results are not passed to CameraUtil.
        if (resultCode == RESULT_OK && cameraUtil != null) {
            cameraUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            // The presenter call comes before the result is built. The age sent back is the value
            // left by the last getAge call.
            mPresenter.editUserInfo();
            Intent intent = new Intent();
            intent.putExtra("age", age + "");
            // The same age is also stored locally under the key "age" through Utils.save.
            Utils.save(this, "age", age + "");
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.head) {
            MobclickAgent.onEvent(mContext,"modify_head");
            DialogUtils.Camera(this, new DialogUtils.OnDialogOperationListener() {
                @Override
                public void onDialogOperation(DialogUtils.Operation operation) {
                    if (operation.equals(DialogUtils.Operation.CAMERA)) {
                        // Both sources crop to 450 by 450 and use REQ_AVATAR, so the result
                        // reaches the upload listener.
                        cameraUtil.callCamera().setCrop(true).setCropParams(450, 450).start(REQ_AVATAR);
                    } else if (operation.equals(DialogUtils.Operation.ALBUM)) {
                        cameraUtil.callAlbum().setCrop(true).setCropParams(450, 450).start(REQ_AVATAR);
                    }
                }
            }).show();
        }
    }

    @Override
    public void setAvatar(String avatar) {
        // The path is kept for getImg, and the host URL is added in front of it for display.
        this.avatarUrl = avatar;
        X.image().loadCircleImage(mContext, XHostUrl.getHostUrl() + avatar, head);
    }

    @Override
    public String getImg() {
        return avatarUrl;
    }

    @Override
    public String getAge() {
        // Reduces the page number to its place within a cycle of 16 by repeated subtraction. The
        // result is always ageValues.get(p % 16). For page 375, b is 23; 23 subtractions bring p
        // to 7, and the 24th pass sets the age to 10. A multiple of 16 stops at 16 and maps to
        // index 0, so page 32 gives age 3.
        int mPosition = viewPager.getCurrentItem();

        int length = mPosition / 16;
        // Integer division already rounds down, so b equals length.
        int b = (int) Math.floor(length);
        for (int i = 0; i < b + 1; i++) {
            if (mPosition > 16) {
                mPosition = mPosition - 16;
            } else if (mPosition == 16) {
                age = ageValues.get(0);
            } else {
                age = ageValues.get(mPosition);
            }
        }
        return age + "";
    }
}
