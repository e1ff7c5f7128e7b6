package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The about screen names the app, its version and build, and the year. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void theVersionAndCopyrightAreShown() throws Exception {
        Screens.start();
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();

        String name = screen.getString(R.string.app_name);
        assertEquals("Version V1.0.0(1)", ((TextView) screen.findViewById(R.id.versionname)).getText().toString());
        // The year is taken from the calendar at run time, so the expected text follows the
        // current year. The app name is read from resources, not written out.
        assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " " + name + ". All rights reserved.",
                ((TextView) screen.findViewById(R.id.copyright)).getText().toString());
    }
}
