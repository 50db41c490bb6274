// Stand-in for ShareSDK's Wechat platform (ShareSDK, not served here): its name only.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
