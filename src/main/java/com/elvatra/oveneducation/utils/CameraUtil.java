package com.elvatra.oveneducation.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the album, crops it when asked, and hands
 * the picture file's path to the OnResultListener with the request code given to start.
 * Usage: callCamera() or callAlbum(), then setCrop/setCropParams, then start(requestCode); the
 * activity passes its results on to onActivityResult.
 */
public class CameraUtil {
    private Activity activity;
    private OnResultListener onResultListener;
    private boolean fromCamera;
    private boolean crop;
    private boolean cropping;
    private int cropWidth, cropHeight;
    private int requestCode;
    /**
     * The picture as taken or picked, and the cropped picture; both in the app's cache folder,
     * shared with the camera and crop apps through the FileProvider.
     */
    private File file, cropFile;

    public CameraUtil(Activity activity) {
        this.activity = activity;
        file = new File(activity.getCacheDir(), "camera.jpg");
        cropFile = new File(activity.getCacheDir(), "camera_crop.jpg");
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public CameraUtil callCamera() {
        fromCamera = true;
        crop = false;
        return this;
    }

    public CameraUtil callAlbum() {
        fromCamera = false;
        crop = false;
        return this;
    }

    public CameraUtil setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public CameraUtil setCropParams(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public void start(int requestCode) {
        this.requestCode = requestCode;
        cropping = false;
        Intent intent;
        if (fromCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A picked album picture is first copied to the cache file. With crop set, the crop screen
     * follows under the same request code, and its output is the picture handed on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        if (cropping) {
            onResult(cropFile);
            return;
        }
        if (!fromCamera) {
            try {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                return;
            }
        }
        if (crop) {
            cropping = true;
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(getUri(file), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", cropWidth);
            intent.putExtra("aspectY", cropHeight);
            intent.putExtra("outputX", cropWidth);
            intent.putExtra("outputY", cropHeight);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(cropFile));
            intent.setClipData(ClipData.newRawUri(null, getUri(cropFile)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        } else {
            onResult(file);
        }
    }

    private void onResult(File result) {
        if (onResultListener != null) {
            onResultListener.onResult(result.getAbsolutePath(), requestCode);
        }
    }

    private Uri getUri(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    public interface OnResultListener {
        void onResult(String path, int requestCode);
    }
}
