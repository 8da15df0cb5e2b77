/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), which Maven Central does not serve: the
 * name by which ShareSDK.getPlatform and OnekeyShare.setPlatform pick WeChat Moments.
 */
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
