package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.ConnectedWatch.tap;
import static com.velrobex.watch.smart.ui.ConnectedWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.bind.BindParams;
import com.velrobex.contacts.ContactsTest;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.contacts.ContactsActivity;
import com.velrobex.watch.smart.contacts.ContactsCache;
import com.velrobex.watch.smart.contacts.ContactsListActivity;
import com.velrobex.watch.smart.ui.bond.BondWearActivity;
import com.velrobex.watch.smart.ui.bond.UnBondWearAcitivty;
import com.velrobex.watch.smart.ui.dial.W3DailListActivity;
import com.velrobex.watch.widgets.dialog.VersionDialog;
import com.velrobex.watch.smart.ui.scan.LastDeviceActivity;
import com.velrobex.watch.smart.ui.scan.ScanDeviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubs.watch.StandInWatch;

/** Finding, binding and unbinding the watch, and the lists the watch keeps, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkScreensTest {

    @After
    public void tearDown() {
        ConnectedWatch.release();
    }

    @Test
    public void aWatchFoundByTheScanIsBoundOnceConfirmedOnTheWatch() throws Exception {
        // The watch is only advertised here, not connected, so the scan has something to find.
        StandInWatch watch = ConnectedWatch.inRange();
        watch.advertise();
        ScanDeviceActivity scan = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
        RecyclerView list = scan.findViewById(R.id.scan_list);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();

        // Tapping the row starts the bond screen, and its intent is passed into the built screen
        // so its extras arrive.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(BondWearActivity.class.getName(), next.getComponent().getClassName());
        BondWearActivity bond = Robolectric.buildActivity(BondWearActivity.class, next).setup().get();
        // Binding has ended once the screen finishes itself.
        waitFor(bond::isFinishing);
        assertTrue(WearManager.wz().isConnected());
        assertNotNull(watch.bondedPhone);
    }

    @Test
    public void aRecentWatchPickedOnTheListIsSwitchedTo() throws Exception {
        // Binding through the backend below needs a signed-in account.
        ConnectedWatch.logIn();
        StandInWatch other = new StandInWatch("C1:22:33:44:55:98", "W5").attach();
        StandInWatch watch = ConnectedWatch.connected();
        // the other watch was bound to this account before
        BindParams bound = new BindParams();
        bound.setMac(other.address);
        bound.setDevicetype("14");
        bound.setDevicename(other.name);
        // Registers the other watch on the account and waits for the backend's reply, so the
        // recent list can show it.
        ConnectedWatch.<String>call(cb -> NineSDK.watch().bindDevice(bound, cb));
        LastDeviceActivity screen = Robolectric.buildActivity(LastDeviceActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.dev_listview);
        // the watch in use, the other one, the add button
        waitFor(() -> list.getChildCount() == 3);
        // Row 1 is the other watch.
        list.getChildAt(1).findViewById(R.id.last_itemview).performClick();
        // switch without syncing the history first
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        // Waits until the connected device is the other watch, not just until some watch is
        // connected.
        waitFor(() -> WearManager.wz().isConnected() && other.address.equals(WearManager.wz().getWearDevice().getAddress()));
        assertEquals(other.address, WearManager.wz().getWearDevice().getAddress());
        // After the switch, only one of the two watches holds the link.
        assertTrue(other.isConnected() && !watch.isConnected());
    }

    @Test
    public void unbindingLetsTheWatchGo() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        // Opening the screen starts the unbind, and the screen closes once that is done.
        UnBondWearAcitivty screen = Robolectric.buildActivity(UnBondWearAcitivty.class).setup().get();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(watch.bondedPhone);
    }

    @Test
    public void aPhoneContactPickedOnThePickerIsSentToTheWatch() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        // A fake phone book served at the contacts authority; the picker below lists its two
        // entries.
        Robolectric.setupContentProvider(ContactsTest.PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionContract.Group.CONTACTS);
        ContactsListActivity screen = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
        tap(screen.findViewById(R.id.add_icon));
        // The list screen starts the picker for a result, and that intent is reused to build the
        // picker.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
        RecyclerView phoneBook = picker.findViewById(R.id.contactview);
        waitFor(() -> phoneBook.getChildCount() == 2);
        tap(phoneBook.getChildAt(0));
        // Hands the picker's result back to the list screen by hand, because the two screens were
        // built separately.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        tap(screen.findViewById(R.id.sync_icon));
        // The cache's upload flag turns true once the sync finishes, and a fresh cache object is
        // read on each check.
        waitFor(() -> new ContactsCache(screen).getCache().isUpLoad());
        assertTrue(new ContactsCache(screen).getCache().isUpLoad());
        // What the watch stored under 020B: the first byte is checked as 1 with one contact
        // picked, and the text must contain the picked name.
        byte[] sent = watch.settings.get("020B");
        assertEquals(1, sent[0]);
        assertTrue(new String(sent, StandardCharsets.UTF_8).contains("Ann"));
        // the list still holds the contact it sent
        // the refresh layout holds its spinner, then the list
        RecyclerView rows = (RecyclerView) ((ViewGroup) screen.findViewById(R.id.list_contact)).getChildAt(1);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void aW3WatchSwitchesToTheBuiltInDialPicked() throws Exception {
        StandInWatch watch = ConnectedWatch.inRange();
        // Set before connecting, so the value is in place when the link is made.
        watch.did = 2;
        ConnectedWatch.connect(watch);
        W3DailListActivity screen = Robolectric.buildActivity(W3DailListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.w3_dial_list);
        // More than two rows must exist so that row 2 can be picked, and picking it should set the
        // watch's dial to 2.
        waitFor(() -> list.getChildCount() > 2);
        list.getChildAt(2).performClick();
        waitFor(() -> watch.dialId == 2);
        assertEquals(2, watch.dialId);
    }

    private static boolean received(StandInWatch watch, String id) {
        // Reads the received frames while holding the list's own lock.
        synchronized (watch.received) {
            return watch.received.stream().anyMatch(frame -> id.equals(frame[0]));
        }
    }

    @Test
    public void newFirmwareIsFoundDownloadedAndSentToTheWatch() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        AboutDeviceActivity about = Robolectric.buildActivity(AboutDeviceActivity.class).setup().get();
        // The update entry checks for a new version, and a VersionDialog appears when one is
        // found.
        about.findViewById(R.id.up_item).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionDialog);
        // The update screen is opened directly; it downloads the firmware, sends it and then
        // finishes.
        UpdateDeviceActivity update = Robolectric.buildActivity(UpdateDeviceActivity.class).setup().get();
        waitFor(update::isFinishing);
        assertTrue(update.isFinishing());
        // Both the 0426 and the 0427 frames must have reached the watch.
        assertTrue(received(watch, "0426") && received(watch, "0427"));
    }

    @Test
    public void theCameraRemoteOpensOnTheWatchAndCloses() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        // Granted before the screen opens, so it can start without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        XCameraActivity screen = Robolectric.buildActivity(XCameraActivity.class).setup().get();
        // Opening the camera screen alone must open the remote on the watch.
        waitFor(() -> watch.cameraOpen);
        assertTrue(watch.cameraOpen);
        // The press the watch sends with value 3 must close the screen.
        watch.cameraButton(3);
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
