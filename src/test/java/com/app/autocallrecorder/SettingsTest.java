package com.app.autocallrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.activities.SelectFolderActivity;
import com.app.autocallrecorder.activities.SelectedContactActivity;
import com.app.autocallrecorder.activities.SetPassRecoveryActivity;
import com.app.autocallrecorder.activities.SettingsActivity;
import com.app.autocallrecorder.model.CallRecord;
import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.prefs.Utils;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.mtool.acr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test reaches the settings screen through the home screen's menu, as a user would, and
 * checks saved values both in Prefs and by opening the screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context app;
    private ActivityController<SettingsActivity> settings;
    /**
     * Every settings screen built is kept here so tearDown can destroy it, including the first one
     * in tests that open settings twice.
     */
    private final ArrayList<ActivityController<SettingsActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
        Prefs.putBoolean(app, "IS_FILE_MOVED", true);
        // Tests run with the network country set to India; callerToastRowsHideOutsideIndia sets
        // another country to see the caller-toast rows hidden.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
    }

    /** Each settings screen is closed, so it hears no folder choice of a later test. */
    @After
    public void tearDown() {
        for (ActivityController<SettingsActivity> screen : opened) screen.pause().stop().destroy();
    }

    /** Settings as the user opens them: the home screen's menu item. */
    private SettingsActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.idle();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Fails here if the menu item ever starts a screen other than settings.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent the home screen sent is passed on, so settings gets any extras it would on a
        // phone.
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        // Only the latest screen stays in settings, which is what the tests that pause and resume
        // it use.
        opened.add(settings);
        Phone.idle();
        return settings.get();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each started screen can be
     * followed only once.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        Phone.idle();
        return next;
    }

    /**
     * A view of that id that is not a CompoundButton throws ClassCastException here.
     */
    private static CompoundButton button(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Phone.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesSpinnersAndDurationPersist() {
        SettingsActivity screen = openSettings();
        click(screen, R.id.sw_callrecord);
        click(screen, R.id.sw_shownotification);
        click(screen, R.id.sw_volume);
        click(screen, R.id.sw_outgoing);
        click(screen, R.id.sw_incoming);
        ((Spinner) screen.findViewById(R.id.sp_audio_source)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sp_audio_format)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.sp_call_delete)).setSelection(6);
        // Spinner selection listeners run on layout rather than inside setSelection, so the looper
        // must idle before the prefs are read.
        Phone.idle();
        // No limit is on by default, so this click turns it off and enables the duration bar.
        click(screen, R.id.sw_no_call_limit);
        SeekBar bar = screen.findViewById(R.id.sb_max_value);
        bar.setProgress(45);
        // setProgress from code never calls onStopTrackingTouch, so it is called here as when the
        // finger is lifted.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        // Each default is the opposite of the expected value, so a key that was never written
        // fails the assertion (for example 4 where 6 is expected).
        assertFalse(Prefs.getBoolean(app, "PREF_RECORD_CALLS", true));
        assertFalse(Prefs.getBoolean(app, "PREF_NOTIFICATION", true));
        assertFalse(Prefs.getBoolean(app, "PREF_INCREASE_CALL_VOLUME", true));
        assertTrue(Prefs.getBoolean(app, "PREF_SHOW_OUTGOING_TOAST", false));
        assertFalse(Prefs.getBoolean(app, "PREF_SHOW_INCOMING_TOAST", true));
        assertFalse(Prefs.getBoolean(app, "PREF_NO_CALL_LIMIT", true));
        assertEquals(1, Prefs.getInt(app, "PREF_AUDIO_SOURCE", 0));
        assertEquals(2, Prefs.getInt(app, "PREF_AUDIO_FORMAT", 0));
        assertEquals(6, Prefs.getInt(app, "PREF_RECORD_DELETE", 4));
        assertEquals(45, Prefs.getInt(app, "PREF_RECORD_DURATION", 30));

        // A new screen reads everything back from Prefs, so these checks do not pass merely
        // because the old views kept their state.
        SettingsActivity again = openSettings();
        assertFalse(button(again, R.id.sw_callrecord).isChecked());
        assertTrue(button(again, R.id.sw_outgoing).isChecked());
        assertEquals(2, ((Spinner) again.findViewById(R.id.sp_audio_format)).getSelectedItemPosition());
        // The label is the bar value plus "mins": 45 gives "45 mins", and 1 gives "1 min".
        assertEquals("45 mins", text(again, R.id.tv_record_durcation));
        assertTrue(again.findViewById(R.id.sb_max_value).isEnabled());
    }

    @Test
    public void durationBarFollowsTheNoLimitSwitchAndKeepsOneMinute() {
        SettingsActivity screen = openSettings();
        SeekBar bar = screen.findViewById(R.id.sb_max_value);
        // Disabled because no limit is on by default.
        assertFalse(bar.isEnabled());
        click(screen, R.id.sw_no_call_limit);
        assertTrue(bar.isEnabled());
        bar.setProgress(0);
        // A value of 0 is not kept; the bar holds at least one minute.
        assertEquals(1, bar.getProgress());
        assertEquals("1 min", text(screen, R.id.tv_record_durcation));
        click(screen, R.id.sw_no_call_limit);
        assertFalse(bar.isEnabled());
    }

    @Test
    public void callerToastRowsHideOutsideIndia() {
        // Set before the screen is opened, since visibility is checked right after it is created.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        SettingsActivity screen = openSettings();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_incoming).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_outgoing).getVisibility());
    }

    @Test
    public void contactModeRadiosStayExclusive() {
        SettingsActivity screen = openSettings();
        assertTrue(button(screen, R.id.rbtn_record_all).isChecked());
        click(screen, R.id.rbtn_record_selected);
        // Record all is 0, selected contacts 1, non-selected contacts 2.
        assertEquals(1, Prefs.getInt(app, "PREF_CONTACT_RECORD_ID", 0));
        assertFalse(button(screen, R.id.rbtn_record_all).isChecked());
        assertEquals(app.getString(R.string.selected_recording), text(screen, R.id.tv_recording_desc));
        click(screen, R.id.rbtn_record_non_selected);
        assertEquals(2, Prefs.getInt(app, "PREF_CONTACT_RECORD_ID", 0));
        assertFalse(button(screen, R.id.rbtn_record_selected).isChecked());
        SettingsActivity again = openSettings();
        assertTrue(button(again, R.id.rbtn_record_non_selected).isChecked());
        assertFalse(button(again, R.id.rbtn_record_all).isChecked());
        click(again, R.id.rbtn_record_all);
        // The default 2 means this passes only if 0 was actually written.
        assertEquals(0, Prefs.getInt(app, "PREF_CONTACT_RECORD_ID", 2));
        assertFalse(button(again, R.id.rbtn_record_non_selected).isChecked());
    }

    @Test
    public void choosingAnotherFolderMovesTheRecordings() throws Exception {
        File first = Phone.recording(app, 1700000000000L, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        File calls = new File(Environment.getExternalStorageDirectory(), "Calls");
        // The folder must exist before the chooser opens, or it has no row to click.
        calls.mkdirs();
        SettingsActivity screen = openSettings();

        click(screen, R.id.ll_recording_path);
        SelectFolderActivity chooser = follow(screen, SelectFolderActivity.class);
        ListView folders = chooser.findViewById(R.id.list);
        // Only rows that are laid out are searched; if none reads "Calls", nothing is clicked and
        // the header check below fails.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (((TextView) folders.getChildAt(i)).getText().toString().equals("Calls")) {
                folders.performItemClick(folders.getChildAt(i), i, i);
            }
        }
        Phone.idle();
        assertEquals(calls.getAbsolutePath(), text(chooser, R.id.tv_header));
        click(chooser, R.id.btn_save);
        assertTrue(chooser.isFinishing());

        assertEquals(calls.getAbsolutePath(), text(screen, R.id.tv_recording_path));
        assertEquals(calls.getAbsolutePath(), Prefs.getStringOrDefault(app, "PREF_RECORDING_PATH"));
        assertFalse(first.exists());
        // Recordings move into the hidden ".Recordings_acr" folder inside the chosen folder, and
        // the old file is gone.
        assertTrue(new File(calls, ".Recordings_acr/" + first.getName()).exists());

        // Where a rename fails, the recording is copied into the new, not yet existing file.
        File copy = new File(calls, first.getName());
        // Either way, the source must no longer exist afterwards.
        Utils.moveFile(new File(calls, ".Recordings_acr/" + first.getName()), copy);
        assertTrue(copy.exists());
        assertFalse(new File(calls, ".Recordings_acr/" + first.getName()).exists());
    }

    /**
     * This sends the broadcast the folder chooser would, skipping that screen;
     * LocalBroadcastManager delivers it on the main looper, so the looper idles.
     */
    private void choose(String path) {
        android.support.v4.content.LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("ACTION_SELECT_PATH").putExtra("path", path));
        Phone.idle();
    }

    @Test
    public void aFolderThatCannotBeWrittenIsRefused() {
        SettingsActivity screen = openSettings();
        String before = Prefs.getStringOrDefault(app, "PREF_RECORDING_PATH");
        // This folder was never created, so it cannot be written; both the saved path and the
        // label stay as they were.
        choose(new File(Environment.getExternalStorageDirectory(), "missing/folder").getAbsolutePath());
        assertEquals(before, Prefs.getStringOrDefault(app, "PREF_RECORDING_PATH"));
        assertEquals(before, text(screen, R.id.tv_recording_path));
    }

    @Test
    public void aHiddenFolderTurnsShowSoundFileOff() throws Exception {
        Prefs.putBoolean(app, "PREF_SHOW_SOUND_FILE", true);
        File recording = Phone.recording(app, 1700000000000L, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        // This puts the recording in the unhidden "Recordings_acr" folder, where it lives while
        // show sound file is on.
        recording.getParentFile().renameTo(new File(recording.getParentFile().getParentFile(), "Recordings_acr"));
        // The leading dot makes the folder hidden, so show sound file is turned off, locked, and
        // the recordings go to ".Recordings_acr".
        File hidden = new File(Environment.getExternalStorageDirectory(), ".secret");
        hidden.mkdirs();
        SettingsActivity screen = openSettings();
        assertTrue(button(screen, R.id.sw_show_sound_file).isChecked());
        choose(hidden.getAbsolutePath());
        assertFalse(button(screen, R.id.sw_show_sound_file).isChecked());
        assertFalse(button(screen, R.id.sw_show_sound_file).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_hidden_file).getVisibility());
        assertFalse(Prefs.getBoolean(app, "PREF_SHOW_SOUND_FILE", true));
        assertTrue(new File(hidden, ".Recordings_acr/" + recording.getName()).exists());
    }

    @Test
    public void showSoundFileRenamesTheFolder() throws Exception {
        File recording = Phone.recording(app, 1700000000000L, "9810012345", OutgoingReceiver.INCOMING_TYPE);
        File path = new File(Prefs.getStringOrDefault(app, "PREF_RECORDING_PATH"));
        SettingsActivity screen = openSettings();
        // Turning the switch on renames ".Recordings_acr" to "Recordings_acr"; turning it off
        // renames it back, so the original file exists again.
        click(screen, R.id.sw_show_sound_file);
        assertFalse(recording.exists());
        assertTrue(new File(path, "Recordings_acr/" + recording.getName()).exists());
        click(screen, R.id.sw_show_sound_file);
        assertTrue(recording.exists());
    }

    @Test
    public void contactsForSelectiveRecordingAreChosen() {
        // The first number is stored with a country code and spaces, yet the saved "9810012345"
        // still marks row 0 as selected.
        Phone.contacts().add("Asha Rao", "+91 98100 12345").add("Ravi Kumar", "9845012345").add("Office", "7042012345");
        CallRecord earlier = new CallRecord();
        earlier.name = "Asha Rao";
        earlier.phoneNumber = "9810012345";
        ArrayList<CallRecord> saved = new ArrayList<>();
        saved.add(earlier);
        Prefs.saveRecords(app, "PREF_LIST_SELECTED", saved);
        SettingsActivity screen = openSettings();

        click(screen, R.id.ll_record_selected);
        SelectedContactActivity chooser = follow(screen, SelectedContactActivity.class);
        ListView list = chooser.findViewById(R.id.list);
        // All three contacts are listed, not only the saved one.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.row_selector).getVisibility());
        assertEquals("1 Contacts Selected", text(chooser, R.id.tv_header));
        // Row 2 is the third contact added; its number is stored after the earlier pick.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("2 Contacts Selected", text(chooser, R.id.tv_header));
        click(chooser, R.id.btn_save);
        assertTrue(chooser.isFinishing());

        ArrayList<CallRecord> chosen = Prefs.loadRecords(app, "PREF_LIST_SELECTED");
        assertEquals(2, chosen.size());
        assertEquals("7042012345", chosen.get(1).phoneNumber);
        assertTrue(new HashSet<>(chosen).contains(earlier));
        // The count label is refreshed on resume, as on returning from the chooser.
        settings.pause().resume();
        assertEquals("2 Contacts Selected", text(screen, R.id.tv_selected));
    }

    /**
     * Each character taps the keypad button with that exact label; a missing label leaves key null
     * and throws.
     */
    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            key(activity.findViewById(android.R.id.content), String.valueOf(digit)).performClick();
        }
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label, or null if
     * there is none.
     */
    private static Button key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) return (Button) child;
            if (child instanceof ViewGroup && key((ViewGroup) child, label) != null) return key((ViewGroup) child, label);
        }
        return null;
    }

    private static void next(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_next, 0);
    }

    @Test
    public void pinIsTypedTwiceThenRecoveryIsSetUp() {
        SettingsActivity screen = openSettings();
        click(screen, R.id.btn_change_password);
        ChangePasswordActivity pin = follow(screen, ChangePasswordActivity.class);
        EditText field = pin.findViewById(R.id.etv_pin);

        // Empty input is refused; "12" is too short; adding "34" gives 1234, which clears the
        // field and asks for confirmation.
        next(pin);
        assertEquals(app.getString(R.string.please_enter_pin), field.getError().toString());
        type(pin, "12");
        next(pin);
        assertEquals(app.getString(R.string.password_minimum_characters), field.getError().toString());
        type(pin, "34");
        next(pin);
        assertEquals("Confirm PIN", text(pin, R.id.tv_msg));
        assertEquals("", field.getText().toString());
        type(pin, "1235");
        next(pin);
        assertEquals(app.getString(R.string.password_not_matched), field.getError().toString());
        // After the mismatch the field holds "1235"; back removes the "5", so the "4" that follows
        // makes it match.
        pin.onClickKeyPadButtonBack(null);
        type(pin, "4");
        next(pin);
        assertEquals("1234", Prefs.getString(app, "PREF_SAVE_PASSWORD", ""));
        assertTrue(pin.isFinishing());

        SetPassRecoveryActivity recovery = follow(pin, SetPassRecoveryActivity.class);
        EditText email = recovery.findViewById(R.id.et_text);
        // An empty address is refused and the screen stays open.
        click(recovery, R.id.btn_save);
        assertEquals(app.getString(R.string.enter_email), email.getError().toString());
        assertFalse(recovery.isFinishing());
        email.setText("me@example.org");
        click(recovery, R.id.btn_save);
        assertTrue(Prefs.getBoolean(app, "PREF_PASSWORD_RECOVERY_ENABLE", false));
        assertTrue(recovery.isFinishing());

        settings.pause().resume();
        assertTrue(button(screen, R.id.sw_password).isChecked());
        // Setting the PIN through this flow shows no upgrade dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void clearKeyStartsThePinOver() {
        SettingsActivity screen = openSettings();
        click(screen, R.id.btn_change_password);
        ChangePasswordActivity pin = follow(screen, ChangePasswordActivity.class);
        type(pin, "1234");
        next(pin);
        type(pin, "99");
        key(pin.findViewById(android.R.id.content), "Clear").performClick();
        assertEquals("Enter PIN", text(pin, R.id.tv_msg));
        type(pin, "5678");
        next(pin);
        type(pin, "5678");
        next(pin);
        assertEquals("5678", Prefs.getString(app, "PREF_SAVE_PASSWORD", ""));
    }

    @Test
    public void premiumSwitchesOfferTheUpgradeAndStayOff() {
        SettingsActivity screen = openSettings();
        // On these switches a click leaves them off and offers an upgrade instead of changing the
        // setting.
        for (int id : new int[]{R.id.sw_password, R.id.sw_stealth}) {
            click(screen, id);
            assertFalse(button(screen, id).isChecked());
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.upgrade_msg), shadowOf(offer).getMessage().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Phone.idle();
            // The positive button must start a view intent for the paid package.
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().contains("com.mtool.acr.pro"));
        }
        // Neither premium setting may be written by the refused clicks.
        assertFalse(Prefs.getBoolean(app, "STEALTH_NOTIFICATION", false));
        assertEquals("", Prefs.getString(app, "PREF_SAVE_PASSWORD", ""));

        click(screen, R.id.btn_upgrade_now);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("com.mtool.acr.pro"));
        // Exactly one screen was started, because the previous call consumed the intent.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
