/*
 * Drives the watch settings screens with Robolectric against a StandInWatch from
 * ConnectedWatch.connected() or inRange(), tapping views and turning wheel pickers as a user
 * would. Each test waits with waitFor for asynchronous work. It then checks either the screen or
 * what the watch holds: its settings map keyed by string ids, or the payloads in its received
 * list, read through lastReceived. Screens started for a result are built by the test from the
 * intent the parent recorded, and their result is handed back with receiveResult. tearDown
 * releases the watch after every test.
 */
package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.ConnectedWatch.tap;
import static com.velrobex.watch.smart.ui.ConnectedWatch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.velrobex.watch.smart.sleep.SleepSettingActivity;
import com.velrobex.watch.smart.ui.help.HelpWebActivity;
import com.velrobex.watch.smart.ui.help.NewHelperActivity;
import com.velrobex.watch.widgets.view.OptionView;
import com.velrobex.watch.widgets.wheel.WheelPicker;
import com.velrobex.watch.widgets.wheel.Wheels;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubs.watch.StandInWatch;

/** The device page's watch screens, each against the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingScreensTest {

    /**
     * Returns the payload of the most recent message the watch received under id, or null if none
     * has arrived yet. Each entry of received is an array whose element 0 is the id and element 1
     * the byte payload. Scanning from the end means a setting sent twice yields its latest value.
     * Tests poll it inside waitFor, so null means keep waiting.
     */
    private static byte[] lastReceived(StandInWatch watch, String id) {
        // The scan holds the list's own lock, so its size and indexes cannot change under it while
        // the watch may still be appending.
        synchronized (watch.received) {
            for (int i = watch.received.size() - 1; i >= 0; i--) {
                if (id.equals(watch.received.get(i)[0])) return (byte[]) watch.received.get(i)[1];
            }
        }
        return null;
    }

    /**
     * Runs after every test, passing or failing, so the watch set up through ConnectedWatch is
     * released before the next test sets up its own.
     */
    @After
    public void tearDown() {
        ConnectedWatch.release();
    }

    @Test
    public void findWatchRingsTheWatchAndShowsWhenItIsStoppedThere() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        ActivityController<FindWatchActivity> screen = Robolectric.buildActivity(FindWatchActivity.class).setup();
        View find = screen.get().findViewById(R.id.stopview);
        // Tapping this view starts the ringing, and the same view must come back into view once
        // the watch reports that ringing stopped.
        find.performClick();
        waitFor(() -> watch.ringing);
        assertTrue(watch.ringing);
        // Waiting for the start view as well as for ringing ensures the screen is in its ringing
        // state before the watch stops, so the later check sees a real change back.
        waitFor(() -> screen.get().findViewById(R.id.startview).getVisibility() == View.VISIBLE);
        // Ringing is stopped from the watch side, so the screen can only learn of it from the
        // watch, not from its own tap.
        watch.stopRinging();
        waitFor(() -> find.getVisibility() == View.VISIBLE);
        assertFalse(watch.ringing);
        assertTrue(find.isShown());
    }

    @Test
    public void raiseToWakeIsSwitchedOnTheWatch() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        BrightActivity screen = Robolectric.buildActivity(BrightActivity.class).setup().get();
        OptionView raise = screen.findViewById(R.id.open_up);
        raise.getSwitchButton().performClick();
        // Waits until a message under 020E has arrived; bytes 0 and 2 of the latest such payload
        // must then both be 1.
        waitFor(() -> lastReceived(watch, "020E") != null);
        assertEquals(1, lastReceived(watch, "020E")[0]);
        assertEquals(1, lastReceived(watch, "020E")[2]);
    }

    @Test
    public void anAlarmIsEditedAndAnotherDeletedInEditModeThenSyncedBack() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        ConnectedWatch.router();
        // Seeds the watch with two enabled alarms as UTF-8 JSON under 0101, which the screen reads
        // on start: 7:00 and 8:30.
        watch.settings.put("0101", ("{\"alarms\":[{\"id\":1,\"hour\":7,\"minute\":0,\"repeat\":[1],\"enable\":1},"
                + "{\"id\":2,\"hour\":8,\"minute\":30,\"repeat\":[0],\"enable\":1}]}").getBytes(StandardCharsets.UTF_8));
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.alarm_listview);
        // At least three children are awaited before rows 0 and 1 are touched, so both alarm rows
        // are bound.
        waitFor(() -> list.getChildCount() >= 3);
        // The toolbar's right group switches the list into edit mode, where the rows' edit and
        // delete buttons used below are reached.
        tap(screen.findViewById(com.velrobex.watch.widgets.R.id.rightGroup));

        tap(list.getChildAt(0).findViewById(R.id.edit_alram));
        // Robolectric only records the started intent, so the test builds the editor from it
        // itself.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        EditAlramActivity editor = Robolectric.buildActivity(EditAlramActivity.class, edit).setup().get();
        WheelPicker minute = editor.findViewById(R.id.minute_picker);
        waitFor(() -> minute.getHeight() > 0);
        // Turning the minute wheel 15 rows takes 7:00 to 7:15, which the final assertion looks
        // for.
        Wheels.turn(minute, 15);
        tap(editor.findViewById(R.id.save_btn));
        // Delivers the editor's result code and data to the list screen, as the system would on
        // returning from the started activity.
        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // After the edit, row 1 is still the 8:30 alarm; deleting it leaves one alarm to sync.
        tap(list.getChildAt(1).findViewById(R.id.dele_alram));
        tap(screen.findViewById(R.id.sync_alarm_btn));
        // A 0221 message marks that the sync reached the watch. The check then reads the alarm
        // list the watch holds under 0101, which must show 7:15 and no 8 o'clock alarm.
        waitFor(() -> lastReceived(watch, "0221") != null);
        String sent = new String(watch.settings.get("0101"), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("\"hour\":7,\"minute\":15") && !sent.contains("\"hour\":8"));
    }

    @Test
    public void aNewWatchsFirstAlarmIsAddedWithItsRepeatDays() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        ConnectedWatch.router();
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // the watch holds no alarms: the loading closes on the empty list
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(screen.findViewById(R.id.add_alarm_btn));
        // The add button starts the editor for a result, built here from the recorded intent as in
        // the edit test.
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        EditAlramActivity edit = Robolectric.buildActivity(EditAlramActivity.class, add).setup().get();
        WheelPicker hour = edit.findViewById(R.id.hour_picker);
        waitFor(() -> hour.getHeight() > 0);
        // Seven rows on the hour wheel and thirty on the minute wheel give 7:30, checked later in
        // the sent payload.
        Wheels.turn(hour, 7);
        Wheels.turn(edit.findViewById(R.id.minute_picker), 30);
        tap(edit.findViewById(R.id.repeat_layout));
        Dialog repeat = ShadowDialog.getLatestDialog();
        android.widget.ListView days = repeat.findViewById(R.id.listview);
        // Ticks row 1 of the repeat dialog. The label must then equal entry 1 of alarm_repeat_arr,
        // and the payload must carry repeat [1].
        tap(days.getChildAt(1).findViewById(R.id.item_view));
        tap(repeat.findViewById(R.id.tv_confirm));
        assertEquals(edit.getResources().getStringArray(R.array.alarm_repeat_arr)[1],
                ((TextView) edit.findViewById(R.id.rep_text)).getText().toString().trim());
        tap(edit.findViewById(R.id.save_btn));
        shadowOf(screen).receiveResult(add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        tap(screen.findViewById(R.id.sync_alarm_btn));
        waitFor(() -> lastReceived(watch, "0221") != null);
        // Unlike the edit test, this reads the 0221 payload itself, expecting hour 7, minute 30
        // and repeat [1].
        String sent = new String(lastReceived(watch, "0221"), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("\"hour\":7") && sent.contains("\"minute\":30") && sent.contains("\"repeat\":[1]"));
    }

    @Test
    public void theSleepSchedulePickedOnTheWheelsReachesTheWatch() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        // Seeds the sleep setting under 0129. Bytes 1 and 2 are shown as the night time 22:30, and
        // bytes 3 and 4 give the other time, 7:00.
        watch.settings.put("0129", new byte[]{1, 22, 30, 7, 0, 0});
        SleepSettingActivity screen = Robolectric.buildActivity(SleepSettingActivity.class).setup().get();
        TextView night = screen.findViewById(R.id.night_setslp).findViewById(R.id.set_time);
        // Waiting for 22:30 makes sure the seeded setting was read before the wheels turn, so the
        // turns start from known values.
        waitFor(() -> "22:30".equals(night.getText().toString()));
        screen.findViewById(R.id.night_setslp).performClick();
        // Night: hour +1 and minute -15 rows take 22:30 to 23:15.
        pickTime(1, -15);
        screen.findViewById(R.id.day_setslp).performClick();
        // Day: hour -1 and minute +45 rows take 7:00 to 6:45.
        pickTime(-1, 45);
        // The watch is only checked once the screen is left and finishing. The expected array
        // keeps bytes 0 and 5 as seeded and carries 23:15 and 6:45.
        screen.onBackPressed();
        waitFor(screen::isFinishing);
        assertArrayEquals(new byte[]{1, 23, 15, 6, 45, 0}, watch.settings.get("0129"));
    }

    /** Turns the open time picker's wheels by the rows given and confirms. */
    private static void pickTime(int hours, int minutes) {
        // Uses the newest dialog, which must be the time picker opened by the click just before
        // this call.
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelPicker hour = picker.findViewById(R.id.slppicker_hour);
        // The wheels are turned only once the hour wheel has a height, that is, after the dialog
        // has been laid out.
        waitFor(() -> hour.getHeight() > 0);
        Wheels.turn(hour, hours);
        Wheels.turn(picker.findViewById(R.id.slppicker_minute), minutes);
        picker.findViewById(R.id.slppicker_confirm).performClick();
    }

    @Test
    public void theDrinkReminderStartsOffOnANewWatchAndItsSwitchReachesTheWatch() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        // the reminder kept from the water settings page; a new watch has none on
        WearSetting setting = new WearSetting();
        setting.setWaterRemind(new WaterRemind());
        // Stores a WearSetting holding a freshly constructed WaterRemind, so the screen starts
        // from a default reminder.
        WearManager.wz().upDateWearSetting(setting);
        DrinkWaterSetActivity screen = Robolectric.buildActivity(DrinkWaterSetActivity.class).setup().get();
        OptionView open = screen.findViewById(R.id.water_open);
        // Waits for the loading dialog to close, so the switch shows the state read from the watch
        // before it is checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(open.isSwChecked());
        open.getSwitchButton().performClick();
        // Byte 0 of the latest 0214 payload must be 1 once the switch is turned on. The switch's
        // checked state is then awaited separately, not assumed at the click.
        waitFor(() -> lastReceived(watch, "0214") != null);
        assertEquals(1, lastReceived(watch, "0214")[0]);
        waitFor(open::isSwChecked);
        assertTrue(open.isSwChecked());
    }

    @Test
    public void theHelpListOpensItsPagesAndTheFeedbackScreen() throws Exception {
        // Only inRange is called here, not connected; the help pages are used without a connected
        // watch.
        ConnectedWatch.inRange();
        ConnectedWatch.router();
        NewHelperActivity help = Robolectric.buildActivity(NewHelperActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.hel_listview);
        // More than one child means rows past the group head at position 0 are bound.
        waitFor(() -> list.getChildCount() > 1);
        // row 0 heads the first group of questions, its title once
        assertFalse(list.getChildAt(0).findViewById(R.id.item_text).isShown());
        list.getChildAt(1).findViewById(R.id.item_view).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HelpWebActivity screen = Robolectric.buildActivity(HelpWebActivity.class, page).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // The page address carries the language as a query parameter: en under Robolectric's
        // default English locale.
        assertEquals("https://help.example/html/common/help/find_device.html?language=en", shadowOf(web).getLastLoadedUrl());

        // the first row under the third group's head asks for feedback
        int feedback = help.getResources().getStringArray(R.array.faq_g1).length + 1;
        // The position is faq_g1's length plus one; with 5 entries it is 6. The list is scrolled
        // there first because rows off screen have no view holder.
        list.scrollToPosition(feedback);
        // findViewHolderForAdapterPosition returns null until the scroll has been laid out, hence
        // the wait.
        waitFor(() -> list.findViewHolderForAdapterPosition(feedback) != null);
        list.findViewHolderForAdapterPosition(feedback).itemView.findViewById(R.id.item_view).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The feedback screen is checked by its class name, given as a string.
        assertEquals("com.velrobex.watch.ui.FeedBackActivity", next.getComponent().getClassName());
    }
}
