/*
 * Shows one news article. initView reads the int extra "key_id" (default 0) and the "title" extra.
 * initData asks MessageDetailPresenter for the article, and the presenter reads the id back
 * through getId. It then fills the title, time, HTML body and image through the setters.
 */
package com.elvatra.oveneducation.ui.activity.message;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XHostUrl;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;
import com.elvatra.oveneducation.ui.mvpview.base.IMessageDetailView;
import com.elvatra.oveneducation.ui.presenter.base.MessageDetailPresenter;
import com.elvatra.oveneducation.utils.Utils;

public class MessageDetailActivity extends BaseActivity<MessageDetailPresenter>implements IMessageDetailView,View.OnClickListener {

  protected ImageView back;
  protected TextView title;
  protected ImageView mountain;
  protected TextView contentTitle;
  protected TextView time;
  protected ImageView contentImg;
  protected TextView content;
  protected String get_title;
  int window_width;
  int mountain_high;
  int mountain_weight;
  private  int key_id;

  @Override
  protected MessageDetailPresenter createPresenter() {
    return new MessageDetailPresenter();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Scales the mountain banner to the window width and keeps a 2484:495 ratio. For example, a
    // width of 1080 gives (1080 / 2484) × 495 ≈ 215.2, which truncates to 215. The size is
    // recomputed every time window focus changes.
    window_width = Utils.getWindowsWidth(this);

    ViewGroup.LayoutParams layoutParams = mountain.getLayoutParams();
    layoutParams.width = window_width;
    layoutParams.height = (int) (((float) window_width / 2484) * 495);
    mountain.setLayoutParams(layoutParams);
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_msg_detail;
  }

  @Override
  protected void initView() {
    title = (TextView) findViewById(R.id.title);
    // If the intent has no "key_id", getId returns 0.
    key_id = getIntent().getIntExtra("key_id", 0);
    get_title = getIntent().getStringExtra("title");

    title.setText(get_title);

    back = (ImageView) findViewById(R.id.back);
    back.setOnClickListener(this);
    mountain = (ImageView) findViewById(R.id.mountain);
    contentTitle = (TextView) findViewById(R.id.content_title);
    time = (TextView) findViewById(R.id.time);
    contentImg = (ImageView) findViewById(R.id.content_img);
    content = (TextView) findViewById(R.id.content);

  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void initData() {
    mPresenter.requestMessage();
  }

  @Override
  public void requestSuccess() {

  }

  @Override
  public int getId() {
    return key_id;
  }

  @Override
  public void setContentTitle(String title) {
    contentTitle.setText(title);
  }

  @Override
  public void setTime(String time1) {
    time.setText(time1);
  }

  @Override
  public void setContent(String content1) {
    // The body arrives as HTML and is rendered as styled text through Html.fromHtml.
    content.setText(Html.fromHtml(content1));
  }

  @Override
  public void setImage(String img) {
    // The image path is relative, so it is prefixed with the host URL and shown centred.
    X.image().loadCenterImage(this, XHostUrl.getHostUrl()+img,contentImg);
  }

  @Override
  public void onClick(View view) {
     if(view.getId()==R.id.back){
       musicUtil.TouchMusic();
      this.finish();
    }
  }
}
