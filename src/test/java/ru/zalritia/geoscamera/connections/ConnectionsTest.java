/*
 * Drives the connections gallery and the connection editor through their dialogs, menus and list
 * rows, then reads the saved connections back from the connections file. The gallery starts the
 * editor for a result, but the tests build the editor themselves, so save hands the editor's
 * result back to the gallery by hand. Dialogs appear only after the main looper runs, so idle is
 * called before each lookup. The Dropbox test links an account through the auth activity and waits
 * for the editor to show the account name.
 */
package ru.zalritia.geoscamera.connections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dropbox.sync.android.DbxAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.AesCrypto;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The connections gallery and editor, opened as the settings tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    /**
     * Runs the tasks queued on the main looper, which is where fragment transactions and dialog
     * shows take effect.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the dialog shown under tag and presses its OK button. */
    static void answer(FragmentActivity activity, String tag, String text) {
        // The dialog fragment is only added once the looper runs the show transaction, so the
        // lookup would find nothing before this.
        idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // A null text leaves the field as the dialog filled it, so OK confirms the value already
        // shown.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        }
        dialog.findViewById(R.id.button_positive).performClick();
        idle();
    }

    /**
     * Reads the connections file again, so assertions see what was written to storage rather than
     * objects in memory.
     */
    static ConnectionSettingsObject stored() {
        return ConnectionSettingsStorage.loadSettings(StorageDirs.getConnectionsFile());
    }

    /** Saves the viewer's connection and hands its result back to the gallery. */
    static void save(ConnectionsGalleryActivity gallery, ShadowActivity.IntentForResult started,
                     ConnectionViewerActivity viewer, boolean override) {
        shadowOf(viewer).clickMenuItem(R.id.menu_item_connection_save);
        // When the name clashes with another connection, the editor asks under the tag
        // verification_name, and override answers it with OK.
        if (override) {
            answer(viewer, "verification_name", null);
        }
        // The viewer was built apart from the gallery, so its result code and intent are delivered
        // to the gallery here, as onActivityResult would receive them.
        shadowOf(gallery).receiveResult(started.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
    }

    @Test
    public void newEmailConnectionIsStoredWithEncryptedPassword() throws Exception {
        ConnectionsGalleryActivity gallery = Robolectric.buildActivity(ConnectionsGalleryActivity.class).setup().get();
        shadowOf(gallery).clickMenuItem(R.id.menu_item_new_connection);
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        ConnectionViewerActivity viewer = Robolectric.buildActivity(ConnectionViewerActivity.class, started.intent).setup().get();
        idle();
        // With no connections stored, the editor proposes Connection 1 as the name.
        assertEquals("Connection 1", viewer.nameView.getText().toString());
        View email = viewer.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();

        email.findViewById(R.id.smtp_mail_server_layout).performClick();
        // Every field here opens its own dialog under the same tag, dialog_settings, and answer
        // types the value and presses OK.
        answer(viewer, "dialog_settings", "smtp.example.com");
        email.findViewById(R.id.user_name_layout).performClick();
        answer(viewer, "dialog_settings", "me@example.com");
        email.findViewById(R.id.password_layout).performClick();
        answer(viewer, "dialog_settings", "secret");
        // Reopened, the dialog shows the password itself, so OK keeps it as it is.
        email.findViewById(R.id.password_layout).performClick();
        answer(viewer, "dialog_settings", null);
        // One click turns SSL on, which the saved connection later reports as true.
        email.findViewById(R.id.ssl_layout).performClick();

        email.findViewById(R.id.email_to_layout).performClick();
        idle();
        Dialog dialog = ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("email_recipients")).getDialog();
        // The recipients list is the first child of the dialog's custom frame.
        ListView list = (ListView) ((FrameLayout) dialog.findViewById(R.id.custom)).getChildAt(0);
        View row = list.getAdapter().getView(0, null, list);
        ((EditText) row.findViewById(R.id.edit_text)).setText("a@example.com");
        // On the only row, the button adds a second, blank row. The final assertion relies on text
        // typed into rows built by getView reaching the adapter's data.
        row.findViewById(R.id.imBtn_add).performClick();
        ((EditText) list.getAdapter().getView(1, null, list).findViewById(R.id.edit_text)).setText("b@example.com");
        dialog.findViewById(R.id.button_positive).performClick();
        idle();

        save(gallery, started, viewer, false);

        EmailConnection saved = stored().getEmailConnections()[0];
        assertEquals("Connection 1", saved.getNameConnection());
        assertEquals("smtp.example.com", saved.getSmtpServer());
        assertEquals("me@example.com", saved.getUserName());
        assertEquals(true, saved.isSSL());
        assertArrayEquals(new String[]{"a@example.com", "b@example.com"}, saved.getRecipients());
        // The password is stored encrypted; decrypting it with the fragment's key gives back what
        // was typed.
        assertEquals("secret", AesCrypto.decrypt(EmailConnectionFragment.passwordKey(), saved.getPassword()));
        // After the result arrives, the gallery list shows the one saved connection.
        assertEquals(1, gallery.listView.getAdapter().getCount());
    }

    @Test
    public void deletingTheFirstOfTwoBlankRecipientsLeavesOneRow() {
        ConnectionsGalleryActivity gallery = Robolectric.buildActivity(ConnectionsGalleryActivity.class).setup().get();
        shadowOf(gallery).clickMenuItem(R.id.menu_item_new_connection);
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        ConnectionViewerActivity viewer = Robolectric.buildActivity(ConnectionViewerActivity.class, started.intent).setup().get();
        idle();
        viewer.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView()
                .findViewById(R.id.email_to_layout).performClick();
        idle();
        Dialog dialog = ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("email_recipients")).getDialog();
        ListView list = (ListView) ((FrameLayout) dialog.findViewById(R.id.custom)).getChildAt(0);
        // On a single row the button adds a row, giving 2. Pressed again on the first of the two
        // blank rows, it deletes that row, leaving 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imBtn_add).performClick();
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.imBtn_add).performClick();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void connectionRenamedOntoAnotherNameOverridesIt() {
        // Stores an email connection named Work and a cloud connection named Box, then renames
        // Work to Box in the editor.
        ConnectionSettingsObject settings = new ConnectionSettingsObject();
        EmailConnection work = new EmailConnection();
        work.setNameConnection("Work");
        settings.putConnection(work, null);
        CloudConnection box = new CloudConnection();
        box.setNameConnection("Box");
        settings.putConnection(box, null);
        settings.saveToFile();

        ConnectionsGalleryActivity gallery = Robolectric.buildActivity(ConnectionsGalleryActivity.class).setup().get();
        // Row 0 is taken to be Work, the email connection, as the casts of viewer.connection below
        // require.
        gallery.listView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        ConnectionViewerActivity viewer = Robolectric.buildActivity(ConnectionViewerActivity.class, started.intent).setup().get();
        idle();
        viewer.findViewById(R.id.layout_connection_name).performClick();
        answer(viewer, "dialog_settings", "Box");
        ((EmailConnection) viewer.connection).setUserName("me@example.com");
        ((EmailConnection) viewer.connection).setSmtpServer("smtp.example.com");
        ((EmailConnection) viewer.connection).setRecipients(new String[]{"a@example.com"});
        // Saving under the taken name Box asks for confirmation, and override confirms it.
        save(gallery, started, viewer, true);

        ConnectionSettingsObject after = stored();
        // The override replaces the cloud connection Box with the renamed email connection, and no
        // connection named Work is left.
        assertEquals(1, after.getEmailConnections().length);
        assertEquals("Box", after.getEmailConnections()[0].getNameConnection());
        assertEquals(0, after.getCloudConnections().length);
    }

    @Test
    public void checkedConnectionsAreDeletedFromTheActionBar() {
        ConnectionSettingsObject settings = new ConnectionSettingsObject();
        for (String name : new String[]{"One", "Two"}) {
            EmailConnection connection = new EmailConnection();
            connection.setNameConnection(name);
            settings.putConnection(connection, null);
        }
        settings.saveToFile();
        ConnectionsGalleryActivity gallery = Robolectric.buildActivity(ConnectionsGalleryActivity.class).setup().get();
        // Checking a row starts the gallery's action mode, which the delete item then acts on.
        gallery.listView.setItemChecked(1, true);
        assertNotNull(gallery.actionMode);
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_connection, 0);

        // Row 1 is Two, the connection deleted; One stays, and the action mode ends.
        assertEquals(1, stored().getEmailConnections().length);
        assertEquals("One", stored().getEmailConnections()[0].getNameConnection());
        assertEquals(null, gallery.actionMode);
    }

    @Test
    public void dropboxAccountIsLinkedFromTheCloudEditor() {
        // The linked account name is expected to come back as the value set here.
        System.setProperty("dropbox.user", "Field Team");
        // Spinners report a selection only when it changes, as on a device; the editor sets its
        // spinners from their own listeners.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            linkDropbox();
        } finally {
            // Cleared in finally so later tests in the same process get the default spinner
            // behaviour even when linking fails.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private void linkDropbox() {
        // Built without the gallery, so it gets an empty names list under the key the editor
        // reads.
        ConnectionViewerActivity viewer = Robolectric.buildActivity(ConnectionViewerActivity.class,
                new Intent().putStringArrayListExtra("key_connections_names_list", new java.util.ArrayList<String>()))
                .setup().get();
        // Selecting the second connection type swaps the email settings for the cloud settings
        // fragment.
        viewer.typeSpinner.setSelection(1);
        idle();
        CloudSettingsFragment cloud = (CloudSettingsFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        cloud.getView().findViewById(R.id.user_name_layout).performClick();
        ShadowActivity.IntentForResult link = shadowOf(viewer).getNextStartedActivityForResult();
        // Tapping the user name starts the Dropbox link for a result, with request code 101.
        assertEquals(101, link.requestCode);
        Activity auth = Robolectric.buildActivity(DbxAuthActivity.class, link.intent).setup().get();
        // The auth activity's own result code is passed back to the editor, with no data intent.
        shadowOf(viewer).receiveResult(link.intent, shadowOf(auth).getResultCode(), null);

        // The account name arrives after the result, so the loop idles the looper and waits up to
        // 50 rounds of 100 ms, 5 seconds in all, before the assertion.
        for (int i = 0; i < 50 && !"Field Team".equals(cloud.accountView.getText().toString()); i++) {
            idle();
            sleep(100);
        }
        assertEquals("Field Team", cloud.accountView.getText().toString());
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, so callers need not declare it.
            throw new RuntimeException(e);
        }
    }
}
