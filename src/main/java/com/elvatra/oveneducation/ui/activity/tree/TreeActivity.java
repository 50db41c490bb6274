/*
 * Runs the main tree screen. It holds a ViewPager of tree pages, buttons to other screens, the
 * user's gold and water counts, and a background music switch. initData starts with one TreePager
 * and asks the presenter for the tree list. setTree stores the list. addTwo puts a TreePager2 at
 * the front and addThree puts a TreePager3 at the end. Each rebuilds the adapter and shows
 * position 1. onResume refreshes user info for the counters and the gold and water buttons.
 * Selecting the first or last page may show an unlock dialog. Back must be pressed twice within
 * two seconds to end the process.
 */
package com.elvatra.oveneducation.ui.activity.tree;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.event.ItemEvent;
import com.elvatra.oveneducation.ui.activity.ar.ArActivity;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.login.SetActivity;
import com.elvatra.oveneducation.ui.activity.mall.GoodsListActivity;
import com.elvatra.oveneducation.ui.activity.medal.MedalListActivity;
import com.elvatra.oveneducation.ui.activity.message.MainMessageActivity;
import com.elvatra.oveneducation.ui.activity.paylist.ObListActivity;
import com.elvatra.oveneducation.ui.activity.paylist.WaterListActivity;
import com.elvatra.oveneducation.ui.activity.tree.view.TreeAdapter;
import com.elvatra.oveneducation.ui.activity.tree.view.TreePager;
import com.elvatra.oveneducation.ui.activity.tree.view.TreePager2;
import com.elvatra.oveneducation.ui.activity.tree.view.TreePager3;
import com.elvatra.oveneducation.ui.entity.TreeListInfo;
import com.elvatra.oveneducation.ui.entity.UserInfo;
import com.elvatra.oveneducation.ui.mvpview.base.TreeView;
import com.elvatra.oveneducation.ui.presenter.base.TreePresenter;
import com.elvatra.oveneducation.utils.BgMusicUtil;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.elvatra.oveneducation.utils.ProtectUtil;
import com.elvatra.oveneducation.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 树
 */
public class TreeActivity extends BaseActivity<TreePresenter> implements TreeView {

    protected ImageView imageLeft;
    protected ImageView imageRight;
    protected TextView textGold;
    protected LinearLayout viewGold;
    protected LinearLayout water_list;
    protected TextView textWater;
    protected ImageView imageVr;
    protected ImageView imageTv;
    protected ImageView imageMedal;
    protected ImageView imageMall;
    protected ImageView imageSetting;
    protected ImageView kg_guan;
    protected ImageView kg_kai;

