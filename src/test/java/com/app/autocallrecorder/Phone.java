package com.app.autocallrecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.prefs.Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone would hold for the tests (its contacts and its recordings), and a main looper that
 * runs until the app's background work has landed.
 */
public final class Phone {

    /**
     * Background tasks run where they are started, so each test sees their results in order, and
     * the recordings folder (the same path for the whole run) starts empty.
     */
    public static void setUp() {
        // AsyncTask work then finishes inside the call that starts it instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        delete(new File(Utils.recordingsDir));
    }

    /**
     * Deletes depth first, because a folder must be empty before it can be deleted. listFiles
     * gives null for a plain or missing file, which is then deleted directly. A failed delete is
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /**
     * Each round moves the paused main looper's clock on by 500 ms and runs what fell due. After
     * four rounds, work delayed by up to 2 s in total, and work posted by that work, has run.
     */
    public static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** A recording named the way CallRecordService names it, in the recording folder. */
    public static File recording(Context context, long time, String number, String type) throws IOException {
        // mkdirs is needed because setUp removes the recordings folder.
        File dir = new File(Prefs.getStringOrDefault(context, "PREF_RECORDING_PATH"), ".Recordings_acr");
        dir.mkdirs();
        // Time in ms sits between TP1 and TP2, the number between TP3 and TP4, and the call type
        // between TP4 and TP5. The file is empty.
        File file = new File(dir, "call-channel2-1-TP1" + time + "TP2TP3" + number + "TP4" + type + "TP5123.3gpp");
        file.createNewFile();
        return file;
    }

    public static Contacts contacts() {
        // Registering under the contacts authority makes the app's contact queries through the
        // resolver reach this provider.
        return Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The phone's contacts, answering the lookup by number and the list of phone numbers. */
    public static class Contacts extends ContentProvider {
        private final List<String[]> people = new ArrayList<>();

        public Contacts add(String name, String number) {
            people.add(new String[]{name, number});
            return this;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A lookup by number has "phone_lookup" as its first path segment and the number as
            // its last. Any other query lists every contact, with the number in "data1".
            if (uri.getPathSegments().get(0).equals("phone_lookup")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"display_name"});
                for (String[] person : people) {
                    if (lastTen(person[1]).equals(lastTen(uri.getLastPathSegment()))) cursor.addRow(new Object[]{person[0]});
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1"});
            for (String[] person : people) cursor.addRow(person);
            return cursor;
        }

        /**
         * Only spaces are removed. "+91 98100 12345" becomes "+919810012345" and then
         * "9810012345". Numbers of ten characters or fewer are compared whole.
         */
        private static String lastTen(String number) {
            number = number.replace(" ", "");
            return number.length() > 10 ? number.substring(number.length() - 10) : number;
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
}
