/*
 * Runs one piece of work off the UI thread by forwarding an AsyncTask's three stages to a
 * Callback. onPreExecute runs on the UI thread, doWork runs on a worker thread with the stored
 * Context and the execute arguments, and onResult gets doWork's return value back on the UI
 * thread.
 */
package com.app.autocallrecorder.prefs;

import android.content.Context;
import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<String, Void, String> {

    private Context mContext;

    public interface Callback {
        void onPreExecute();
        String doWork(Context context, String... strings);
        void onResult(String value);
    }

    private Callback callback;


    public BackgroundTask(Context context, Callback callback) {
        this.callback = callback;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        return runInBackground(strings);
    }

    /**
     * Kept apart from doInBackground so a subclass can override the work and still keep the
     * callback wiring.
     */
    protected String runInBackground(String... strings) {
        return callback.doWork(mContext, strings);
    }

    @Override
    protected void onPostExecute(final String value) {
        deliverResult(value);
    }

    /**
     * Delivers the result to the callback on the UI thread
     * @param result the result of the background work
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        callback.onResult(result);
    }
}
