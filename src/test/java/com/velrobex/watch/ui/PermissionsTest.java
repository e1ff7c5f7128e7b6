/*
 * Checks that PermissionActivity's list reflects which permission groups the application has been
 * granted. Two groups are granted through the Robolectric shadow before the activity is built, so
 * the screen sees them when it is created. The list is then measured and laid out so every row has
 * a view holder whose switch can be read.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.velrobex.watch.common.permission.PermissionContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** The permissions overview shows each group the app uses switched on only when it is granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class PermissionsTest {

    @Test
    public void grantedGroupsAreOnAndTheOthersOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionContract.Group.BLUETOOTH);
        shadowOf(app).grantPermissions(PermissionContract.Group.CONTACTS);
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.permission_list);
        // Without a measure and layout pass the RecyclerView creates no rows, and
        // findViewHolderForAdapterPosition returns null. The 2400 pixel height is meant to fit all
        // five rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);

        // One entry per adapter position, in the order the assertions name: bluetooth, photos,
        // storage, notifications, contacts.
        boolean[] on = new boolean[5];
        for (int i = 0; i < on.length; i++) {
            on[i] = ((SwitchButton) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.permis_swbtn)).isChecked();
        }
        assertTrue("bluetooth", on[0]);
        assertFalse("photos", on[1]);
        assertFalse("storage", on[2]);
        assertFalse("notifications", on[3]);
        assertTrue("contacts", on[4]);
    }
}
