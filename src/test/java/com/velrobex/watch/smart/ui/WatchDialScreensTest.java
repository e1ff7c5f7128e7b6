package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.ConnectedWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.DialDetailsActivity;
import com.velrobex.watch.smart.ui.dial.DialManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.watch.StandInWatch;

/** The dial market and the watch's dials, through their screens, against the stand-in backend and watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchDialScreensTest {

    @After
    public void tearDown() {
        ConnectedWatch.release();
    }

    @Test
    public void aMarketDialPickedOnTheMarketIsDownloadedAndInstalledOnTheWatch() throws Exception {
        ConnectedWatch.logIn();
        ConnectedWatch.router();
        StandInWatch watch = ConnectedWatch.connected();
        DialManageActivity manage = Robolectric.buildActivity(DialManageActivity.class).setup().get();
        waitFor(() -> firstMarketDial(manage) != null && firstMarketDial(manage).getChildCount() > 0);
        firstMarketDial(manage).getChildAt(0).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialDetailsActivity.class.getName(), next.getComponent().getClassName());
        DialDetailsActivity details = Robolectric.buildActivity(DialDetailsActivity.class, next).setup().get();
        Button apply = details.findViewById(R.id.apply_btn);
        waitFor(() -> apply.getText().toString().equals(details.getString(R.string.dial_install_free)));
        apply.performClick();
        waitFor(() -> apply.getText().toString().equals(details.getString(R.string.dial_installed_t)));

        assertFalse(apply.isEnabled());
        assertTrue(watch.dials.contains(1001));
        // both files of the dial, as the backend serves them
        assertEquals(2, watch.files.size());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/backend/files/dials/bg_1001.lzma")),
                watch.files.get(0)[1]));
    }

    @Test
    public void myDialsAreSwitchedOnTheWatchAndDeletedFromIt() throws Exception {
        ConnectedWatch.logIn();
        StandInWatch watch = ConnectedWatch.connected();
        watch.dials.add(1001);
        watch.dials.add(1002);
        DialManageActivity manage = Robolectric.buildActivity(DialManageActivity.class).setup().get();
        RecyclerView mine = manage.findViewById(R.id.my_dial_list);
        // the head row, then the watch's dials
        waitFor(() -> mine.getChildCount() == 3);
        mine.getChildAt(2).performClick();
        waitFor(() -> watch.dialId == 1002);
        assertEquals(1002, watch.dialId);

        manage.findViewById(R.id.m_mg).performClick();
        waitFor(() -> mine.getChildAt(1).findViewById(R.id.del_icon).isShown());
        mine.getChildAt(1).findViewById(R.id.del_icon).performClick();
        waitFor(() -> mine.getChildCount() == 2);
        assertFalse(watch.dials.contains(1001));
        assertTrue(watch.dials.contains(1002));
    }

    private static RecyclerView firstMarketDial(DialManageActivity manage) {
        android.view.View market = manage.findViewById(R.id.market_listview);
        return market == null ? null : market.findViewById(R.id.horiview);
    }
}
