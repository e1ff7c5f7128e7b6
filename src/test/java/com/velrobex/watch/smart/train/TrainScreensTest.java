/*
 * Opens the training screens with the extras their callers pass and checks what each shows or
 * returns. The cases are the type picker's result, a finished record's values with its save and
 * share actions, and the history list filtered through the date sheet, followed by one record's
 * map screen. The history test first logs in and posts two workouts so that the list has data.
 * setUp repeats the app's language init and clears FileProvider's static cache before each test.
 */
package com.velrobex.watch.smart.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.RecordValue;
import com.bralelio.net.model.sport.SportParams;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.contacts.widgets.HBottomSheetBehavior;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.train.view.RecordTotalView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

/**
 * The training screens opened as their routes would: choosing the type, a
 * finished workout and sharing its picture, and the history with its filters and a record's map.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // as the app's start does before any screen opens
        AppLanguage.getInstance().init(app);
        // FileProvider keeps the roots of the first application it met; each test has its own
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map reached by reflection; once it is cleared, the next
        // FileProvider lookup reads the current Application's roots.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Polls for up to 10 s, moving the looper on by 100 ms per 20 ms of sleep, and fails the test
     * if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A raw callback type, so that one helper fits requests typed to different results; it returns
     * when the request ends, successful or not, and ignores the result.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void call(Consumer<OnRequestCallBack> request) throws InterruptedException {
        boolean[] done = new boolean[1];
        request.accept(new OnRequestCallBack() {
            public void onSuccess(Object o) { done[0] = true; }
            public void onFailed(int code, Throwable e) { done[0] = true; }
        });
        waitFor(() -> done[0]);
    }

    /**
     * A workout that starts at noon on day and lasts 1800 s (30 min), with two points 0.01 degrees
     * of latitude apart at its start and end; these points are why the record later reports having
     * locations.
     */
    private static RecordValue workout(LocalDate day, int type, float km) {
        RecordValue value = new RecordValue();
        long start = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        value.setTraintype(type);
        value.setStarttimestamp(start);
        value.setEndtimestamp(start + 1800);
        value.setTraindurartion(1800);
        value.setDistance(km);
        value.setLocaltions(Arrays.asList(new PLatlon(30.0, 120.0, start), new PLatlon(30.01, 120.0, start + 1800)));
        return value;
    }

    @Test
    public void theTypeChosenGoesBackToTheSetUpScreen() {
        // The picker is opened with type 0; choosing cycling must finish it with RESULT_OK and
        // SPORT_CYCL under the same type extra.
        ActivityController<SelectTrainActivity> select = Robolectric.buildActivity(SelectTrainActivity.class,
                new Intent(app, SelectTrainActivity.class).putExtra("type", 0)).setup();
        select.get().findViewById(R.id.select_cycl).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select.get()).getResultCode());
        assertEquals(TrainConstant.SPORT_CYCL, shadowOf(select.get()).getResultIntent().getIntExtra("type", -1));
    }

    @Test
    public void aFinishedWorkoutIsShownAndItsPictureSavedAndShared() throws Exception {
        NineSDK.init(app, true);
        TrainRecord record = new TrainRecord();
        // Type 1 is shown with the running label.
        record.setTrainType(1);
        record.setValueKm(2.5f);
        record.setTotalTimeStr("00:30:00");
        record.setPlatRecords(Arrays.asList(new PLatLng(30.0, 120.0, 1), new PLatLng(30.01, 120.0, 2)));
        TrainRecordActivity result = Robolectric.buildActivity(TrainRecordActivity.class,
                new Intent(app, TrainRecordActivity.class).putExtra("record", record)).setup().get();
        assertEquals(app.getString(R.string.train_type_run), ((TextView) result.findViewById(R.id.traintypeview)).getText().toString());
        // The expected text comes from the unit formatter itself, so the check holds under either
        // unit setting.
        assertEquals(UnitSetting.unitKm().formatKmValue(2.5f), ((TextView) result.findViewById(R.id.total_km_view)).getText().toString());
        // five value rows with a line between each
        assertEquals(9, ((LinearLayout) result.findViewById(R.id.valueitem_view)).getChildCount());

        // The image the share screen is given; its content isn't checked, only the saved copy and
        // the shared URI.
        File img = new File(app.getFilesDir(), "shareImg_1.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Storage permissions are granted before the share screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharepTrainActivity share = Robolectric.buildActivity(SharepTrainActivity.class,
                new Intent(app, SharepTrainActivity.class).putExtra("img", img.getPath())).setup().get();
        share.findViewById(R.id.item1_view).performClick();
        // Together, the clicks on item1 and item5 must leave one file in the public Pictures
        // folder under the app's name and start a chooser.
        share.findViewById(R.id.item5_view).performClick();

        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SystemUtil.getAppName(app));
        assertEquals(1, album.list().length);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser wraps the share intent, whose stream must be a content URI with the app's
        // FileProvider authority.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velrobex.watchapp.android.provider", uri.getAuthority());
    }

    @Test
    public void theHistoryIsFilteredByDateAndARecordOpensWithItsValues() throws Exception {
        BackendServer server = BackendServer.shared();
        NineSDK.init(app, true);
        String phone = "13900007201";
        call(cb -> NineSDK.login().getSmsVerCode(phone, cb));
        LoginParams login = new LoginParams();
        login.setPhone(phone);
        login.setLogintype(0);
        login.setVcode(server.codeFor(phone));
        call(cb -> NineSDK.login().login(login, cb));
        LocalDate recent = LocalDate.now().minusDays(10);
        SportParams params = new SportParams();
        // One workout 10 days ago (type 1, 2.5 km) and one 100 days ago (type 0, 4 km); the
        // history shows both before filtering.
        params.setList(Arrays.asList(workout(recent, 1, 2.5f), workout(LocalDate.now().minusDays(100), 0, 4f)));
        call(cb -> NineSDK.health().postSport(params, cb));

        TrainAllRecordActivity history = Robolectric.buildActivity(TrainAllRecordActivity.class).setup().get();
        RecordTotalView list = history.findViewById(R.id.recordtotal);
        waitFor(() -> list.getReAdapter().getData().size() == 2);
        // Filter opens the date sheet whole; a range of one day, picked on the calendar as its start
        // and its end, closes it, leaves the list whole again and holds that day's record
        View sheet = history.findViewById(R.id.calendarView_l);
        View page = history.findViewById(R.id.radiulayout);
        history.findViewById(R.id.rightGroup).performClick();
        // Tapping Filter must bring the sheet to state 3, fully opaque.
        waitFor(() -> HBottomSheetBehavior.from(sheet).getState() == 3);
        assertEquals(1f, sheet.getAlpha(), 0.001f);
        // The calendar tags each day as year-month-day without zero padding, so the 5th of the 3rd
        // month ends in -3-5.
        String day = recent.getYear() + "-" + recent.getMonthValue() + "-" + recent.getDayOfMonth();
        // Two clicks on the same day pick it as both the start and the end of the range.
        history.findViewById(R.id.calendarView).findViewWithTag(day).performClick();
        history.findViewById(R.id.calendarView).findViewWithTag(day).performClick();
        // Only the recent workout passes the filter, and the sheet moves to state 4 once the range
        // is chosen.
        waitFor(() -> list.getReAdapter().getData().size() == 1 && HBottomSheetBehavior.from(sheet).getState() == 4);
        // The page behind the sheet is back at full scale and opacity.
        assertEquals(1f, page.getScaleX(), 0.001f);
        assertEquals(1f, page.getAlpha(), 0.001f);
        RecordHisModel model = list.getReAdapter().getItem(0);
        assertEquals(2.5f, model.getDistance(), 0.001f);
        // The record's date string is the day in ISO form, as LocalDate prints it.
        assertEquals(recent.toString(), model.getCdate());

        // The map screen is given the history model that the list returned.
        RecordMapActivity map = Robolectric.buildActivity(RecordMapActivity.class,
                new Intent(app, RecordMapActivity.class).putExtra("record", model)).setup().get();
        assertEquals(UnitSetting.unitKm().formatKmValue(2.5f), ((TextView) map.findViewById(R.id.total_km_view)).getText().toString());
        // The value is 1 because the posted workout carried two location points.
        assertEquals(1, model.getHaslocations());
    }
}
