package com.elvatra.oveneducation.ui.activity.ar;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.presenter.BasePresenter;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.ui.activity.base.BaseActivity;

/**
 * AR 入口: the camera's picture over the whole screen, and a back button. The camera is open
 * while the preview surface exists.
 */
public class ArActivity extends BaseActivity implements SurfaceHolder.Callback {

    protected SurfaceView surfaceView;
    protected ImageView back;
    private Camera camera;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ar;
    }

    @Override
    protected void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        back = (ImageView) findViewById(R.id.back);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            musicUtil.TouchMusic();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // No camera, or the camera permission asked for by the tree screen was refused: the
            // screen stays dark and back still works.
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
