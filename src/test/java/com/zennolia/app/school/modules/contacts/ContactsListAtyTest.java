/*
 * Drives the contacts picker against a fake contacts provider registered under the
 * com.android.contacts authority. The provider answers a raw-contacts query with one id for each
 * entry of the static people table. It answers any other query with that person's name row and
 * phone row, taking the id from the URI's second path segment. contactsList creates a school,
 * fills the table, registers the provider, grants READ_CONTACTS and starts the activity, then
 * returns once its list holds one row. The tests then pick the row and confirm, or type into the
 * search box and check how the list narrows and grows back.
 */
package com.zennolia.app.school.modules.contacts;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A school's master adds colleagues from his phone's contacts (JsInterface.toAddSchoolMember opens the list). */
public class ContactsListAtyTest extends SchoolTestKit {
    /** The phone's contacts: raw contact ids, each with a name and a number. */
    public static class Contacts extends ContentProvider {
        /**
         * Shared by every provider instance Robolectric makes, and read directly by query, so it
         * must be filled before the provider is registered and the activity queries; row i holds
         * name then phone and answers to raw contact id i+1.
         */
        static String[][] people;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the exact path /raw_contacts is treated as the id listing; any other URI falls
            // to the per-person branch below.
            if (uri.getPath().equals("/raw_contacts")) {
                MatrixCursor ids = new MatrixCursor(new String[]{"_id"});
                for (int i = 0; i < people.length; i++) {
                    // Ids are 1-based, so a table of two people gives ids 1 and 2.
                    ids.addRow(new Object[]{i + 1});
                }
                return ids;
            }
            // For a URI whose second path segment is "2" this reads people[1]; a non-numeric
            // segment throws NumberFormatException and an id past the table throws
            // ArrayIndexOutOfBoundsException.
            String[] p = people[Integer.parseInt(uri.getPathSegments().get(1)) - 1];
            MatrixCursor data = new MatrixCursor(new String[]{"mimetype", "data1"});
            // The mime type column tells the reader which row is the display name and which the
            // phone, matching the order of the person's array.
            data.addRow(new Object[]{"vnd.android.cursor.item/name", p[0]});
            data.addRow(new Object[]{"vnd.android.cursor.item/phone_v2", p[1]});
            return data;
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

    /** The school the signed-in member creates, and its contacts list, the phone holding one contact. */
    private static ContactsListAty contactsList(String school, String name, String phone) throws Exception {
        createSchool(school);
        // Made a string because the intent extra is passed as text.
        String schoolId = "" + schoolIdOf(school);
        Contacts.people = new String[][]{{name, phone}};
        // Registered after the table is filled, so the activity's first query sees this one
        // contact.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Granted before the activity starts, since its contact query needs this permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsListAty list = start(ContactsListAty.class, intent(ContactsListAty.class, "school_id", schoolId));
        RecyclerView contacts = list.findViewById(R.id.recyclerView);
        // The adapter is set asynchronously, so its presence is checked before its count of one
        // row is awaited.
        waitUntil("contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1);
        return list;
    }

    @Test
    public void masterAddsAColleagueFromHisContacts() throws Exception {
        // The colleague signs up first; the second sign-up is the member who then creates the
        // school and adds him.
        UserEntity colleague = signUp();
        signUp();
        String phone = colleague.getLoginAccount();
        // The number is stored formatted, e.g. 13812345678 as "138 1234-5678", so the row
        // assertion below checks that the list shows it back as the plain account.
        ContactsListAty list = contactsList("文华学校", "李老师", phone.substring(0, 3) + " " + phone.substring(3, 7) + "-" + phone.substring(7));
        RecyclerView contacts = list.findViewById(R.id.recyclerView);
        assertEquals(phone, ((TextView) row(contacts, 0).findViewById(R.id.phone)).getText().toString());
        row(contacts, 0).performClick();
        click(list, R.id.btn_sure);
        // The activity finishing is what marks the add as done; only then is the toast checked.
        waitUntil("added", list::isFinishing);
        assertEquals("成员添加成功", ShadowToast.getTextOfLatestToast());

        // As the colleague, the school is looked up by name, which relies on the add having
        // reached the server.
        signIn(colleague);
        schoolIdOf("文华学校");
    }

    @Test
    public void contactWhoIsNotRegisteredIsNamedInTheAnswer() throws Exception {
        signUp();
        // A number no member signed up with.
        ContactsListAty list = contactsList("明德学校", "周未来", "13700000000");
        row(list.findViewById(R.id.recyclerView), 0).performClick();
        click(list, R.id.btn_sure);
        waitUntil("answer", () -> shown().contains("周未来还未注册"));
        // The not-registered answer leaves the picker open instead of finishing it.
        assertEquals(false, list.isFinishing());
    }

    @Test
    public void shorteningTheSearchWordShowsTheContactsItMatchesAgain() throws Exception {
        signUp();
        // Both names start with 李 and only the first also matches 李老.
        Contacts.people = new String[][]{{"李老师", "13700000001"}, {"李明", "13700000002"}};
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A fixed school id "1"; filtering needs no school of this member.
        ContactsListAty list = start(ContactsListAty.class, intent(ContactsListAty.class, "school_id", "1"));
        RecyclerView contacts = list.findViewById(R.id.recyclerView);
        waitUntil("contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 2);
        type(list, R.id.super_search_et, "李老");
        // Asserted straight after typing, with no wait, so the filter must apply at once.
        assertEquals(1, contacts.getAdapter().getItemCount());
        type(list, R.id.super_search_et, "李");
        // Shortening the word back to 李 must bring back the row the longer word hid.
        assertEquals(2, contacts.getAdapter().getItemCount());
    }
}
