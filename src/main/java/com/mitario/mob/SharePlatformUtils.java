package com.mitario.mob;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Shares a link with a title, text, image and thumbnail on one ShareSDK platform, named by its NAME.
 */
public class SharePlatformUtils {

    public static void showShare(Context context, String platform, String title, String url,
                                 String imageUrl, String thumbUrl, String content) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.title = title;
        params.titleUrl = url;
        params.imageUrl = imageUrl;
        params.thumbUrl = thumbUrl;
        params.text = content;
        new Platform(platform).share(params);
    }
}
