package com.velrobex.watch.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralelio.net.NineSDK;
import com.velrobex.watch.mine.ui.EditUserInfoActivity;
import com.velrobex.watch.mine.ui.LoginActivity;
import com.velrobex.watch.mine.ui.login.LoginCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in and registering, through the login pages as they open one another, against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AccountFlow {

    @Test
    public void quickLoginWithAPhoneAndItsCodeTakesANewUserToTheProfile() {
        String phone = newPhone();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.name_edit, phone);
        tap(login, R.id.privacy_cb);
        tap(login, R.id.login_btn);

        LoginCodeActivity code = next(LoginCodeActivity.class);
        idleUntil("the code", () -> server.codeFor(phone) != null);
        type(code, com.velrobex.watch.widgets.R.id.edit_view, server.codeFor(phone));
        tap(code, R.id.next_btn);

        EditUserInfoActivity profile = next(EditUserInfoActivity.class);
        assertTrue(NineSDK.login().isLogin());
        assertEquals(phone, NineSDK.login().getUserInfo().getPhone());
        assertEquals("/login/loginactivity", profile.getIntent().getStringExtra("url"));
    }
}
