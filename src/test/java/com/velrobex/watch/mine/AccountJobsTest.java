/*
 * Runs the signed-in user's account jobs end to end under Robolectric: each test signs in a fresh
 * phone or email through the AccountFlow base class, opens a page, and follows the pages it starts
 * in the order the app starts them. Every next(...) call expects the page that the previous tap
 * opened, so the steps in a test cannot be reordered. Results are checked through the login
 * client's user info or through passwordWorks, not only on screen. Confirmations go through
 * dialog(), and saves that finish later are awaited with idleUntil and a named condition.
 */
package com.velrobex.watch.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.third.sharesdk.model.ItemBond;
import com.bralelio.net.NineSDK;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralelio.net.model.user.ThirdModle;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.mine.ui.AccountActivity;
import com.velrobex.watch.mine.ui.CompleteActivity;
import com.velrobex.watch.mine.ui.EditUserInfoActivity;
import com.velrobex.watch.mine.ui.ThirdListActivity;
import com.velrobex.watch.mine.ui.bind.BindAccountActivity;
import com.velrobex.watch.mine.ui.bind.BindCodeActivity;
import com.velrobex.watch.mine.ui.logoff.LogOffActivity;
import com.velrobex.watch.mine.ui.logoff.LogOffResultActivity;
import com.velrobex.watch.mine.ui.logoff.LogOffVCodeActivity;
import com.velrobex.watch.mine.ui.setpwd.OriginPwdActivity;
import com.velrobex.watch.mine.ui.setpwd.SetPwdInputActivity;
import com.velrobex.watch.mine.ui.upaccount.NewAccountActivity;
import com.velrobex.watch.mine.ui.upaccount.NewVCodeActivity;
import com.velrobex.watch.mine.ui.upaccount.UpAccountActivity;
import com.velrobex.watch.mine.ui.upaccount.UpCodeActivity;
import com.velrobex.watch.widgets.wheel.WheelPicker;
import com.velrobex.watch.widgets.wheel.Wheels;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

