// Stand-in for ShareSDK's PlatformDb, which can't be had here.
package cn.sharesdk.framework;

/**
 * The account a platform holds after a sign-in; all null before one and after removeAccount.
 */
public class PlatformDb {

    /**
     * Held in memory only and lost with the process, whereas ShareSDK's PlatformDb is saved on the
     * device.
     */
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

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
}