    private ViewPager viewPager;
    private TreePager treePager;
    private TreePager2 treePager2;
    private TreePager3 treePager3;
    private List<ViewGroup> viewGroups;
    private TreeAdapter adapter;
    BgMusicUtil bgMusicUtil;
    private int permissionRequestCodeSerial = 0;
    /**
     * Null until setTree runs. onPageSelected reads indices 0 and 2 from it, and TreePager2 and
     * TreePager3 are built with it.
     */
    List<TreeListInfo> data;
    /**
     * Null until setUserInfo runs. The gold and water buttons do nothing while it is null.
     */
    UserInfo user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate so the window already has it when the
        // base class starts.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Only when the stored "protect" setting is "1" and a nonzero protect_time is saved does
        // ProtectUtil start, and it is given that saved time.
        if (Utils.get(this, "protect").equals("1")) {
            if (X.prefer().getInt("protect_time") != 0) {
                ProtectUtil.getInstance(mContext).StartProtect(X.prefer().getInt("protect_time"));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ItemEvent(ItemEvent eventEntity) {
        // For TREE events, DEL hides both arrows and ADD shows them; other actions leave the
        // arrows as they are.
        if (eventEntity.getActivity() == ItemEvent.ACTIVITY.TREE) {
            if (eventEntity.getAction() == ItemEvent.ACTION.ACTION_DEL) {
                imageLeft.setVisibility(View.GONE);
                imageRight.setVisibility(View.GONE);
            } else if (eventEntity.getAction() == ItemEvent.ACTION.ACTION_ADD) {
                imageLeft.setVisibility(View.VISIBLE);
                imageRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected TreePresenter createPresenter() {
        return new TreePresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_tree;
    }

    @Override
    protected void initView() {
        viewPager =  findViewById(R.id.view_pager);
        treePager = new TreePager(mContext);
        imageLeft =  findViewById(R.id.image_left);
        kg_guan =  findViewById(R.id.kg_guan);
        kg_kai =  findViewById(R.id.kg_kai);
        imageRight =  findViewById(R.id.image_right);
        textGold =  findViewById(R.id.text_gold);
        viewGold =  findViewById(R.id.view_gold);
        water_list =  findViewById(R.id.water_list);
        textWater =  findViewById(R.id.text_water);
        imageVr =  findViewById(R.id.image_vr);
        imageTv =  findViewById(R.id.image_tv);
        imageMedal =  findViewById(R.id.image_medal);
        imageMall =  findViewById(R.id.image_mall);
        imageSetting =  findViewById(R.id.image_setting);
        bgMusicUtil = BgMusicUtil.getInstance(this);
        // The camera permission is requested on API 23 and later with request code 11.
        // onRequestPermissionsResult does not handle code 11 itself, so the result goes to the
        // superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 11);
            }

    }

    @Override
    protected void initListener() {
        imageVr.setOnClickListener(this);
        imageSetting.setOnClickListener(this);
        imageLeft.setOnClickListener(this);
        viewGold.setOnClickListener(this);
        imageRight.setOnClickListener(this);
        imageMall.setOnClickListener(this);
        imageTv.setOnClickListener(this);
        imageMedal.setOnClickListener(this);
        water_list.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Every page exposes scroll(). Any page that is not a TreePager2 or TreePager3 is
                // cast to TreePager, so viewGroups may hold only these three types.
                if (viewGroups.get(position) instanceof TreePager2) {
                    ((TreePager2) viewGroups.get(position)).scroll();
                } else if (viewGroups.get(position) instanceof TreePager3) {
                    ((TreePager3) viewGroups.get(position)).scroll();
                } else {
                    ((TreePager) viewGroups.get(position)).scroll();
                }
                // Only page positions 0 and 2 are checked, and data is read at the same index.
                // This needs setTree to have delivered at least three entries before these pages
                // can be selected.
                if (position == 0) {
                    // When the stored r_code equals either of these two values, the lock check is
                    // skipped and the arrows are left unchanged.
                    if (!X.prefer().getString("r_code").equals("888888") && !X.prefer().getString("r_code").equals("999999")) {
                        // An is_light of 1 on the first tree shows the unlock dialog. Its RIGHT
                        // choice moves back to page 1 with the switch sound. Otherwise the left
                        // arrow is hidden, since page 0 has no page before it.
                        if (data.get(0).getIs_light() == 1) {
                            DialogUtils.getMsg(mContext, "报名OWEN STARS课程即可解锁", "1", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                    if (operation == DialogUtils.Operation.RIGHT) {
                                        viewPager.setCurrentItem(1);
                                        musicUtil.SwitchMusic();
                                    }
                                }
                            }).show();
                        } else {
                            imageLeft.setVisibility(View.GONE);
                        }
                    }
                } else if (position == 2) {
                    if (!X.prefer().getString("r_code").equals("888888") && !X.prefer().getString("r_code").equals("999999")) {
                        if (data.get(2).getIs_light() == 1) {
                            DialogUtils.getMsg(mContext, "报名PHONICS课程即可解锁", "2", new DialogUtils.OnDialogOperationListener() {
                                @Override
                                public void onDialogOperation(DialogUtils.Operation operation) {
                                    // This mirrors the first-page case, except that here the LEFT
                                    // choice returns to page 1.
                                    if (operation == DialogUtils.Operation.LEFT) {
                                        viewPager.setCurrentItem(1);
                                        musicUtil.SwitchMusic();
                                    }
                                }
                            }).show();
                        } else {
                            imageRight.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Any other position, such as the middle page, shows both arrows again.
                    imageRight.setVisibility(View.VISIBLE);
                    imageLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        kg_kai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgMusicUtil.StartBgMusic();
                kg_kai.setVisibility(View.GONE);
                kg_guan.setVisibility(View.VISIBLE);
                // The choice is saved as "bg_music": "1" means on and "2" means off. onResume
                // reads it back.
                Utils.save(TreeActivity.this, "bg_music", "1");
            }
        });
        kg_guan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgMusicUtil.EndBgMusic();
                kg_kai.setVisibility(View.VISIBLE);
                kg_guan.setVisibility(View.GONE);
                Utils.save(TreeActivity.this, "bg_music", "2");
            }
        });
    }

    @Override
    protected void initData() {
        // At first the list holds only treePager, at position 0. addTwo later shifts it to
        // position 1.
        viewGroups = new ArrayList<>();
        viewGroups.add(treePager);
        adapter = new TreeAdapter(mContext, viewGroups);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        mPresenter.getTree();
    }

    @Override
    public void finish() {
        super.finish();
        exit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getUserInfo();
        // Any value other than "1" or "2", including a value never saved, counts as on and starts
        // the music.
        if (Utils.get(this, "bg_music").equals("1")) {
            bgMusicUtil.StartBgMusic();
            kg_kai.setVisibility(View.GONE);
            kg_guan.setVisibility(View.VISIBLE);
        } else if (Utils.get(this, "bg_music").equals("2")) {
            kg_kai.setVisibility(View.VISIBLE);
            kg_guan.setVisibility(View.GONE);
        } else {
            bgMusicUtil.StartBgMusic();
            kg_kai.setVisibility(View.GONE);
            kg_guan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Music stops whenever the activity leaves the foreground. onResume restarts it according
        // to the saved setting.
        bgMusicUtil.EndBgMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public void onClick(View v) {
        // The arrows move one page from the current position within bounds. Example: with three
        // pages at position 1, left goes to 0 and right goes to 2. At position 2, right does
        // nothing, because 3 is more than size - 1 = 2.
        int position = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.image_medal:
                MobclickAgent.onEvent(mContext,"medal_list");
                musicUtil.TouchMusic();
                startActivity(new Intent(mContext, MedalListActivity.class));
                break;
            case R.id.image_left:
                if (position - 1 >= 0) {
                    musicUtil.SwitchMusic();
                    viewPager.setCurrentItem(position - 1);
                }
                break;
            case R.id.image_right:
                if (position + 1 <= viewGroups.size() - 1) {
                    musicUtil.SwitchMusic();
                    viewPager.setCurrentItem(position + 1);
                }
                break;
            case R.id.view_gold:
                if (user != null) {
                    MobclickAgent.onEvent(mContext,"coin_recode");
                    musicUtil.TouchMusic();
                    startActivity(new Intent(mContext, ObListActivity.class)
                            .putExtra("euro", user.getEuro())
                    );
                }
                break;
            case R.id.water_list:
                if (user != null) {
                    MobclickAgent.onEvent(mContext,"warter_recode");
                    musicUtil.TouchMusic();
                    startActivity(new Intent(mContext, WaterListActivity.class)
                            .putExtra("water", user.getPoints() + "")
                    );
                }
                break;
            case R.id.image_vr:
                MobclickAgent.onEvent(mContext,"ar");
                musicUtil.TouchMusic();
                startActivity(new Intent(mContext, ArActivity.class));
                break;
            case R.id.image_tv:
                MobclickAgent.onEvent(mContext,"consult_home");
                musicUtil.TouchMusic();
                startActivity(new Intent(mContext, MainMessageActivity.class));
                break;
            case R.id.image_mall:
                MobclickAgent.onEvent(mContext,"goods_list");
                musicUtil.TouchMusic();
                startActivity(new Intent(mContext, GoodsListActivity.class));
                break;
            case R.id.image_setting:
                MobclickAgent.onEvent(mContext,"setting");
                musicUtil.TouchMusic();
                startActivity(new Intent(mContext, SetActivity.class).putExtra("type", "2"));
                break;
        }
    }

    @Override
    public void addThree() {
        // Appends at the end, then sets a new adapter because the list changed. Example:
        // [treePager] becomes [treePager, treePager3], and item 1 is the new page.
        treePager3 = new TreePager3(mContext, data);
        viewGroups.add(treePager3);
        adapter = new TreeAdapter(mContext, viewGroups);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void addTwo() {
        treePager2 = new TreePager2(mContext, data);
        // Inserting at index 0 shifts every page by one, so item 1 shows the page that was first
        // before. Example: [treePager] becomes [treePager2, treePager]. After addThree as well,
        // the list is [treePager2, treePager, treePager3].
        viewGroups.add(0, treePager2);
        adapter = new TreeAdapter(mContext, viewGroups);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        user = userInfo;
        textWater.setText(userInfo.getPoints() + "");
        // A null or empty euro value is shown as "0".
        if (TextUtils.isEmpty(userInfo.getEuro())) {
            textGold.setText("0");
        } else {
            textGold.setText(userInfo.getEuro());
        }
    }

    @Override
    public void setTree(List<TreeListInfo> data) {
        // Only stores the list and updates no view. Pages built by addTwo or addThree before this
        // runs are given null.
        this.data = data;
    }


    private boolean isExit;

    @Override
    public void onBackPressed() {
        // The first press sets isExit, shows a toast and posts a message that clears the flag
        // after 2000 ms. A second press inside that window calls System.exit(0), which ends the
        // whole process.
        if (!isExit) {
            isExit = true;
            XToastUtil.showToast(this, R.string.exit);
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            System.exit(0);
        }
    }

    /**
     * Created without a Looper, this Handler is bound to the thread that builds the activity, so
     * isExit is cleared on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * 权限回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1 is taken here, and nothing is done for it. Every other code, including the
        // camera request's 11, goes to the superclass.
        switch (requestCode) {
            case 1:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
