// Stand-in for ShareSDK's QZone platform (ShareSDK, not served here): its name only.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
