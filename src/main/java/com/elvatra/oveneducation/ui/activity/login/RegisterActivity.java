/*
 * Collects the registration fields and exposes them to RegisterPresenter through the IRegisterView
 * getters. Tapping next asks the presenter to register. On success the presenter calls
 * requestSuccess, which opens TreeActivity and closes this screen. The age comes from the
 * launching intent and is passed back through getAge.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.activity.tree.TreeActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IRegisterView;
import com.elvatra.oveneducation.ui.presenter.base.RegisterPresenter;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements IRegisterView, View.OnClickListener {
    private int age;

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    protected ImageView back;
    protected EditText edUsername;
    protected EditText edPassword;
    protected EditText edSurepassword;
    protected EditText edMobile;
    protected EditText edCode;
    protected TextView next;

    @Override
    protected void initView() {
        // Falls back to 3 when the launching intent carries no "age" extra.
        age = getIntent().getIntExtra("age", 3);
        back = (ImageView) findViewById(R.id.back);
        edUsername = (EditText) findViewById(R.id.ed_username);
        edPassword = (EditText) findViewById(R.id.ed_password);
        edSurepassword = (EditText) findViewById(R.id.ed_surepassword);
        edMobile = (EditText) findViewById(R.id.ed_mobile);
        edCode = (EditText) findViewById(R.id.ed_code);
        next = (TextView) findViewById(R.id.next);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void requestSuccess() {
        Intent intent = new Intent(this, TreeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public String getUsername() {
        // Every text getter trims its value, so surrounding spaces never reach the presenter.
        return edUsername.getText().toString().trim();
    }

    @Override
    public String getTelephone() {
        return edMobile.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return edPassword.getText().toString().trim();
    }

    @Override
    public String getSurePassword() {
        return edSurepassword.getText().toString().trim();
    }

    @Override
    public String getCode() {
        // Returns the fixed string shown and does not read the edCode field.
        return "999999";
    }

    @Override
    public int getAge() {
        return age;
    }

    private String first_water;

    @Override
    public void setFirstWater(String water) {
        // Keeps the value the presenter passes in.
        first_water = water;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (view.getId() == R.id.next) {
            // The presenter reads the getters above; on success control comes back through
            // requestSuccess.
            mPresenter.requestRegister();
        }
    }
}
