/*
 * Collects free-text feedback and hands it to FeedBackPresenter, acting as either a feedback or a
 * customer-service screen depending on the "type" extra. initView reads the type and sets the
 * title and button label, initListener ties the send button's enabled state to whether the text
 * box is empty, and a send click records an analytics event and asks the presenter to submit. The
 * presenter reads the text and type back through getFeedback and getType.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IFeedbackView;
import com.elvatra.oveneducation.ui.presenter.base.FeedBackPresenter;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements View.OnClickListener, IFeedbackView {


    protected ImageView back;
    protected EditText edContent;
    protected TextView sure;
    protected TextView title;
    private String type;

    @Override
    protected FeedBackPresenter createPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        back = (ImageView) findViewById(R.id.back);
        edContent = (EditText) findViewById(R.id.ed_content);
        sure = (TextView) findViewById(R.id.sure);
        title = (TextView) findViewById(R.id.title);
        // The launching intent must carry a "type" extra, since equals is called on it directly;
        // "2", as AboutActivity sends, gives the feedback title, and any other value gives the
        // customer-service title and a "send" label.
        if (type.equals("2")) {
            title.setText("意见反馈");
        } else {
            title.setText("客服");
            sure.setText("发  送");
        }

    }

    @Override
    protected void initListener() {
        sure.setOnClickListener(this);
        back.setOnClickListener(this);
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; any non-empty text, even a single space, enables
                // the button with the highlighted background, and clearing it disables the button
                // again.
                if (edContent.getText().length() > 0) {
                    sure.setBackground(getResources().getDrawable(R.drawable.bg_cs_radius5_stroke));
                    sure.setEnabled(true);
                } else {
                    sure.setBackground(getResources().getDrawable(R.drawable.bg_gary_radius5_stroke));
                    sure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        } else if (v.getId() == R.id.sure) {
            MobclickAgent.onEvent(mContext, "custom_back");
            mPresenter.requestFeedback();
        }
    }


    @Override
    public void requestSuccess() {

    }

    @Override
    public String getFeedback() {
        return edContent.getText().toString();
    }

    @Override
    public String getType() {
        return type;
    }
}
