/*
 * Signs a user in with a username and password, storing both locally after a successful login and
 * then routing to a first-watering screen or the tree screen. initView restores saved credentials
 * and wires clicks, and onClick toggles password visibility and two agreement checkmarks or opens
 * related screens. A login click reaches LoginPresenter.requestLogin only when the terms checkmark
 * is set; the presenter reads input through the getter methods and reports back through
 * requestSuccess and setFirstWater.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.message.MainMessageActivity;
import com.elvatra.oveneducation.ui.activity.tree.TreeActivity;
import com.elvatra.oveneducation.ui.mvpview.base.ILoginView;
import com.elvatra.oveneducation.ui.presenter.base.LoginPresenter;
import com.elvatra.oveneducation.utils.DialogUtils;
import com.elvatra.oveneducation.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, ILoginView {


    protected ImageView back;
    protected EditText edUsername;
    protected ImageView cancle;
    protected EditText edPassword;
    protected ImageView eyes;
    protected TextView tvLogin;
    protected ImageView gouTiaogui;
    protected TextView tvTiaogui;
    protected TextView tv_forget;
    protected ImageView gouTiyan;
    protected TextView tvRegister;


    /**
     * Whether the password is currently shown in plain text; each eyes click flips it.
     */
    private boolean isShow = false;
    /**
     * Terms-agreement checkmark state; starts checked, and login is blocked while it is false.
     */
    private boolean isShowTg = true;
    private boolean isShowTy = true;
    protected ImageView tv;
    protected ImageView set;
    /**
     * Taken from the launching intent with a default of 3, and forwarded unchanged to the seeding
     * and register screens and through getAge.
     */
    private int age;//年龄段
    protected TextView textCopyright;
    /**
     * Filled by setFirstWater and passed on to WaterActivity; it stays null if setFirstWater is
     * not called before requestSuccess.
     */
    private String first_water;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        age = getIntent().getIntExtra("age", 3);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        edUsername = (EditText) findViewById(R.id.ed_username);
        cancle = (ImageView) findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        edPassword = (EditText) findViewById(R.id.ed_password);
        eyes = (ImageView) findViewById(R.id.eyes);
        eyes.setOnClickListener(this);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        gouTiaogui = (ImageView) findViewById(R.id.gou_tiaogui);
        gouTiaogui.setOnClickListener(this);
        tvTiaogui = (TextView) findViewById(R.id.tv_tiaogui);
        tvTiaogui.setOnClickListener(this);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        gouTiyan = (ImageView) findViewById(R.id.gou_tiyan);
        gouTiyan.setOnClickListener(this);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        tv = (ImageView) findViewById(R.id.tv);
        tv.setOnClickListener(this);
        set = (ImageView) findViewById(R.id.set);
        set.setOnClickListener(this);
        // Prefills the fields with credentials stored by requestSuccess on an earlier login; the
        // password comes from the separate secret store.
        if (!TextUtils.isEmpty(Utils.get(this, "username"))) {
            edUsername.setText(Utils.get(this, "username"));
        }
        if (!TextUtils.isEmpty(Utils.getSecret(this, "password"))) {
            edPassword.setText(Utils.getSecret(this, "password"));
        }
        textCopyright = (TextView) findViewById(R.id.text_copyright);
    }

    /**
     * Repeats the registrations made in initView; setting the same listener again replaces it, so
     * each view still gets one click callback.
     */
    @Override
    protected void initListener() {
        set.setOnClickListener(this);
        tv.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        gouTiyan.setOnClickListener(this);
        tvTiaogui.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        gouTiaogui.setOnClickListener(this);
        eyes.setOnClickListener(this);
        cancle.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String copyright = "© 2001-" + year + " 示例公司";
        textCopyright.setText(copyright);
    }

    @Override
    public void onClick(View view) {
        // Opens the seeding screen with the age group without finishing, so this screen stays on
        // the back stack.
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            Intent i = new Intent(this, SeedingActivity.class);
            i.putExtra("age", age);
            startActivity(i);
        } else if (view.getId() == R.id.cancle) {//擦除用户输入的账号
            // Clears only the field; the username saved by an earlier login stays stored until the
            // next successful login overwrites it.
            edUsername.setText("");
        } else if (view.getId() == R.id.eyes) {//密码眼睛开关
            // Switching the transformation method re-renders the existing text in the other mode,
            // and the icon is swapped to match the new state.
            if (isShow) {
                edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShow = false;
                eyes.setImageResource(R.mipmap.ic_ciphertext);
            } else {
                isShow = true;
                edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                eyes.setImageResource(R.mipmap.ic_laws);
            }
        } else if (view.getId() == R.id.tv_login) {//登录
            MobclickAgent.onEvent(mContext, "login");
            musicUtil.TouchMusic();
            // With the terms unchecked, only a message dialog is shown and the presenter is never
            // called.
            if (!isShowTg) {
                DialogUtils.getOnlyMSGDialog(this, "您还没有同意用户使用条款",
                        new DialogUtils.OnDialogOperationListener() {
                            @Override
                            public void onDialogOperation(DialogUtils.Operation operation) {
                                if (operation == DialogUtils.Operation.SURE) {
                                }
                            }
                        }).show();
            } else {
                mPresenter.requestLogin();
            }

        } else if (view.getId() == R.id.gou_tiaogui) {//用户条规
            if (isShowTg) {
                gouTiaogui.setImageResource(R.mipmap.ic_default);
                isShowTg = false;
            } else {
                isShowTg = true;
                gouTiaogui.setImageResource(R.mipmap.ic_agree);
            }
        } else if (view.getId() == R.id.tv_tiaogui) {//条规
            Intent intent = new Intent(this, RulerActivity.class);
            intent.putExtra("type", "2");
            // onActivityResult below reacts to the result code, not to this request code.
            startActivityForResult(intent, 1);
        } else if (view.getId() == R.id.gou_tiyan) {//体验规则
            if (isShowTy) {
                gouTiyan.setImageResource(R.mipmap.ic_default);
                isShowTy = false;
            } else {
                isShowTy = true;
                gouTiyan.setImageResource(R.mipmap.ic_agree);
            }
        } else if (view.getId() == R.id.tv_register) {//注册
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("age", age);
            startActivity(intent);
        } else if (view.getId() == R.id.tv) {//消息
            musicUtil.TouchMusic();
            Intent intent = new Intent(this, MainMessageActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.set) {//设置
            musicUtil.TouchMusic();
            Intent intent = new Intent(this, SetActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (view.getId() == R.id.tv_forget) {//忘记密码
            Intent intent = new Intent(this, ForgetActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the terms screen sets the agreement checkmark, the same state a
        // manual tick gives; any other result leaves it unchanged.
        switch (resultCode) {
            case 1:
                isShowTg = true;
                gouTiaogui.setImageResource(R.mipmap.ic_agree);
                break;
        }
    }

    @Override
    public void requestSuccess() {
        // Stores exactly what was typed, so the next opening of this screen prefills the same
        // account through initView.
        Utils.save(this, "username", edUsername.getText().toString());
        Utils.saveSecret(this, "password", edPassword.getText().toString());

        // A first_login value of 2 goes to WaterActivity with the stored first_water, and any
        // other value goes to TreeActivity; neither path finishes this activity.
        if (getUserInfo().getFirst_login() == 2) {
            Intent intent = new Intent(this, WaterActivity.class);
            intent.putExtra("water", first_water);
            startActivity(intent);
        } else {
            Intent t = new Intent(this, TreeActivity.class);
            startActivity(t);
        }

    }


    @Override
    public String getUsername() {
        return edUsername.getText().toString();
    }

    @Override
    public String getTelephone() {
        return null;
    }

    @Override
    public String getPassword() {
        return edPassword.getText().toString();
    }

    @Override
    public String getSurePassword() {
        return null;
    }

    @Override
    public String getCode() {
        // Encodes the second checkmark for the presenter: unchecked gives "2", and checked, the
        // starting state, gives "1".
        if (!isShowTy) {
            return "2";
        } else {
            return "1";
        }

    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setFirstWater(String water) {
        first_water = water;
    }
}
