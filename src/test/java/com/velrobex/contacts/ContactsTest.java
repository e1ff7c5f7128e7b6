/*
 * Checks that ContactsHelper turns contacts-provider queries into ContactsModel entries, and that
 * EditContactsView hands back only the numbers actually typed. PhoneBook is registered under the
 * contacts authority, so the helper's queries land on its two fixed cursors: first the contact
 * list, then one number query per contact, picked by the selection text. The second test fills the
 * form, adds a blank row, reads the numbers back and then resets the form.
 */
package com.velrobex.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.contacts.ui.EditContactsView;
import com.velrobex.contacts.utils.ContactsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Picking a phone contact for the watch (ContactsHelper over the contacts provider) and the
 * contact form's numbers (EditContactsView).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Two contacts: Ann with two numbers, Bob with none.
     */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any URI other than the contact list is treated as a phone-number query, and the
            // answer then depends only on the selection text.
            if (uri.equals(Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME,
                        Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{"11", "Ann", 1});
                c.addRow(new Object[]{"12", "Bob", 0});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER});
            // Only the exact inline selection for contact id 11 yields rows. Bob (12), and any
            // selection written in another form, such as with selection args, gets an empty
            // cursor.
            if ((Phone.CONTACT_ID + "=11").equals(selection)) {
                // The surrounding spaces let the first test show that numbers come back trimmed.
                c.addRow(new Object[]{" 138 0000 1111 "});
                c.addRow(new Object[]{"010-5555"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsComeWithTheirIdsAndJoinedNumbers() {
        // Registers PhoneBook for ContactsContract.AUTHORITY, so every resolver query under that
        // authority reaches it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        List<ContactsModel> contacts = new ContactsHelper(RuntimeEnvironment.getApplication()).getContactsList();

        assertEquals(2, contacts.size());
        // The string id "11" in the cursor is expected back as the number 11.
        assertEquals(11, contacts.get(0).getId());
        assertEquals("Ann", contacts.get(0).getPname());
        // Ann's two numbers are expected trimmed and joined by a comma with no space. Bob, whose
        // row reports no phone number, gets an empty string rather than null.
        assertEquals("138 0000 1111,010-5555", contacts.get(0).getPhones());
        assertEquals("", contacts.get(1).getPhones());
    }

    @Test
    public void contactFormGivesBackTheNumbersTypedAndStartsBlank() {
        EditContactsView form = new EditContactsView(RuntimeEnvironment.getApplication());
        form.setNumberList(new String[]{"1001", "1002"}, 1);
        // Adds a blank row, so the view holds three items while getNumbers still reports only the
        // two filled ones.
        form.getNumberView().creaNewEditItem();

        assertEquals(3, form.getNumberView().getItemCount());
        assertArrayEquals(new String[]{"1001", "1002"}, form.getNumbers());

        // After the reset the form is expected to hold a single empty row, no numbers and icon id
        // 0.
        form.initDefualt();
        assertEquals(1, form.getNumberView().getItemCount());
        assertEquals(0, form.getNumbers().length);
        assertEquals(0, form.getIconId());
    }
}
