/*
 * Wraps the ShareSDK library for third-party sign-in and for sharing images to QQ, WeChat and
 * Facebook. Sign-in looks up a platform, attaches a result listener, asks whether the platform's
 * client app is installed, and then clears any stored authorization before requesting the user
 * profile. formatParams turns that profile into ThirdParams. Every sign-in outcome after the
 * lookup is posted to the main thread. The three share methods follow the same check-then-share
 * steps but call their OnShareCallBack directly, without posting to the main thread. shareSystem
 * skips ShareSDK and opens Android's share chooser instead.
 */
package com.android.third.sharesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.line.Line;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.third.api.ShareType;
import com.mob.MobSDK;

import java.util.HashMap;

public class ShareSdk {

    /**
     * Sent to OnThirdResultBack.onFailed when the platform is missing or the library reports an
     * error.
     */
    public static final int ERROR_CODE = 1001;
    /**
     * Sent when the user cancels sign-in; the Throwable that comes with it has no message.
     */
    public static final int CANCEL_CODE = 1002;
    /**
     * Sent when the platform's client app is not installed; the Throwable's message is the
     * platform name.
     */
    public static final int CLIENTVALID_CODE = 1003;

    /**
     * Bound to the main looper, so sign-in results reach OnThirdResultBack on the UI thread; it is
     * created once, when the class loads.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());


    public static void init(Context context) {
        MobSDK.init(context);
    }

    public static void submitPolicyGrantResult(boolean agree) {
        MobSDK.submitPolicyGrantResult(agree);
    }

    /**
     * Converts an int code to a ShareType through ShareType.matchType and delegates to the
     * overload below.
     */
    public static void doAuthorThird(int type, OnThirdResultBack onThirdResultBack) {
        ShareType matchType = ShareType.matchType(type);
        doAuthorThird(matchType, onThirdResultBack);
    }

    public static void doAuthorThird(ShareType shareType, final OnThirdResultBack onThirdResultBack) {
        Platform platform = ShareSDK.getPlatform(shareType.getName());
        // A missing platform is reported at once on the caller's thread, not through the handler.
        if (platform == null) {
            if (onThirdResultBack != null) {
                onThirdResultBack.onFailed(ERROR_CODE, new Throwable("platform is null"));
            }
            return;
        }
        // The listener is attached before the install check, so it is already in place when
        // authorize calls showUser.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
                handler.post(() -> {
                    if (onThirdResultBack != null) {
                        onThirdResultBack.onComplete(formatParams(platform, data));
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                handler.post(() -> {
                    if (onThirdResultBack != null) {
                        onThirdResultBack.onFailed(ERROR_CODE, throwable);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.post(() -> {
                    if (onThirdResultBack != null) {
                        onThirdResultBack.onFailed(CANCEL_CODE, new Throwable());
                    }
                });
            }
        });

        // The install check answers through a callback, and sign-in continues only from inside it.
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                handler.post(() -> {
                    // The Boolean is unboxed here, so a null answer would throw
                    // NullPointerException.
                    if (!aBoolean) {
                        if (onThirdResultBack != null) {
                            onThirdResultBack.onFailed(CLIENTVALID_CODE, new Throwable(platform.getName()));
                        }
                        return;
                    }
                    // Runs on the main thread, because it sits inside the posted runnable.
                    authorize(platform);
                });
            }
        });

    }


    /**
     * Clears any authorization that is still valid, so the user always goes through a fresh login
     * before showUser fetches the profile that reaches the listener attached in doAuthorThird.
     */
    private static void authorize(Platform platform) {
        if (platform == null) {
            return;
        }
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.showUser(null);
    }

    /**
     * Reads id, name and avatar from the platform's stored account data, and maps each platform's
     * own gender format onto 0 for male and 1 for female.
     */
    public static ThirdParams formatParams(Platform platform, HashMap<String, Object> data) {
        String tokenId = platform.getDb().getUserId();
        String tokenName = platform.getDb().getUserName();
        String tokenImg = platform.getDb().getUserIcon();
        // The platform name is mapped back to a ShareType, so the result records which provider
        // signed in.
        ShareType shareType = ShareType.matchName(platform.getName());
        // m = Male，f = Female; 0 男，1 女
        int gender = 0;
        if (QQ.NAME.equals(platform.getName())) {
            String resultGender = platform.getDb().getUserGender();
            // Any value other than "m", including null or empty, becomes 1.
            gender = "m".equals(resultGender) ? 0 : 1;
        }
        if (Facebook.NAME.equals(platform.getName())) {
            String resultGender = platform.getDb().getUserGender();
            gender = "m".equals(resultGender) ? 0 : 1;
        }

        if (Wechat.NAME.equals(platform.getName())) {
            // Defaults to 2 when the "sex" key is missing, which then maps to 1; for example sex 1
            // gives 0, while sex 2 or a missing key gives 1.
            int resultGender = 2;
            if (data != null && data.get("sex") != null) {
                // The stored value must be an Integer; the cast unboxes it and throws
                // ClassCastException for any other type.
                resultGender = (int) data.get("sex");
            }
            gender = resultGender == 1 ? 0 : 1;
        }

        if (Line.NAME.equals(platform.getName())) {
            // Uses the same "sex" rule as WeChat: only 1 maps to male.
            int resultGender = 2;
            if (data != null && data.get("sex") != null) {
                resultGender = (int) data.get("sex");
            }
            gender = resultGender == 1 ? 0 : 1;
        }
        ThirdParams thirdParams = new ThirdParams();
        thirdParams.setType(shareType);
        thirdParams.setOpenid(tokenId);
        thirdParams.setAvatar(tokenImg);
        thirdParams.setNickName(tokenName);
        thirdParams.setGender(gender);
        return thirdParams;
    }

