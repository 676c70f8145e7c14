package com.app.autocallrecorder.prefs;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.autocallrecorder.adapter.RecordAdapter;
import com.app.autocallrecorder.model.CallData;
import com.app.textdrawable.TextDrawable;
import com.app.textdrawable.color.ColorGenerator;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Loading of media information is started in a background thread
 * and the UI is updated. The same file is not loaded twice into one view.
 */
public class RecordInfoLoader {

    private static RecordInfoLoader instance;

    private final Context mContext;
    private String numberSeries;

    /**
     * Algorithm to produce colored letter icons
     * */
    private TextDrawable.BuildStep drawableBuilder;

    /**
     * Color generator (ensures that the same color is generated for the same contact)
     * */
    private final ColorGenerator colorGenerator = ColorGenerator.DEFAULT;

    private RecordInfoLoader(Context appContext) {
        this.mContext = appContext;
    }

    public static RecordInfoLoader getInstance(Context context) {
        if (instance == null)
            instance = new RecordInfoLoader(context);
        return instance;
    }


    /**
     * Starts a background load only when the view is not already loading this same file; the view
     * keeps just a weak reference to the task.
     */
    public void startLoad(final RecordAdapter.RecordView recordView, final CallData data) {

        if (shouldStartLoad(data.file, recordView)) {
            RecordLoadTask task = new RecordLoadTask(recordView,this,data.file);
            recordView.setEntryRef(new WeakReference<>(task));

            // Runs on the thread pool executor so several rows can load at once instead of one
            // after another on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);

        }

    }
    /**
     * Runs on a background thread; it fills in the display fields of callData from its file name
     * and the contact lookup, then marks the data as loaded.
     */
    public CallData load(CallData callData) {

        //Initialize data
        if(TextUtils.isEmpty(numberSeries)) numberSeries=Utils.readAsset(mContext,"data.txt");
        if(drawableBuilder==null) drawableBuilder= TextDrawable.builder().round();

        //Extract data from the file name
        String filename=callData.file.getName();
        callData.phoneNumber=Utils.extractPhoneNumber(filename);
        callData.appName=Utils.getContactName(mContext,callData.phoneNumber);

        callData.formattedDate=Utils.formatDate(callData.date);
        callData.time=Utils.formatTime(filename);
        callData.outgoing=Utils.isOutgoing(filename);
        String[] infoArray=Utils.parseRecordInfo(numberSeries,callData.phoneNumber);
        if(infoArray!=null) {
            callData.location=infoArray[1];
        }else {
            callData.location=" ";
        }
        callData.note=Utils.readNote(callData.file.getName());

        // Unknown contacts get a blank letter, and their colour is keyed on the number alone, so
        // the same caller always gets the same colour.
        String icon_text=!callData.appName.equals(Utils.UNKNOWN)?String.valueOf(callData.appName.charAt(0)):" ";
        callData.icon=!callData.appName.equals(Utils.UNKNOWN)?drawableBuilder.build(icon_text,colorGenerator.getColor(callData.appName+callData.phoneNumber)):drawableBuilder.build(icon_text,colorGenerator.getColor(callData.phoneNumber));

        callData.loaded=true;
        return callData;
    }

    /**
     * Returns false when the view's current task is already loading this same File object
     * (compared by reference); a task for a different file is cancelled first.
     */
    public static boolean shouldStartLoad(File file, RecordAdapter.RecordView recordView) {
        if (recordView.getEntryRef() != null) {
            final RecordLoadTask oldTask = recordView.getEntryRef().get();
            if (oldTask != null) {
                final File loadingFile = oldTask.getFile();
                if (loadingFile == file)
                    // Same file - does not cancel or start task
                    return false;
                else
                    // Cancel task - new file is being loaded in this view
                    oldTask.cancel(true);
            }
        }
        return true;
    }
}
