package com.app.autocallrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.autocallrecorder.activities.AddNoteActivity;
import com.app.autocallrecorder.activities.CallPlayerActivity;
import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.activities.SearchActivity;
import com.app.autocallrecorder.activities.SplashScreenActivity;
import com.app.autocallrecorder.passwordrecovery.RecordedFragment;
import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.prefs.Utils;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.textdrawable.TextDrawable;
import com.mtool.acr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets the list lay out every row the tests touch, up to 15, as children. row()
 * finds nothing for a row that is not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RecordingsTest {

    private static final long DAY = 24L * 3600 * 1000;
    private Context app;
    /**
     * Fixed once per test, so every timestamp put in a file name is relative to the same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
        // Marks the first-run move of scattered recordings as done, so it runs only where a test
        // clears this flag.
        Prefs.putBoolean(app, "IS_FILE_MOVED", true);
    }

    private static MainActivity startMain() {
        // setup() takes the activity through create, start and resume. Idling then lets the
        // background list loading land.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.idle();
        return main;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.play_file_list);
    }

    private static View row(ListView list, int position) {
        // getChildAt counts laid-out rows only, so the adapter position is offset by the first
        // visible one. A row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int iconOf(TextView view) {
        // Index 0 is the left drawable. The resource it was made from shows which call-direction
        // icon is displayed.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** A long press that the list does not consume ends in a click on the same row. */
    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        Phone.idle();
        click(list, position);
    }

    private static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        Phone.idle();
    }

    @Test
    public void listShowsRecordingsNewestFirstWithTheirDetails() throws Exception {
        Phone.contacts().add("Asha Rao", "+91 98100 12345");
        Phone.recording(app, now - 3600_000, "+919810012345", OutgoingReceiver.INCOMING_TYPE);
        Phone.recording(app, now, "9999912345", OutgoingReceiver.OUTGOING_TYPE);
        // With a count of 1, only the newest row carries the "new" badge.
        Prefs.putInt(app, "PREF_NOTICICATION_COUNT", 1);

        MainActivity main = startMain();
        ListView list = list(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Total: 2 Recordings", text(main.findViewById(android.R.id.content), R.id.tv_recording_count));

        // No contact matches 9999912345, so the name is hidden and the default icon shown. The
        // older row's contact gets a letter drawable instead.
        View newest = row(list, 0);
        assertEquals("9999912345", text(newest, R.id.number));
        assertEquals(R.drawable.ic_communication_call_made, iconOf(newest.findViewById(R.id.number)));
        assertEquals(View.GONE, newest.findViewById(R.id.appname).getVisibility());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.appIconDefault).getVisibility());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_new).getVisibility());

        View older = row(list, 1);
        assertEquals("Asha Rao", text(older, R.id.appname));
        assertEquals("+919810012345", text(older, R.id.number));
        assertEquals(R.drawable.ic_communication_call_received, iconOf(older.findViewById(R.id.number)));
        // The location comes from the number's series, and the date and time from the timestamp in
        // the file name.
        assertEquals("Delhi", text(older, R.id.tv_location));
        assertEquals(Utils.formatDate(new Date(now - 3600_000)), text(older, R.id.datatime));
        assertEquals(Utils.formatTime("TP1" + (now - 3600_000) + "TP2"), text(older, R.id.time));
        assertTrue(((ImageView) older.findViewById(R.id.appicon)).getDrawable() instanceof TextDrawable);
        assertEquals(View.GONE, older.findViewById(R.id.appIconDefault).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.tv_new).getVisibility());
    }

    @Test
    public void adRowsSitBeforeThe5thAnd15thRecordingAndTheTotalLeavesThemOut() throws Exception {
        // Numbers run from 9810000010 to 9810000023, one minute apart, newest first.
        for (int i = 0; i < 14; i++) {
            Phone.recording(app, now - i * 60_000, "98100000" + (10 + i), OutgoingReceiver.INCOMING_TYPE);
        }
        MainActivity main = startMain();
        ListView list = list(main);
        // The 14 recordings plus one ad row give 15 items. The ad sits at position 4, before the
        // 5th recording. A 15th recording, which would take the second ad, does not exist, so
        // position 14 is the 14th recording.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals(1, list.getAdapter().getItemViewType(4));
        assertEquals(0, list.getAdapter().getItemViewType(3));
        assertEquals(0, list.getAdapter().getItemViewType(14));
        assertTrue(row(list, 4).findViewById(R.id.adsbanner).isShown());
        // The total counts recordings only and leaves the ad row out.
        assertEquals("Total: 14 Recordings", text(main.findViewById(android.R.id.content), R.id.tv_recording_count));
    }

    @Test
    public void pullToRefreshShowsANewRecording() throws Exception {
        Phone.recording(app, now - 60_000, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        MainActivity main = startMain();
        assertEquals(1, list(main).getAdapter().getCount());

        Phone.recording(app, now, "9845012345", OutgoingReceiver.OUTGOING_TYPE);
        // The fragment is the pull-to-refresh listener. Calling onRefresh rescans the folder
        // without a swipe.
        SwipeRefreshLayout.OnRefreshListener fragment = (RecordedFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.sample_content_fragment);
        fragment.onRefresh();
        Phone.idle();
        assertEquals(2, list(main).getAdapter().getCount());
        assertEquals("9845012345", text(row(list(main), 0), R.id.number));
    }

    @Test
    public void firstRunGathersScatteredRecordingsIntoTheFolder() throws Exception {
        // Cleared so the move runs. The scattered file sits in Music on external storage and
        // carries a recording's name.
        Prefs.putBoolean(app, "IS_FILE_MOVED", false);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File scattered = new File(music, "call-channel2-1-TP1" + now + "TP2TP39810012345TP4inTP5777.3gpp");
        scattered.createNewFile();

        MainActivity main = startMain();
        // The file is moved, not copied: it is gone from Music and present under the same name in
        // the folder.
        assertFalse(scattered.exists());
        File folder = new File(Prefs.getStringOrDefault(app, "PREF_RECORDING_PATH"), ".Recordings_acr");
        assertTrue(new File(folder, scattered.getName()).exists());
        assertEquals("9810012345", text(row(list(main), 0), R.id.number));
    }

    private ShadowActivity.IntentForResult request;

    private CallPlayerActivity openPlayer(MainActivity main, int position, File file) {
        click(list(main), position);
        // Kept so a test can hand the player's result back to the list.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CallPlayerActivity.class.getName(), request.intent.getComponent().getClassName());
        return play(request.intent, file);
    }

    private static CallPlayerActivity play(Intent intent, File file) {
        // The shadow player needs media info for a path before it can play it. Here the file is
        // 60000 ms long and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CallPlayerActivity player = Robolectric.buildActivity(CallPlayerActivity.class, intent).setup().get();
        Phone.idle();
        return player;
    }

    @Test
    public void playerPlaysCallsAndSharesARecording() throws Exception {
        // Granted so the call menu item starts ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Phone.contacts().add("Asha Rao", "9810012345");
        File file = Phone.recording(app, now, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Set below the maximum so that raising the music stream for playback can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        CallPlayerActivity player = openPlayer(startMain(), 0, file);
        assertEquals("Asha Rao\n(9810012345)", ((TextView) player.findViewById(R.id.appname)).getText().toString());
        assertEquals(Utils.formatDate(new Date(now)), ((TextView) player.findViewById(R.id.datatime)).getText().toString());
        // Playback started: the music stream is raised while the recording plays.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        shadowOf(player).clickMenuItem(R.id.menu_call);
        Intent call = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:9810012345"), call.getData());

        shadowOf(player).clickMenuItem(R.id.menu_share);
        // Sharing goes through a chooser wrapping ACTION_SEND_MULTIPLE, with the recording's file
        // Uri as the first stream.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(file), streams.get(0));

        // Opened with the path from a notification instead of from the list, the player shows the
        // same name and date.
        CallPlayerActivity listen = play(new Intent(app, CallPlayerActivity.class)
                .putExtra("key", file.getPath()).putExtra("from_noti", true), file);
        assertEquals("Asha Rao\n(9810012345)", ((TextView) listen.findViewById(R.id.appname)).getText().toString());
        assertEquals(Utils.formatDate(new Date(now)), ((TextView) listen.findViewById(R.id.datatime)).getText().toString());
    }

    @Test
    public void deletingInThePlayerRemovesTheFileAndTheRow() throws Exception {
        File keep = Phone.recording(app, now - 60_000, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        File gone = Phone.recording(app, now, "9845012345", OutgoingReceiver.INCOMING_TYPE);
        MainActivity main = startMain();
        CallPlayerActivity player = openPlayer(main, 0, gone);

        shadowOf(player).clickMenuItem(R.id.menu_delete);
        // The positive button confirms the delete, and the player then finishes with a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertTrue(player.isFinishing());
        // The list drops the row only once the player's result reaches it.
        shadowOf(main).receiveResult(request.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        Phone.idle();
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("9810012345", text(row(list(main), 0), R.id.number));
    }

    @Test
    public void noteIsAddedFromThePlayerAndFromTheNotification() throws Exception {
        File file = Phone.recording(app, now, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        CallPlayerActivity player = openPlayer(startMain(), 0, file);

        shadowOf(player).clickMenuItem(R.id.menu_edit);
        ShadowActivity.IntentForResult edit = shadowOf(player).getNextStartedActivityForResult();
        AddNoteActivity note = Robolectric.buildActivity(AddNoteActivity.class, edit.intent).setup().get();
        ((EditText) note.findViewById(R.id.et_text)).setText("Call back on Monday");
        note.findViewById(R.id.btn_save).performClick();
        assertTrue(note.isFinishing());
        // Notes are stored by the recording's file name, not by its path.
        assertEquals("Call back on Monday", Utils.readNote(file.getName()));

        // The player shows the new note and sets its own result, with type "note_update", for the
        // list.
        shadowOf(player).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(note).getResultIntent());
        assertEquals("Call back on Monday", ((TextView) player.findViewById(R.id.tv_note)).getText().toString());
        assertEquals("note_update", shadowOf(player).getResultIntent().getStringExtra("type"));

        // Opened from the notification, the note is saved the same way, and the splash screen is
        // started afterwards.
        Intent fromNotification = new Intent(app, AddNoteActivity.class).putExtra("key", file.getPath()).putExtra("from_noti", true);
        note = Robolectric.buildActivity(AddNoteActivity.class, fromNotification).setup().get();
        ((EditText) note.findViewById(R.id.et_text)).setText("Edited");
        note.findViewById(R.id.btn_save).performClick();
        assertEquals("Edited", Utils.readNote(file.getName()));
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressSelectsRowsThatAreThenDeleted() throws Exception {
        File first = Phone.recording(app, now, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        File second = Phone.recording(app, now - 60_000, "9845012345", OutgoingReceiver.INCOMING_TYPE);
        File third = Phone.recording(app, now - 120_000, "7042012345", OutgoingReceiver.INCOMING_TYPE);
        MainActivity main = startMain();
        ListView list = list(main);

        // The long press starts selection with row 0 selected. Later clicks toggle rows, here row
        // 2.
        longPress(list, 0);
        click(list, 2);
        assertTrue(row(list, 0).findViewById(R.id.row_selector).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.row_selector).isSelected());
        // Only the selected files are deleted, and the list keeps the unselected row.
        main.findViewById(R.id.delete_selected).performClick();
        Phone.idle();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertFalse(third.exists());
        assertEquals(1, list.getAdapter().getCount());

        longPress(list, 0);
        ((CheckBox) main.findViewById(R.id.select_all)).setChecked(true);
        main.findViewById(R.id.delete_selected).performClick();
        Phone.idle();
        assertFalse(second.exists());
    }

    @Test
    public void expiredRecordingsAreRemovedAfterThePrompt() throws Exception {
        File fresh = Phone.recording(app, now, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        // This file is 40 days old. On start a prompt offers to delete old recordings, and
        // confirming removes only this one.
        File old = Phone.recording(app, now - 40 * DAY, "9845012345", OutgoingReceiver.INCOMING_TYPE);
        MainActivity main = startMain();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.delete_old_Recording), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        assertEquals(1, list(main).getAdapter().getCount());

        // Search prompts again when an old recording matches, and the results show only what
        // remains.
        File oldMatch = Phone.recording(app, now - 40 * DAY, "9810099999", OutgoingReceiver.INCOMING_TYPE);
        SearchActivity search = search(main, "98100");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(oldMatch.exists());
        assertEquals(java.util.Arrays.asList("9810012345"), numbers(search));
    }

    @Test
    public void expiryCountsWholeDaysAcrossYears() {
        // 2 days is within 30 and 31 days is past it. 367 days, across a year, is still past it. A
        // limit of -1 never expires anything, and a null date is never old.
        assertFalse(Utils.isOlderThanDays(new Date(now - 2 * DAY), 30));
        assertTrue(Utils.isOlderThanDays(new Date(now - 31 * DAY), 30));
        assertTrue(Utils.isOlderThanDays(new Date(now - 367 * DAY), 30));
        assertFalse(Utils.isOlderThanDays(new Date(now - 367 * DAY), -1));
        assertFalse(Utils.isOlderThanDays(null, 30));
    }

    private static SearchActivity search(MainActivity main, String query) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Phone.idle();
        return search;
    }

    private static List<String> numbers(Activity activity) {
        List<String> numbers = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) numbers.add(text(row(list, i), R.id.number));
        return numbers;
    }

    @Test
    public void searchMatchesNumberNameOrNoteAndIsOfferedAgain() throws Exception {
        Phone.contacts().add("Asha Rao", "9810012345");
        Phone.recording(app, now, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        File plumber = Phone.recording(app, now - 60_000, "9999912345", OutgoingReceiver.INCOMING_TYPE);
        Utils.saveNote(plumber.getName(), "Pay the Plumber");
        // Five numbers, 7042000010 to 7042000014, so "704200" matches exactly these.
        for (int i = 0; i < 5; i++) {
            Phone.recording(app, now - (i + 2) * 60_000, "70420000" + (10 + i), OutgoingReceiver.OUTGOING_TYPE);
        }
        MainActivity main = startMain();

        // "plumber" matches only through the note, despite the different case. "ASHA" matches only
        // through the contact name.
        assertEquals(java.util.Arrays.asList("9999912345"), numbers(search(main, "plumber")));
        assertEquals(java.util.Arrays.asList("9810012345"), numbers(search(main, "ASHA")));
        assertEquals(5, numbers(search(main, "704200")).size());

        // Submitted queries are stored off the test thread, so this polls in real time: up to 50
        // tries of 20 ms. Of the three searches only "plumber" contains "plu", so one suggestion
        // is expected.
        Uri suggestions = Uri.parse("content://com.mtool.acr.MySuggestionProvider/search_suggest_query");
        int offered = 0;
        for (int i = 0; i < 50 && offered == 0; i++) {
            Thread.sleep(20);
            Cursor cursor = app.getContentResolver().query(suggestions, null, " ?", new String[]{"plu"}, null);
            offered = cursor.getCount();
            cursor.close();
        }
        assertEquals(1, offered);
    }

    @Test
    public void fileNamesCarryTimeNumberAndDirection() {
        // The time 1700000000000 ms between TP1 and TP2 parses back to the same Date.
        String name = "call-channel2-1-TP11700000000000TP2TP3+919810012345TP4" + OutgoingReceiver.OUTGOING_TYPE + "TP5991.amr";
        assertEquals("+919810012345", Utils.extractPhoneNumber(name));
        assertTrue(Utils.isOutgoing(name));
        assertFalse(Utils.isOutgoing(name.replace("TP4out", "TP4in")));
        assertEquals(new Date(1700000000000L), Utils.parseDate(name));
        // An empty number, or a name without the markers, gives UNKNOWN. A missing or non-numeric
        // time gives null.
        assertEquals(Utils.UNKNOWN, Utils.extractPhoneNumber("call-channel2-1-TP1TP2TP3TP4inTP5.amr"));
        assertEquals(Utils.UNKNOWN, Utils.extractPhoneNumber("voice.amr"));
        assertNull(Utils.parseDate("voice.amr"));
        assertNull(Utils.parseDate("TP1notadateTP2"));
    }

    @Test
    public void locationComesFromTheNumbersSeries() {
        // Element 1 of the parsed info is the location. Numbers with or without "+91" resolve the
        // same way. An unknown series, or a number too short, gives null.
        String data = Utils.readAsset(app, "data.txt");
        assertEquals("Delhi", Utils.parseRecordInfo(data, "+91 98100 12345".replace(" ", ""))[1]);
        assertEquals("Delhi", Utils.parseRecordInfo(data, "7042012345")[1]);
        assertEquals("Kolkata", Utils.parseRecordInfo(data, "9845012345")[1]);
        assertNull(Utils.parseRecordInfo(data, "9999912345"));
        assertNull(Utils.parseRecordInfo(data, "2212345678"));
        assertNull(Utils.parseRecordInfo(data, "98100"));
    }
}
