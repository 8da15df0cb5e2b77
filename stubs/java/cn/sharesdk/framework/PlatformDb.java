/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which Maven Central does not serve:
 * the signed-in user a platform holds.
 */
package cn.sharesdk.framework;

/**
 * The stub keeps the user only in memory; ShareSDK's PlatformDb saves it to storage.
 */
public class PlatformDb {
    private final String platformName;
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void set(String userId, String userName, String userIcon, String userGender) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userGender = userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
