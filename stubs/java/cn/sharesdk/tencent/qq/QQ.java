/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which Maven Central does not serve: the
 * name by which ShareSDK.getPlatform and OnekeyShare.setPlatform pick QQ.
 */
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
