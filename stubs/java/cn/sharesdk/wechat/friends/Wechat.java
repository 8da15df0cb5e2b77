/*
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), which Maven Central does not serve: the
 * name by which ShareSDK.getPlatform and OnekeyShare.setPlatform pick WeChat.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
