/*
 * Taps the buttons in the child rows of the first page's list and checks what each tap leaves
 * behind. That is a copy of the bundled raw sound in a folder named after the app on external
 * storage, and one media store row with the type's flag set. It is also the system default of that
 * type pointing at that row, and a toast. The tests further check that a repeat tap reuses the
 * file and the row, and that only an OK result from the picker gives the contact the tone.
 */
package com.ringtonesound.loud.ringtone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ToneActionsTest {
    private MainActivity activity;
    private ExpandableListView list;

    @Before
    public void start() {
        activity = AppRun.start();
        list = AppRun.toneList(activity);
    }

    /** Opens the tone's row, taps one of its child row's buttons and lets the task finish. */
    private void tap(int group, int buttonId) {
        // Each tone has one child, so child 0 is the row that holds the buttons.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(group));
        View actions = AppRun.openTone(list, group);
        actions.findViewById(buttonId).performClick();
        // AppRun runs the task's background part at once, but its completion waits on the main
        // looper. The dialog therefore stays up until idle runs that completion.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Tone N lives at <external storage>/<app_name>/sound_N.mp3, so tone 3 is sound_3.mp3.
     */
    private File toneFile(int number) {
        return new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/sound_" + number + ".mp3");
    }

    /** The tone's one media row: its URI, title and the flag of the given column. */
    private Object[] mediaRow(File file, String flag) {
        // getContentUriForPath picks the internal or external audio table from the path.
        Uri media = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        try (Cursor c = activity.getContentResolver().query(media,
                new String[]{"_id", "title", flag}, "_data=?", new String[]{file.getAbsolutePath()}, null)) {
            // Each file must have exactly one row, so a duplicate insert on a repeat tap would
            // fail here.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return new Object[]{ContentUris.withAppendedId(media, c.getLong(0)), c.getString(1), c.getInt(2)};
        }
    }

    @Test
    public void eachButtonCopiesTheToneAndMakesItTheDefaultOfItsType() throws Exception {
        int[] buttons = {R.id.set_ringtone, R.id.set_notification, R.id.set_alarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] flags = {"is_ringtone", "is_notification", "is_alarm"};
        String[] toasts = {" is set as your ringtone", " is set as your notification sound", " is set as your alarm"};
        // Button i goes on tone i + 1, so ringtone, notification and alarm each use their own
        // file: sound_1, sound_2 and sound_3.
        for (int i = 0; i < 3; i++) {
            int tone = i + 1;
            tap(i, buttons[i]);

            // The raw resource id is read by reflection from the R.raw field sound_N, and the
            // saved file must equal that resource byte for byte.
            try (InputStream raw = activity.getResources().openRawResource(R.raw.class.getField("sound_" + tone).getInt(null))) {
                assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(toneFile(tone).toPath()));
            }
            Object[] row = mediaRow(toneFile(tone), flags[i]);
            assertEquals("Ringtone " + tone, row[1]);
            assertEquals(1, row[2]);
            assertEquals(row[0], RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
            assertEquals("Ringtone " + tone + toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRepeatReusesTheFileAndTheMediaRow() throws Exception {
        tap(2, R.id.set_ringtone);
        Uri first = (Uri) mediaRow(toneFile(3), "is_ringtone")[0];
        // The file now holds one byte; if the second tap copied the sound again, it would hold the
        // raw sound instead.
        Files.write(toneFile(3).toPath(), new byte[]{7});

        tap(2, R.id.set_ringtone);
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(toneFile(3).toPath()));
        // The same URI as before shows that no second media row was made and that the default
        // still points at this one.
        assertEquals(first, mediaRow(toneFile(3), "is_ringtone")[0]);
        assertEquals(first, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void contactButtonPicksAContactAndGivesItTheTone() {
        ShadowActivity screen = shadowOf(activity);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 42);

        // Group 1 is tone 2, so the pending URI checked below is tone 2's media row.
        tap(1, R.id.set_contact);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        assertEquals(1, pick.requestCode);
        assertEquals(mediaRow(toneFile(2), "is_ringtone")[0].toString(), AppConfig.pendingRingtoneUri);
        // receiveResult routes to MainActivity.onActivityResult. With RESULT_CANCELED and no data,
        // nothing may be written to the contact.
        screen.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(resolver.getUpdateStatements().stream().noneMatch(u -> u.getUri().equals(contact)));

        // The first picker has been answered, so a fresh tap opens another one.
        tap(1, R.id.set_contact);
        pick = screen.getNextStartedActivityForResult();
        assertNotNull(pick);
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        // Finds the update aimed at the picked contact; get() throws if none was made.
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().stream()
                .filter(u -> u.getUri().equals(contact)).findFirst().get();
        assertEquals(AppConfig.pendingRingtoneUri, update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }
}
