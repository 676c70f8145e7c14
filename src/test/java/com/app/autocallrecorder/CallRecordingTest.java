package com.app.autocallrecorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.app.autocallrecorder.activities.AddNoteActivity;
import com.app.autocallrecorder.activities.CallPlayerActivity;
import com.app.autocallrecorder.model.CallRecord;
import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.autocallrecorder.services.CallRecordService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the recorder end to end. Phone broadcasts go to the app's receivers, and the service they
 * ask for is then built and run by hand, because the runtime only records the start request.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {

    private Context app;
    private NotificationManager notifications;
    private ServiceController<CallRecordService> service;

    @Before
    public void setUp() {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * record() and runStartedService() keep only the latest service in this field, so only that
     * one is destroyed here. Tests that start several must destroy the earlier ones themselves.
     */
    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /**
     * Only ringing carries a number here; off-hook and idle pass null. Idling afterwards lets the
     * receivers, and anything they post, run before the next assertion.
     */
    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        Phone.idle();
    }

    private void dial(String number) {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        Phone.idle();
    }

    /** The phone runs the service that the receiver asked for. */
    private CallRecordService runStartedService() {
        // This is the intent the receiver passed to startService, so the service is started with
        // its extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CallRecordService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent once, with no flags and start id 1.
        service = Robolectric.buildService(CallRecordService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    private CallRecordService record(String number, String type) {
        Intent intent = new Intent(app, CallRecordService.class)
                .putExtra(OutgoingReceiver.numberKey, number).putExtra(OutgoingReceiver.callTypeKey, type);
        service = Robolectric.buildService(CallRecordService.class, intent).create().startCommand(0, 1);
        return service.get();
    }

    /**
     * listFiles gives null when the folder was never created, as when nothing was recorded, so
     * that case reads as no files.
     */
    private File[] recordings(String folder) {
        File[] files = new File(Prefs.getStringOrDefault(app, "PREF_RECORDING_PATH"), folder).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Notification 2 is the one shown while recording. It is polled in real time rather than by
     * idling the looper: up to 100 tries of 20 ms, about 2 s. Null is returned if it never
     * appears.
     */
    private Notification waitForRunningNotification() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(2) == null; i++) Thread.sleep(20);
        return shadowOf(notifications).getNotification(2);
    }

    @Test
    public void answeredCallIsRecordedAndTheFinishedCallNotified() throws Exception {
        // The contact is stored with spaces and a country code. It still matches the ringing
        // "+919810012345" because both end in the same ten digits, 9810012345.
        Phone.contacts().add("Asha Rao", "+91 98100 12345");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919810012345");
        assertEquals("Asha Rao +919810012345\nDelhi", ShadowToast.getTextOfLatestToast());

        // Off-hook carries no number, so the file is named after the number seen while ringing.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        runStartedService();
        File[] files = recordings(".Recordings_acr");
        assertEquals(1, files.length);
        // In the name, the number sits between TP3 and TP4 and the call type between TP4 and TP5.
        assertTrue(files[0].getName().contains("TP3+919810012345TP4" + OutgoingReceiver.INCOMING_TYPE + "TP5"));
        assertTrue(files[0].getName().endsWith(".3gpp"));
        assertNotNull(waitForRunningNotification());

        // Going idle only requests a stop. The controller-built service is then destroyed by hand.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(CallRecordService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        // Destroying replaces the running notification (2) with the finished-call one (1). Both of
        // its actions carry the recording's path under "key".
        assertNull(shadowOf(notifications).getNotification(2));
        Notification done = shadowOf(notifications).getNotification(1);
        assertEquals("New call recorded", shadowOf(done).getContentTitle().toString());
        assertEquals("Asha Rao +919810012345", shadowOf(done).getContentText().toString());
        assertEquals("Add note", done.actions[0].title.toString());
        Intent addNote = shadowOf(done.actions[0].actionIntent).getSavedIntent();
        assertEquals(AddNoteActivity.class.getName(), addNote.getComponent().getClassName());
        assertEquals(files[0].getPath(), addNote.getStringExtra("key"));
        assertEquals("Listen", done.actions[1].title.toString());
        Intent listen = shadowOf(done.actions[1].actionIntent).getSavedIntent();
        assertEquals(CallPlayerActivity.class.getName(), listen.getComponent().getClassName());
        assertEquals(files[0].getPath(), listen.getStringExtra("key"));
    }

    @Test
    public void dialledCallIsRecordedAsOutgoing() {
        // With default settings a dialled call shows no toast. Its number is kept for the
        // recording that starts at off-hook.
        dial("9845012345");
        assertNull(ShadowToast.getTextOfLatestToast());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        runStartedService();
        File[] files = recordings(".Recordings_acr");
        assertEquals(1, files.length);
        // The dialled number has no "+", and the type is the outgoing one.
        assertTrue(files[0].getName().contains("TP39845012345TP4" + OutgoingReceiver.OUTGOING_TYPE + "TP5"));
    }

    @Test
    public void callerToastsFollowTheirSwitches() {
        // With the incoming toast switched off, a ringing call shows nothing.
        Prefs.putBoolean(app, "PREF_SHOW_INCOMING_TOAST", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "9845012345");
        assertNull(ShadowToast.getTextOfLatestToast());

        Prefs.putBoolean(app, "PREF_SHOW_OUTGOING_TOAST", true);
        dial("9845012345");
        // The location line appears only when the number's series is known. 9999912345 has none,
        // so its toast is the number alone.
        assertEquals("9845012345\nKolkata", ShadowToast.getTextOfLatestToast());
        dial("9999912345");
        assertEquals("9999912345", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsRecordedWhenRecordingIsOff() {
        // With recording off, the service stops itself at once and creates no file.
        Prefs.putBoolean(app, "PREF_RECORD_CALLS", false);
        CallRecordService recorder = record("9810012345", OutgoingReceiver.INCOMING_TYPE);
        assertTrue(shadowOf(recorder).isStoppedBySelf());
        assertEquals(0, recordings(".Recordings_acr").length);
    }

    @Test
    public void selectedAndNonSelectedContactModesCompareTheLastTenDigits() {
        CallRecord chosen = new CallRecord();
        chosen.name = "Asha Rao";
        chosen.phoneNumber = "+91 98100 12345";
        ArrayList<CallRecord> list = new ArrayList<>();
        list.add(chosen);
        Prefs.saveRecords(app, "PREF_LIST_SELECTED", list);

        // Mode 1 records only listed numbers. 9845012345 is not listed, so the service stops
        // itself. 09810012345 ends in 9810012345, as does "+91 98100 12345" with spaces removed,
        // so it records.
        Prefs.putInt(app, "PREF_CONTACT_RECORD_ID", 1);
        assertTrue(shadowOf(record("9845012345", OutgoingReceiver.INCOMING_TYPE)).isStoppedBySelf());
        // Each service is destroyed before the next record() call replaces the field.
        service.destroy();
        assertFalse(shadowOf(record("09810012345", OutgoingReceiver.INCOMING_TYPE)).isStoppedBySelf());
        service.destroy();
        assertEquals(1, recordings(".Recordings_acr").length);

        // Mode 2 is the reverse: the listed number is skipped and any other records, which gives
        // the second file.
        Prefs.putInt(app, "PREF_CONTACT_RECORD_ID", 2);
        assertTrue(shadowOf(record("9810012345", OutgoingReceiver.INCOMING_TYPE)).isStoppedBySelf());
        service.destroy();
        assertFalse(shadowOf(record("9845012345", OutgoingReceiver.INCOMING_TYPE)).isStoppedBySelf());
        assertEquals(2, recordings(".Recordings_acr").length);
    }

    @Test
    public void folderAndSuffixFollowTheShowFileAndFormatSettings() {
        // With the file shown, recordings go to "Recordings_acr" without the leading dot, and
        // format 2 gives ".amr".
        Prefs.putBoolean(app, "PREF_SHOW_SOUND_FILE", true);
        Prefs.putInt(app, "PREF_AUDIO_FORMAT", 2);
        record("9810012345", OutgoingReceiver.INCOMING_TYPE);
        assertEquals(0, recordings(".Recordings_acr").length);
        File[] shown = recordings("Recordings_acr");
        assertEquals(1, shown.length);
        assertTrue(shown[0].getName().endsWith(".amr"));
        service.destroy();

        // Formats 1 and 0 are checked only to leave one ".mpg" and one ".3gpp" between them.
        Prefs.putInt(app, "PREF_AUDIO_FORMAT", 1);
        record("9810012345", OutgoingReceiver.INCOMING_TYPE);
        service.destroy();
        Prefs.putInt(app, "PREF_AUDIO_FORMAT", 0);
        record("9810012345", OutgoingReceiver.INCOMING_TYPE);
        int mpg = 0, gpp = 0;
        for (File file : recordings("Recordings_acr")) {
            if (file.getName().endsWith(".mpg")) mpg++;
            if (file.getName().endsWith(".3gpp")) gpp++;
        }
        assertEquals(1, mpg);
        assertEquals(1, gpp);
    }

    @Test
    public void stopButtonEndsTheRecording() throws Exception {
        CallRecordService recorder = record("9810012345", OutgoingReceiver.INCOMING_TYPE);
        assertNotNull(waitForRunningNotification());
        // Sending this broadcast while recording makes the service stop itself.
        app.sendBroadcast(new Intent("ACTION_STOP_RECORDING"));
        Phone.idle();
        assertTrue(shadowOf(recorder).isStoppedBySelf());
    }
}
