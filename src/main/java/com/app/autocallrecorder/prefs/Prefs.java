/*
 * Wraps SharedPreferences for the app. Typed getters and setters read and write one private file,
 * while record lists are turned into JSON with Gson and kept in a separate file for each key.
 * Every setter uses commit, so the write finishes on the calling thread before it returns.
 */
package com.app.autocallrecorder.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.autocallrecorder.model.CallRecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Prefs {
    /**
     * Name of the shared preferences file; record lists append their key to it to get a file of
     * their own.
     */
    private static final String FILE_NAME = "prefs_call_recorder";

    /**
     * With a null context this returns false whatever defValue is.
     */
    public static boolean getBoolean(Context context, String prefName, boolean defValue) {
        if (context == null) {
            return false;
        } else {
            SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return pref.getBoolean(prefName, defValue);
        }

    }


    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * The context must be non-null here and in the other accessors that have no null check.
     */
    public static int getInt(Context context, String prefName, int defValue) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pref.getInt(prefName, defValue);
    }


    public static void putInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static String getString(Context context, String prefName, String defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pref.getString(prefName, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * Returns "" for a null context but the recordings directory when the key is missing, so the
     * two cases can be told apart.
     */
    public static String getStringOrDefault(Context context, String key) {
        if (context == null) {
            return "";
        } else {
            SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            if (pref == null) return Utils.recordingsDir;
            return pref.getString(key, Utils.recordingsDir);
        }
    }

    public static void putStringDirect(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }




    /**
     * Save records to the SharedPreferences
     *
     * @param context context
     * @param key     Unique key
     * @param list    The record list
     */
    public static void saveRecords(final Context context, final String key, final ArrayList<CallRecord> list) {

        // Both the file name and the entry key come from key, so loadRecords must be called with
        // the same key to find the list.
        final SharedPreferences pref = context.getSharedPreferences(FILE_NAME + key, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = pref.edit();
        Gson gson = new Gson();
        // Gson writes the public fields name and phoneNumber but skips the transient selected
        // flag, so selection is not stored.
        String json = gson.toJson(list);
        prefsEditor.putString(key, json);
        prefsEditor.commit();
    }


    /**
     * Load the {@link ArrayList} of records from {@link SharedPreferences} that has
     * a unique key
     *
     * @param context The application context
     * @param key     The unique key used for saving the records to SharedPreferences
     * @return {@link ArrayList} of records or null if no records were saved
     */
    public static ArrayList<CallRecord> loadRecords(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME + key, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The TypeToken carries the generic element type, so Gson builds CallRecord objects rather
        // than maps; a missing entry gives a null string, and Gson returns null for it.
        return gson.fromJson(pref.getString(key, null), new TypeToken<ArrayList<CallRecord>>() {
        }.getType());
    }

}
