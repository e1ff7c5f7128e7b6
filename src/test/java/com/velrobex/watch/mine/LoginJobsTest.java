/*
 * Drives signing in and registering under Robolectric, page by page, as the login pages open one
 * another. Tests share the AccountFlow helpers: open starts a page, next expects the page the last
 * tap started, and enterCode and enterPasswords fill in the code and password pages. Each test
 * starts from a fresh phone or email, so accounts never collide. The outcome is checked on the
 * login client's state and user info after the last page.
 */
package com.velrobex.watch.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.ThirdModle;
import com.bralelio.net.session.ISession;
import com.velrobex.watch.mine.ui.CompleteActivity;
import com.velrobex.watch.mine.ui.AccountActivity;
import com.velrobex.watch.mine.ui.AreaSelectActivity;
import com.velrobex.watch.mine.ui.EditUserInfoActivity;
import com.velrobex.watch.mine.ui.LoginActivity;
import com.velrobex.watch.mine.ui.PrivacyWebActivity;
import com.velrobex.watch.mine.ui.PwdLoginActivity;
import com.velrobex.watch.mine.ui.TokenDialogActivity;
import com.velrobex.watch.mine.ui.forgotpwd.ForgotAccountActivity;
import com.velrobex.watch.mine.ui.forgotpwd.ForgotCodeActivity;
import com.velrobex.watch.mine.ui.forgotpwd.ForgotPwdInputActivity;
import com.velrobex.watch.mine.ui.forgotpwd.ForgotPwdWayActivity;
import com.velrobex.watch.mine.ui.login.LoginAccountActivity;
import com.velrobex.watch.mine.ui.login.LoginCodeActivity;
import com.velrobex.watch.mine.ui.login.LoginSetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;

