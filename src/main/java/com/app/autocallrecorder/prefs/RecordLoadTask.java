/*
 * Loads one record's details on a worker thread through RecordInfoLoader.load. It then binds the
 * filled CallData to its row view on the UI thread, but only if the view still exists and the
 * result is non-null.
 */
package com.app.autocallrecorder.prefs;

import android.os.AsyncTask;

import com.app.autocallrecorder.adapter.RecordAdapter;
import com.app.autocallrecorder.model.CallData;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * AsyncTask that loads the record information for a view.
 */
public class RecordLoadTask extends AsyncTask<CallData,Void,CallData> {

    /**
     * Held weakly so a pending task does not keep a recycled or destroyed view in memory.
     */
    private final WeakReference<RecordAdapter.RecordView> viewRef;
    private RecordInfoLoader loader;
    /**
     * RecordInfoLoader.shouldStartLoad compares this by reference to decide whether a view's
     * running task already covers the same file.
     */
    private final File file;

    public RecordLoadTask(RecordAdapter.RecordView recordView, RecordInfoLoader loader, File file) {
        viewRef = new WeakReference<>(recordView);
        this.loader=loader;
        this.file=file;
    }

    public File getFile() {
        return this.file;
    }

    @Override
    protected CallData doInBackground(CallData... data) {
        return loadRecord(data);
    }

    protected CallData loadRecord(CallData... data) {
        return loader.load(data[0]);
    }

    @Override
    protected void onPostExecute(CallData data) {
        onLoaded(data);
    }

    protected void onLoaded(CallData data) {
        if (viewRef != null && data!=null) {
            final RecordAdapter.RecordView recordView = viewRef.get();
            if (recordView != null) {
                RecordAdapter.bindView(recordView, data);
            }
        }

    }
}