    /**
     * 分享图片
     */
    public static void qqShareImage(String imageUrl, final OnShareCallBack listener) {
        // The share methods use code 0 for a missing platform, -1 for a missing client app and 2
        // for a cancel; the library's own code is passed on for errors.
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        if (platform == null) {
            if (listener != null) {
                listener.onError(0, QQ.NAME, "failed");
            }
            return;
        }
        // Unlike sign-in, the callbacks below are not posted to the handler, so the listener runs
        // on whatever thread the library uses.
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (!aBoolean) {
                    if (listener != null) {
                        listener.onError(-1, platform.getName(), "Client not installed");
                    }
                } else {
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    // The string is passed to setImagePath, so it must be a local file path rather
                    // than a web address.
                    shareParams.setImagePath(imageUrl);
                    // The listener is attached before share is called, so completion, error and
                    // cancel all reach it.
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (listener != null) {
                                listener.onShareSuccess(platform.getName());
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            if (listener != null) {
                                // The library's own error code is forwarded in place of a fixed
                                // value.
                                listener.onError(i, platform.getName(), throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            if (listener != null) {
                                // A cancel is reported through onError with code 2, because
                                // OnShareCallBack has no cancel callback.
                                listener.onError(2, platform.getName(), "cancel");
                            }
                        }
                    });
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    platform.share(shareParams);
                }
            }
        });
    }

    /**
     * 分享图片
     */
    public static void wxShareImage(String shareTitle, String imageUrl, final OnShareCallBack listener) {
        // Follows the same steps as qqShareImage, except that the title goes into both the title
        // and the text fields.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform == null) {
            if (listener != null) {
                listener.onError(0, Wechat.NAME, "failed");
            }
            return;
        }
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (!aBoolean) {
                    if (listener != null) {
                        listener.onError(-1, platform.getName(), "Client not installed");
                    }
                } else {
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    // The same string fills the title and the body text.
                    shareParams.setTitle(shareTitle);
                    shareParams.setText(shareTitle);
                    shareParams.setImagePath(imageUrl);
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (listener != null) {
                                listener.onShareSuccess(platform.getName());
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            if (listener != null) {
                                listener.onError(i, platform.getName(), throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            if (listener != null) {
                                listener.onError(2, platform.getName(), "cancel");
                            }
                        }
                    });
                    platform.share(shareParams);
                }
            }
        });
    }
    /**
     *  分享图片
     */
    public static void faceBookShareImage(String shareTitle, String imageUrl, final OnShareCallBack listener) {
        // Follows the same steps as qqShareImage, except that the title is sent as a hashtag.
        Platform platform = ShareSDK.getPlatform(Facebook.NAME);
        if (platform == null) {
            if (listener != null) {
                listener.onError(0, Facebook.NAME, "failed");
            }
            return;
        }
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (!aBoolean) {
                    if (listener != null) {
                        listener.onError(-1, platform.getName(), "Client not installed");
                    }
                } else {
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setImagePath(imageUrl);
                    // The title travels only as the post's hashtag, since no title or text is set
                    // here.
                    shareParams.setHashtag(shareTitle);
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (listener != null) {
                                listener.onShareSuccess(platform.getName());
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            if (listener != null) {
                                listener.onError(i, platform.getName(), throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            if (listener != null) {
                                listener.onError(2, platform.getName(), "cancel");
                            }
                        }
                    });
                    platform.share(shareParams);
                }
            }
        });
    }

    /**
     * Opens Android's share chooser with content as its title and fileUri as the stream; the MIME
     * type is fixed to image/jpeg whatever the file holds.
     */
    public static void shareSystem(Context context, String content, Uri fileUri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        context.startActivity(Intent.createChooser(share, content));
    }


}