/**
 * Signing in and registering, through the login pages as they open one another, against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AccountFlow {

    /**
     * The privacy dialog needs both checkboxes ticked before its agree button is tapped.
     */
    private void agreeToThePrivacyDialog() {
        Dialog privacy = dialog();
        tap(privacy.findViewById(R.id.agreen_cb1));
        tap(privacy.findViewById(R.id.agreen_cb2));
        tap(privacy.findViewById(R.id.agreen_button));
    }

    /**
     * The privacy checkbox is ticked before login. A new user lands on the profile page, carrying
     * the login route "/login/loginactivity" as its url extra.
     */
    @Test
    public void quickLoginWithAPhoneAndItsCodeTakesANewUserToTheProfile() {
        String phone = newPhone();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.name_edit, phone);
        tap(login, R.id.privacy_cb);
        tap(login, R.id.login_btn);

        enterCode(next(LoginCodeActivity.class), phone);

        EditUserInfoActivity profile = next(EditUserInfoActivity.class);
        assertEquals(phone, NineSDK.login().getUserInfo().getPhone());
        assertEquals("/login/loginactivity", profile.getIntent().getStringExtra("url"));
    }

    /**
     * Registering starts at the privacy dialog, then the area page, whose top row is the one
     * tapped. A new email account reaches the password page with isPasswordsetting still false.
     */
    @Test
    public void registeringByEmailInTheLocalesAreaLeadsToSettingAPassword() {
        String email = newEmail();
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.reg_text);
        agreeToThePrivacyDialog();

        // the phone's locale (en-US) puts the United States on top, not Australia
        AreaSelectActivity area = next(AreaSelectActivity.class);
        idleUntil("the areas", () -> area.findViewById(R.id.area_code) != null);
        assertEquals("USA", ((TextView) area.findViewById(R.id.area_code)).getText().toString());
        tap(area, R.id.item_layout);

        LoginAccountActivity account = next(LoginAccountActivity.class);
        type(account, R.id.number_edit, email);
        tap(account, R.id.next_btn);
        enterCode(next(LoginCodeActivity.class), email);

        next(LoginSetPwdActivity.class);
        assertEquals(email, userInfo().getEmail());
        assertFalse(userInfo().isPasswordsetting());
    }

    /**
     * The password set on LoginSetPwdActivity must work for the email right after the page moves
     * on to the profile.
     */
    @Test
    public void anEmailUserSetsAPasswordAndGoesOnToTheProfile() {
        String email = signIn(newEmail());
        enterPasswords(open(LoginSetPwdActivity.class), "secret12");

        next(EditUserInfoActivity.class);
        assertTrue(passwordWorks(email, "secret12"));
    }

    @Test
    public void passwordLoginSignsInAndReturnsToTheLoginPage() {
        // A password is set while signed in, then the session is ended, so the login below must
        // stand on the password alone.
        String phone = signIn(newPhone());
        setPassword("secret12");
        NineSDK.login().loginOut();

        PwdLoginActivity page = open(PwdLoginActivity.class);
        type(page, R.id.name_edit, phone);
        type(page, R.id.pwd_edit, "secret12");
        tap(page, R.id.privacy_cb);
        tap(page, R.id.login_btn);

        // back to the login page below, which forwards to where the user was going
        Intent back = started(LoginActivity.class);
        // Only the CLEAR_TOP bit is compared, so other flags on the intent don't affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(NineSDK.login().isLogin());
        assertEquals(phone, NineSDK.login().getUserInfo().getPhone());
    }

    /**
     * Tapping the first third-party icon with a ShareSDK user set starts binding. After a phone
     * and its code, the bond must carry that openid, and the profile must take the nickname "Wei".
     */
    @Test
    public void aNewThirdPartyUserBindsAPhoneAndSignsIn() {
        String phone = newPhone();
        ShareSDK.setUser("wx-" + phone, "Wei", "", "m");
        LoginActivity login = open(LoginActivity.class);
        tap(((android.view.ViewGroup) login.findViewById(R.id.third_icn)).getChildAt(0).findViewById(com.android.third.R.id.iconview));
        agreeToThePrivacyDialog();

        LoginAccountActivity account = next(LoginAccountActivity.class);
        type(account, R.id.number_edit, phone);
        tap(account, R.id.next_btn);
        enterCode(next(LoginCodeActivity.class), phone);

        next(EditUserInfoActivity.class);
        List<ThirdModle> thirds = call(cb -> NineSDK.login().getThirdBondList(cb));
        assertEquals("wx-" + phone, thirds.get(0).getOpenid());
        assertEquals("Wei", userInfo().getNickname());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeToThePhone() {
        String phone = signIn(newPhone());
        setPassword("oldpass1");
        NineSDK.login().loginOut();

        // The url extra names the password login route, which is where CompleteActivity's button
        // must lead. The new password must work afterwards and the old one must fail.
        ForgotPwdWayActivity way = open(ForgotPwdWayActivity.class, new Intent().putExtra("url", "/login/pwdloginactivity"));
        tap(way, R.id.find_mobile);
        ForgotAccountActivity account = next(ForgotAccountActivity.class);
        type(account, R.id.number_edit, phone);
        tap(account, R.id.next_btn);
        enterCode(next(ForgotCodeActivity.class), phone);
        enterPasswords(next(ForgotPwdInputActivity.class), "newpass1");
        tap(next(CompleteActivity.class), R.id.complete_btn);

        next(PwdLoginActivity.class);
        assertTrue(passwordWorks(phone, "newpass1"));
        assertFalse(passwordWorks(phone, "oldpass1"));
    }

    @Test
    public void thePrivacyLinkOpensThePolicyPage() {
        LoginActivity login = open(LoginActivity.class);
        // Link 1 of the privacy text opens the policy page, and the WebView must load exactly the
        // url passed in its intent.
        tapLink(login.findViewById(R.id.privacytext), 1);

        PrivacyWebActivity page = next(PrivacyWebActivity.class);
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.contains("privacy_policy.html"));
        assertEquals(url, shadowOf((WebView) page.findViewById(com.velrobex.watch.common.R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aLostTokenShowsTheTokenDialogWhichLeadsToLogin() {
        signIn(newPhone());
        // A token the server doesn't know replaces the saved one. Opening the account page must
        // then bring up TokenDialogActivity.
        NineSDK.api().session().putString(ISession.TOKEN_KEY, "no-such-token");
        open(AccountActivity.class);

        TokenDialogActivity token = next(TokenDialogActivity.class);
        // The dialog's sign-in button must open the login page, finish the token page and leave
        // the user signed out.
        tap(dialog().findViewById(com.velrobex.watch.widgets.R.id.sing_button));
        next(LoginActivity.class);
        assertTrue(token.isFinishing());
        assertFalse(NineSDK.login().isLogin());
    }
}
