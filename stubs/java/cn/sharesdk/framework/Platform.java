// Stand-in for ShareSDK's Platform, which can't be had here.
package cn.sharesdk.framework;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * One platform's client: it signs in the user set on ShareSDK and shares an image that exists on
 * this device, reporting to the listener on the calling thread.
 */
public class Platform {

    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(ShareSDK.clientInstalled);
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    /**
     * Signs in the user set on ShareSDK; data carries "sex" (1 male, 2 female) when the gender is
     * known.
     */
    public void showUser(String account) {
        // account is ignored, and the listener runs on the calling thread before showUser returns.
        // ShareSDK instead fetches the user over the network and calls back on another thread.
        if (!ShareSDK.clientInstalled || ShareSDK.userId == null) {
            error(ACTION_USER_INFOR, new Throwable(ShareSDK.clientInstalled ? "no user signed in" : "client not installed"));
            return;
        }
        db.set(ShareSDK.userId, ShareSDK.userName, ShareSDK.userIcon, ShareSDK.userGender);
        HashMap<String, Object> data = new HashMap<>();
        if (ShareSDK.userGender != null) {
            data.put("sex", "m".equals(ShareSDK.userGender) ? 1 : 2);
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, data);
        }
    }

    /**
     * Completes at once when the image file exists and posts nothing. Title, text, hashtag and
     * share type are kept but never read, unlike ShareSDK, which sends them to the platform.
     */
    public void share(ShareParams params) {
        if (!ShareSDK.clientInstalled) {
            error(ACTION_SHARE, new Throwable("client not installed"));
        } else if (params.imagePath == null || !new File(params.imagePath).isFile()) {
            error(ACTION_SHARE, new FileNotFoundException(params.imagePath));
        } else if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    private void error(int action, Throwable throwable) {
        if (listener != null) {
            listener.onError(this, action, throwable);
        }
    }

    /**
     * What a share sends: an image file with an optional title, text and hashtag.
     */
    public static class ShareParams {

        private String imagePath;
        private String title;
        private String text;
        private String hashtag;
        private int shareType;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setHashtag(String hashtag) {
            this.hashtag = hashtag;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
