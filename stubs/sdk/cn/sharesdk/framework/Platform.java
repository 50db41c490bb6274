// Stand-in for ShareSDK's Platform (ShareSDK, a social sharing service, not served here). Nothing
// is sent anywhere: share() records the share in lastPlatform / lastShare and logs it.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {

    /** The platform name and the params of the last share. */
    public static String lastPlatform;
    public static ShareParams lastShare;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public void share(ShareParams params) {
        lastPlatform = name;
        lastShare = params;
        Log.i("ShareSDK", name + " share not sent: " + params.title + " " + params.titleUrl);
    }

    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String imageUrl;
        public String thumbUrl;
        public String text;
    }
}
