/*
 * Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo), which Maven Central does not serve: the
 * name by which ShareSDK.getPlatform and OnekeyShare.setPlatform pick Sina Weibo.
 */
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
