package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.util.Locale;

import stubs.AppHost;

/** J69 and J70: the units and the language the user picks stay picked and apply to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class SettingsTest {

    private static View row(UnitsActivity page, int group, int position) {
        return ((ViewGroup) page.findViewById(group).findViewById(R.id.item_layout)).getChildAt(position);
    }

    private static boolean checked(View row) {
        return ((ImageView) row.findViewById(R.id.check_icon)).getDrawable() != null;
    }

    @Test
    public void imperialAndFahrenheitStayPicked() {
        UnitsActivity page = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        row(page, R.id.gouplayout1, 1).performClick();
        row(page, R.id.gouplayout2, 1).performClick();

        UnitsActivity again = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        assertFalse(checked(row(again, R.id.gouplayout1, 0)));
        assertTrue(checked(row(again, R.id.gouplayout1, 1)));
        assertTrue(checked(row(again, R.id.gouplayout2, 1)));
    }

    @Test
    public void chineseOpensHomeAgainInChinese() {
        LangListActivity page = Robolectric.buildActivity(LangListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.lang_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(Locale.CHINA, home.getResources().getConfiguration().getLocales().get(0));
    }
}
