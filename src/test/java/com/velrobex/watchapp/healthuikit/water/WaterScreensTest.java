/*
 * Each test logs in a new user and saves a water target of 1000 ml, so percentages follow
 * directly: 490 ml is 49%. One test adds a drink on DrinkWaterActivity and one reads the month
 * view on WaterAchieActivity. The last sets a target and a reminder time through
 * WaterSettingActivity and HHMinuteActivity, then has WaterNotifaction post the reminder. Drinks
 * are posted as measurement type 8.
 */
package com.velrobex.watchapp.healthuikit.water;

import static com.velrobex.watchapp.healthuikit.HealthScreensTest.call;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.now;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.post;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.shows;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.start;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.NumberPicker;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.smart.waternotice.WaterNotifaction;
import com.velrobex.watchapp.healthuikit.HealthScreensTest;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.water.remind.HHMinuteActivity;
import com.velrobex.watchapp.healthuikit.wigets.water.WaterScaleRulerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;

/** Drinking water: a drink added, the month's marks and the day's drinks, the target and a reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class WaterScreensTest {

    @Before
    public void logIn() throws Exception {
        HealthScreensTest.logInNewUser();
        UserInfo info = NineSDK.login().getUserInfo();
        info.setWatertarget(1000);
        // The edit is followed by a reload, so the user info the SDK returns afterwards holds the
        // target of 1000.
        HealthScreensTest.<String>call(cb -> NineSDK.login().editUserInfo(info, cb));
        HealthScreensTest.<UserInfo>call(cb -> NineSDK.login().getUserinfo(cb));
    }

    @Test
    public void aDrinkAddedRaisesTheDaysProgress() {
        // an earlier drink today, at the day's first second: the stand-in keeps one value per type and
        // second, so a drink in the same second as the one added here would be replaced by it
        post(8, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), 490);
        DrinkWaterActivity a = start(DrinkWaterActivity.class, new Intent());
        // 490 of 1000 ml is 49%.
        waitFor(() -> shows(a, "49%"));

        a.findViewById(R.id.add_water).performClick();
        a.findViewById(R.id.add_water_btn).performClick(); // the cup starts at 10 ml

        // The 10 ml cup brings the day to 500 ml, 50%.
        waitFor(() -> shows(a, "50%"));
    }

    @Test
    public void theMonthMarksTheDayAndListsItsDrinks() {
        post(8, now(), 500);

        WaterAchieActivity a = start(WaterAchieActivity.class, new Intent());

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Today's cell reads its day number, a line break and 50 (percent of the target); the
        // day's list shows the drink and the summary line.
        waitFor(() -> shows(a, today + "\n50") && shows(a, "+500 ml") && shows(a, "500 ml, 50% of target"));
    }

    @Test
    public void theTargetIsSavedAndTheDailyReminderFires() throws Exception {
        WaterSettingActivity setting = start(WaterSettingActivity.class, new Intent());
        WaterScaleRulerView ruler = setting.findViewById(R.id.rulerview);
        // The ruler starts at the saved target of 1000.
        assertEquals(1000f, ruler.getValue(), 0f);
        ruler.setValue(1500);
        setting.findViewById(R.id.confirm_btn).performClick();
        // Polls the SDK's user info until it reports the new target.
        waitFor(() -> NineSDK.login().getUserInfo().getWatertarget() == 1500);

        if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000); // the reminder's minute stays this minute
        Calendar now = Calendar.getInstance();
        HHMinuteActivity picker = start(HHMinuteActivity.class, new Intent().putExtra("hour", -1));
        ((NumberPicker) picker.findViewById(R.id.hour_picker)).setValue(now.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) picker.findViewById(R.id.minute_picker)).setValue(now.get(Calendar.MINUTE));
        picker.findViewById(R.id.confirm_btn).performClick();
        ShadowActivity result = shadowOf(picker);
        // The picker's result is handed to the setting screen by hand, with 0xd1 as the request
        // code, since the two activities were built separately.
        setting.onActivityResult(0xd1, result.getResultCode(), result.getResultIntent());

        Application app = RuntimeEnvironment.getApplication();
        new WaterNotifaction(app).noticeWaterRemind(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the reminder set to the current minute, this one call must post exactly one
        // notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
