/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), which Maven Central does not serve: the
 * name by which ShareSDK.getPlatform and OnekeyShare.setPlatform pick QQ Zone.
 */
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
