/*
 * Tests that unit and language choices persist and take effect. The unit test taps rows on one
 * UnitsActivity and reads the check marks from a second instance, which can only show a choice
 * that was stored. The language helper taps a row of LangListActivity and follows the HomeActivity
 * intent the list starts. It then opens the fourth bottom-bar tab and returns every text on the
 * window through HealthScreensTest.texts.
 */
package com.velrobex.watch.ui;

import static com.velrobex.watchapp.healthuikit.HealthScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrobex.watch.ui.language.LangListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubs.AppHost;

/** The units and the language the user picks stay picked and apply to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class SettingsTest {

    private static View row(UnitsActivity page, int group, int position) {
        // Rows are the direct children of the item_layout inside a group, so position counts from
        // the group's first row.
        return ((ViewGroup) page.findViewById(group).findViewById(R.id.item_layout)).getChildAt(position);
    }

    private static boolean checked(View row) {
        // A row counts as checked exactly when its check icon has a drawable.
        return ((ImageView) row.findViewById(R.id.check_icon)).getDrawable() != null;
    }

    @Test
    public void imperialAndFahrenheitStayPicked() {
        UnitsActivity page = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        row(page, R.id.gouplayout1, 1).performClick();
        row(page, R.id.gouplayout2, 1).performClick();

        // A fresh instance can only show what the first one saved, not its in-memory state.
        UnitsActivity again = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        // Picking row 1 must also clear row 0 of the same group.
        assertFalse(checked(row(again, R.id.gouplayout1, 0)));
        assertTrue(checked(row(again, R.id.gouplayout1, 1)));
        assertTrue(checked(row(again, R.id.gouplayout2, 1)));
    }

    /** Taps the row of the language list and shows the Me tab of the home it opens again. */
    private static List<String> homeAfterPicking(int row) {
        LangListActivity page = Robolectric.buildActivity(LangListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.lang_list);
        // The row view comes from the adapter because performItemClick needs a view; row is passed
        // as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(3).performClick();
        // Idling lets the tab switch run before the texts are collected.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(home.getWindow().getDecorView());
    }

    @Test
    public void chineseShowsHomeAndMeInChineseAndEnglishInEnglish() {
        assertTrue(homeAfterPicking(1).containsAll(Arrays.asList("首页", "我的", "未登录", "账号")));
        // Running English after Chinese shows that the switch works in both directions within one
        // run.
        assertTrue(homeAfterPicking(2).containsAll(Arrays.asList("Home", "Me", "Not logged in", "Account")));
    }
}