/**
 * The signed-in user's account jobs, from the account and profile pages on, against the stand-in
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountFlow {

    /**
     * Account-page rows are wrappers around an inner item_contairn_view that takes the click, so
     * the row id is used only to find that child, and the tap goes to the child.
     */
    private static void tapItem(Activity page, int id) {
        tap(page.findViewById(id).findViewById(R.id.item_contairn_view));
    }

    /**
     * The mobile row must show the first three digits, four stars, then everything from index 7,
     * so 13800001234 shows as 138****1234. Signing out must then end the session and finish the
     * page.
     */
    @Test
    public void theAccountPageShowsTheMaskedPhoneAndSignsOut() {
        String phone = signIn(newPhone());
        AccountActivity account = open(AccountActivity.class);
        TextView value = account.findViewById(R.id.itemMobile).findViewById(R.id.value_view);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), value.getText().toString());

        tap(account, R.id.out_login);
        // Sign-out only happens through the confirm button of the dialog; the first tap just opens
        // it.
        tap(dialog().findViewById(com.velrobex.watch.widgets.R.id.button_confirm));

        assertFalse(NineSDK.login().isLogin());
        assertTrue(account.isFinishing());
    }

    /**
     * The old password is checked on OriginPwdActivity before SetPwdInputActivity opens. Success
     * is proved by signing in with the new password, not by reaching CompleteActivity alone.
     */
    @Test
    public void thePasswordIsChangedAfterTheOldOneIsChecked() {
        String phone = signIn(newPhone());
        setPassword("oldpass1");
        tapItem(open(AccountActivity.class), R.id.itempwd);

        OriginPwdActivity origin = next(OriginPwdActivity.class);
        type(origin.findViewById(R.id.input_pwd_edit), R.id.pwd_edit, "oldpass1");
        tap(origin, R.id.next_org_btn);
        enterPasswords(next(SetPwdInputActivity.class), "newpass1");

        next(CompleteActivity.class);
        assertTrue(passwordWorks(phone, "newpass1"));
    }

    /**
     * Binding an email sends a code to that address, and the user info must hold the email once
     * CompleteActivity opens.
     */
    @Test
    public void anEmailIsBoundWithItsCode() {
        signIn(newPhone());
        String email = newEmail();
        tapItem(open(AccountActivity.class), R.id.itememail);

        BindAccountActivity bind = next(BindAccountActivity.class);
        type(bind, R.id.number_edit, email);
        tap(bind, R.id.next_btn);
        enterCode(next(BindCodeActivity.class), email);

        next(CompleteActivity.class);
        assertEquals(email, userInfo().getEmail());
    }

    /**
     * Changing the phone needs two codes, first to the old number, then to the new one, and the
     * profile must end with the new number.
     */
    @Test
    public void thePhoneIsChangedWithCodesToTheOldAndTheNewNumber() {
        String phone = signIn(newPhone());
        String newPhone = newPhone();
        tapItem(open(AccountActivity.class), R.id.itemMobile);

        UpAccountActivity old = next(UpAccountActivity.class);
        // The old number is masked by the field's TransformationMethod, so the raw text still
        // holds the full number and only the transformed text is compared.
        TextView shown = old.findViewById(R.id.number_edit);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                shown.getTransformationMethod().getTransformation(shown.getText(), shown).toString());
        tap(old, R.id.next_btn);
        enterCode(next(UpCodeActivity.class), phone);
        NewAccountActivity account = next(NewAccountActivity.class);
        type(account, R.id.number_edit, newPhone);
        tap(account, R.id.next_btn);
        enterCode(next(NewVCodeActivity.class), newPhone);

        next(CompleteActivity.class);
        assertEquals(newPhone, userInfo().getPhone());
    }

    /**
     * A third-party account is bound from the list page by tapping the first row, then unbound by
     * tapping the same row again and confirming.
     */
    @Test
    public void aWeChatAccountIsBoundAndUnbound() {
        String phone = signIn(newPhone());
        ShareSDK.setUser("wx-bind-" + phone, "Wei", "", "f");
        ThirdListActivity page = open(ThirdListActivity.class);
        AccountFlow.<List<ThirdModle>>call(cb -> NineSDK.login().getThirdBondList(cb));

        tapRow(page.findViewById(R.id.thirdlistview), 0);
        // Binding finishes asynchronously, so the test waits until the first bond reported by the
        // server carries the openid set on ShareSDK for this phone.
        idleUntil("the binding", () -> ("wx-bind-" + phone).equals(
                AccountFlow.<List<ThirdModle>>call(cb -> NineSDK.login().getThirdBondList(cb)).get(0).getOpenid()));
        // thirdlistview is a container whose first child is the RecyclerView, and its adapter item
        // for row 0 must report isIseable once the page has refreshed.
        RecyclerView rows = (RecyclerView) ((ViewGroup) page.findViewById(R.id.thirdlistview)).getChildAt(0);
        idleUntil("the bound row", () -> ((ItemBond) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(0)).isIseable());

        tapRow(page.findViewById(R.id.thirdlistview), 0);
        tap(dialog().findViewById(com.velrobex.watch.widgets.R.id.button_confirm));
        // The unbinding is awaited on the server's list, not the screen, until its first entry's
        // isIseable turns false.
        idleUntil("the unbinding", () -> !AccountFlow.<List<ThirdModle>>call(cb -> NineSDK.login().getThirdBondList(cb)).get(0).isIseable());
    }

    /**
     * Row 1 of the profile list opens the nickname dialog. After the save, the step target must
     * read 8000 and the water target 2000 (compared with a delta of 0).
     */
    @Test
    public void aNewUsersProfileOpensAndTheNicknameIsSaved() {
        signIn(newPhone());
        EditUserInfoActivity page = open(EditUserInfoActivity.class);

        tapRow(page.findViewById(R.id.edit_profileview), 1);
        Dialog edit = dialog();
        type(edit.findViewById(R.id.edit_edt), R.id.edit_edt, "Lin");
        tap(edit.findViewById(R.id.tv_confirm));

        idleUntil("the nickname", () -> "Lin".equals(userInfo().getNickname()));
        assertEquals(8000, userInfo().getSteptarget());
        assertEquals(2000, userInfo().getWatertarget(), 0);
    }

    @Test
    public void femalePickedOnTheGenderWheelIsSaved() {
        signIn(newPhone());
        EditUserInfoActivity page = open(EditUserInfoActivity.class);

        // Row 2 opens the gender wheel. It is turned only after it has a height, and one step from
        // the first item must save gender 1.
        tapRow(page.findViewById(R.id.edit_profileview), 2);
        Dialog gender = dialog();
        WheelPicker wheel = gender.findViewById(R.id.wheel_view);
        idleUntil("the wheel laid out", () -> wheel.getHeight() > 0);
        Wheels.turn(wheel, 1);
        tap(gender.findViewById(R.id.tv_confirm));

        idleUntil("the gender", () -> userInfo().getGender() == 1);
    }

    /**
     * The SelfSetMatrix shadow keeps uCrop's image matrix when it is set to itself. Storage and
     * camera permissions are granted so the avatar picker goes straight to the gallery intent.
     */
    @Test
    @Config(shadows = SelfSetMatrix.class)
    public void anAvatarPickedFromTheGalleryGoesToUploadAfterTheCrop() throws Exception {
        signIn(newPhone());
        shadowOf(app).grantPermissions(PermissionContract.Group.STORAGE_CAMERA);
        EditUserInfoActivity page = open(EditUserInfoActivity.class);
        tap(page, R.id.head_icon);
        // Row 1 of the picture dialog must start an ACTION_PICK intent for a result with request
        // code 2018.
        tapRow(dialog().getWindow().getDecorView(), 1);

        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2018, pick.requestCode);
        // the gallery answers with a picture; the crop page starts on it, crops on its done action
        // and answers with the cropped file, which goes back to the profile page
        page.onActivityResult(2018, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(app.getCacheDir(), "gallery.png")))));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropPage = open(UCropActivity.class, crop.intent);
        ImageView picture = cropPage.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        // The wait also ends if the crop page finishes early. A failed load then fails the
        // result-code check below, with UCrop.getError as the message.
        idleUntil("the picture on the crop page", () -> picture.getDrawable() != null || cropPage.isFinishing());
        shadowOf(cropPage).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        idleUntil("the crop", cropPage::isFinishing);
        assertEquals(String.valueOf(UCrop.getError(shadowOf(cropPage).getResultIntent())), Activity.RESULT_OK, shadowOf(cropPage).getResultCode());
        // The crop page's result is handed back to the profile page by hand, just as the gallery's
        // was.
        page.onActivityResult(UCrop.REQUEST_CROP, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());

        // the cropped picture is uploaded and its address saved with the profile
        idleUntil("the new avatar", () -> userInfo().getAvatar() != null && userInfo().getAvatar().contains("/uploads/img_"));
    }

    /**
     * Writes an 8x8 ARGB PNG at quality 100, creating the parent directory first. It returns the
     * same file so the caller can wrap it in a Uri inline.
     */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    /**
     * Deletion needs the consent checkbox ticked before confirm, then a code to the phone. The
     * account must then read logoffstatus 1, and the result page's date text must contain
     * logoffdate. Cancelling starts the account page again and sets the status back to 0.
     */
    @Test
    public void theAccountIsSetForDeletionAndTheDeletionCancelled() {
        String phone = signIn(newPhone());
        tapLink(open(AccountActivity.class).findViewById(R.id.cancellation), 0);

        LogOffActivity logOff = next(LogOffActivity.class);
        tap(logOff, R.id.logoff_cb);
        tap(logOff, R.id.logoff_confirm_btn);
        enterCode(next(LogOffVCodeActivity.class), phone);
        LogOffResultActivity result = next(LogOffResultActivity.class);
        assertEquals(1, userInfo().getLogoffstatus());
        assertTrue(((TextView) result.findViewById(R.id.time_date)).getText().toString().contains(userInfo().getLogoffdate()));

        tap(result, R.id.logoff_cancel_btn);
        started(AccountActivity.class);
        assertEquals(0, userInfo().getLogoffstatus());
    }
}
