// Stand-in for MobTech's ShareSDK sign-in and share service, which can't be had here.
package cn.sharesdk.framework;

import com.mob.MobSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.line.Line;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Hands out the platforms the app names. Each acts as its installed client would, signing in the
 * user a run or test sets with setUser; setClientInstalled(false) makes every client count as
 * missing.
 */
public class ShareSDK {

    private static final List<String> NAMES = Arrays.asList(Wechat.NAME, QQ.NAME, Facebook.NAME, Line.NAME);
    private static final Map<String, Platform> platforms = new HashMap<>();

    static boolean clientInstalled = true;
    static String userId;
    static String userName;
    static String userIcon;
    static String userGender;

    /**
     * The platform of that name, or null before MobSDK.init and for a name no client has.
     */
    public static synchronized Platform getPlatform(String name) {
        if (!MobSDK.isInit() || !NAMES.contains(name)) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * The account the clients sign in: its id, nickname, avatar url and gender ("m", "f" or null
     * when unknown). With no id set a sign-in fails.
     */
    public static void setUser(String id, String nickname, String avatar, String gender) {
        // ShareSDK has no such method. Each successful showUser copies these values into that
        // platform's PlatformDb.
        userId = id;
        userName = nickname;
        userIcon = avatar;
        userGender = gender;
    }

    /**
     * No ShareSDK counterpart. false makes every client check, sign-in and share fail.
     */
    public static void setClientInstalled(boolean installed) {
        clientInstalled = installed;
    }
}
