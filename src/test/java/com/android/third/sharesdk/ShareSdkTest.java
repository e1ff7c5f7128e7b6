/*
 * Runs ShareSdk's sign-in and image sharing against ShareSDK, whose static setClientInstalled and
 * setUser decide whether a client is present and which account it returns. Sign-in answers through
 * OnThirdResultBack once the main looper runs, while sharing calls its callback before returning;
 * each test sets that state and then reads what the callbacks collected.
 */
package com.android.third.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.third.api.ShareType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in and image sharing through ShareSdk, with the ShareSDK stand-in as the
 * installed client.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSdkTest {

    /**
     * Plain lists are enough: the callbacks run on the main looper, which Robolectric idles on the
     * test thread.
     */
    private final List<ThirdParams> signedIn = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private final OnThirdResultBack resultBack = new OnThirdResultBack() {
        @Override
        public void onComplete(ThirdParams thirdParams) {
            signedIn.add(thirdParams);
        }

        @Override
        public void onFailed(int code, Throwable throwable) {
            // Kept as "code message" so that tests can split on the first space.
            failures.add(code + " " + throwable.getMessage());
        }
    };

    @Before
    public void setUp() {
        ShareSdk.init(RuntimeEnvironment.getApplication());
        ShareSDK.setClientInstalled(true);
        ShareSDK.setUser("openid-7", "Ann", "https://img.example/a.png", "f");
    }

    @After
    public void tearDown() {
        // ShareSDK's user is static, so it is reset to keep one test's account from reaching the
        // next.
        ShareSDK.setUser(null, null, null, null);
    }

    @Test
    public void signInByLoginTypeGivesTheAccountWithItsGender() {
        // Login type 2 resolves to WX_T; idling after each call runs its callback before the next
        // user is set.
        ShareSdk.doAuthorThird(2, resultBack);
        shadowOf(Looper.getMainLooper()).idle();
        ShareSDK.setUser("openid-8", "Bob", null, "m");
        ShareSdk.doAuthorThird(ShareType.QQ_T, resultBack);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, signedIn.size());
        ThirdParams wechat = signedIn.get(0);
        assertEquals(ShareType.WX_T, wechat.getType());
        assertEquals("openid-7", wechat.getOpenid());
        assertEquals("Ann", wechat.getNickName());
        assertEquals("https://img.example/a.png", wechat.getAvatar());
        // The gender letter maps to a number: "f" gives 1 and "m" gives 0.
        assertEquals(1, wechat.getGender());
        assertEquals(ShareType.QQ_T, signedIn.get(1).getType());
        assertEquals(0, signedIn.get(1).getGender());
    }

    @Test
    public void signInFailsWithTheCodeForEachCause() {
        ShareSDK.setClientInstalled(false);
        // With no client installed, the failure code is CLIENTVALID_CODE and the message is the
        // platform name.
        ShareSdk.doAuthorThird(ShareType.LINE_T, resultBack);
        shadowOf(Looper.getMainLooper()).idle();
        ShareSDK.setClientInstalled(true);
        ShareSDK.setUser(null, null, null, null);
        ShareSdk.doAuthorThird(ShareType.FACEBOOK_T, resultBack);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, signedIn.size());
        assertEquals(ShareSdk.CLIENTVALID_CODE + " Line", failures.get(0));
        // Only the code is pinned for the missing user, so the message text may change freely.
        assertEquals(ShareSdk.ERROR_CODE, Integer.parseInt(failures.get(1).split(" ")[0]));
    }

    @Test
    public void sharingAnImageReachesTheClientOrSaysWhyNot() throws IOException {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "train.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        List<String> results = new ArrayList<>();
        OnShareCallBack callBack = new OnShareCallBack() {
            @Override
            public void onError(int code, String platform, String msg) {
                results.add(code + " " + platform);
            }

            @Override
            public void onShareSuccess(String platform) {
                results.add("ok " + platform);
            }
        };

        ShareSdk.wxShareImage("Run", image.getPath(), callBack);
        // A file that does not exist must fail with platform "QQ"; its code is not pinned.
        ShareSdk.qqShareImage(new File(image.getParent(), "gone.jpg").getPath(), callBack);
        ShareSDK.setClientInstalled(false);
        // The Facebook share with no client installed reports -1.
        ShareSdk.faceBookShareImage("Run", image.getPath(), callBack);

        assertEquals("ok Wechat", results.get(0));
        assertEquals("QQ", results.get(1).split(" ")[1]);
        assertEquals("-1 Facebook", results.get(2));
    }

    @Test
    public void shareTypesMatchLoginTypesAndPlatformNames() {
        assertEquals(ShareType.FACEBOOK_T, ShareType.matchType(6));
        assertEquals(ShareType.LINE_T, ShareType.matchName("Line"));
        // Type 5 matches no platform and gives null.
        assertNull(ShareType.matchType(5));
    }
}
