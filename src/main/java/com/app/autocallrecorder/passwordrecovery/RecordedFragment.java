/*
 * Lists saved call recordings from a folder on storage in newest-first order, plays one in a
 * separate activity, deletes chosen rows through a contextual action mode, and offers to remove
 * recordings older than a chosen number of days. A refresh or a new view calls loadRecordings. The
 * first time it runs, it scans external storage for files with a marker in their path, moves them
 * into the recordings folder behind a progress dialog, and then starts the loader. The loader is
 * given an operation name ("load" or "delete"), and its work and results come back through doWork
 * and onResult. The list recordings is shared by the loader, the adapter, the selection code and
 * the player results, and the adapter's selected array uses the same indexes.
 */
package com.app.autocallrecorder.passwordrecovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.autocallrecorder.adapter.RecordAdapter;
import com.app.autocallrecorder.adapter.RecordAdapter.RecordView;
import com.app.autocallrecorder.activities.CallPlayerActivity;
import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.model.CallData;
import com.app.autocallrecorder.prefs.BackgroundTask;
import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.prefs.Utils;
import com.mtool.acr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Receives swipe-to-refresh gestures and the loader callbacks. Rows of type 0 are recordings, and
 * rows of type 1 are ad placeholders, which are never opened or selected.
 */
public class RecordedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BackgroundTask.Callback {

    /**
     * Inflates the contextual menu, wires its select-all checkbox to the fragment, and sends
     * delete clicks and the end of the mode back to owner.
     */
    private static class ActionModeCallback implements ActionMode.Callback {

        RecordedFragment owner;
        CheckBox selectAllCheckBox;
        /**
         * Set to true by toggleItemSelection just before it changes the checkbox in code. This
         * lets the listener tell those changes apart from taps on the checkbox.
         */
        boolean suppressCheckEvent = false;

        public ActionModeCallback(RecordedFragment owner) {
            super();
            this.owner = owner;
            suppressCheckEvent = false;
        }

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.contextual_list_view, menu);
            MenuItem selectAllItem = menu.findItem(R.id.select_all);
            // The select_all item's action view must be a CheckBox, or this cast throws
            // ClassCastException.
            selectAllCheckBox = (CheckBox) selectAllItem.getActionView();
            selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // A change made in code is not passed on to setAllSelected. The flag is
                    // cleared after each change, whichever way it came.
                    if (!suppressCheckEvent)
                        owner.setAllSelected(isChecked);
                    suppressCheckEvent = false;
                }
            });
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Every item other than select_all is treated as delete.
            if (item.getItemId() != R.id.select_all) {
                owner.deleteSelected();
            }
            return false;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs both when the user leaves the mode and after actionMode.finish() in
            // deleteSelected, so selection state is reset on either path.
            owner.disableSelection();
        }
    };

    private ListView listView;
    private TextView emptyView;
    private TextView countView;
    private RecordAdapter adapter;
    /**
     * Replaced as a whole by doWork. The adapter, the click handlers and onActivityResult read
     * rows from it by position.
     */
    private List<CallData> recordings = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private ProgressDialog progressDialog;
    private ActionModeCallback actionCallback;
    private ActionMode actionMode;
    private boolean selectionMode = false;
    /**
     * Recordings currently selected. Kept in step by toggleItemSelection and setAllSelected, and
     * reset to 0 by disableSelection.
     */
    private int selectedCount;
    /**
     * At most one loader is held. runLoader cancels the old one before starting another.
     */
    private BackgroundTask loader;
    /**
     * Set by a load when any file is past the delete age. onResult turns it into the delete
     * prompt, and confirming the prompt clears it.
     */
    private boolean deleteOldPending = false;
    /**
     * True from loadRecordings until onResult. While it is true, openRecording refuses to start
     * the player.
     */
    private boolean isLoading = false;
    private final int[] colorScheme = { Color.parseColor("#0068C1") };
    private String query = null;
    private boolean searchMode = false;

    /**
     * The query travels in the arguments bundle so onCreate can read it back. A null or empty
     * query gives a plain list with ad rows, and any other query gives a filtered search list.
     */
    public static RecordedFragment newInstance(String query) {
        RecordedFragment f = new RecordedFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no arguments were set, so the fragment has to be
        // created through newInstance.
        query = getArguments().getString("query");
        if (!TextUtils.isEmpty(query)) {
            searchMode = true;
        }
    }

    /**
     * param becomes params[0] in doWork and picks the operation there. Cancelling first stops an
     * earlier loader from being the one left running.
     */
    private void runLoader(Context context, String param) {

        if (loader != null) {
            loader.cancel(true);
            loader = null;
        }

        loader = new BackgroundTask(context, this);
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_record_list, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Reset because a new view starts with no action mode.
        selectionMode = false;
        emptyView = rootView.findViewById(R.id.calltextv);
        countView = rootView.findViewById(R.id.tv_recording_count);
        listView = rootView.findViewById(R.id.play_file_list);
        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(colorScheme);

        adapter = new RecordAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Taps on ad placeholders are ignored.
                if (recordings.get(position).getType() == 1) {
                    return;
                }
                // While the action mode is active, a tap toggles the row. Otherwise it opens the
                // recording.
                if (actionMode != null && selectionMode) {
                    toggleItemSelection(view, position);
                } else {
                    openRecording(position);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (recordings.get(position).getType() == 1) {
                    return false;
                }
                // Only the first long press starts selection. It marks the pressed row's selector
                // view and redraws the list. Later long presses do nothing.
                if (!selectionMode) {
                    selectionMode = true;
                    enableSelection();
                    RecordView holder = (RecordView) view.getTag();
                    holder.selector.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        // Runs after the listeners are set, so the first results reach a fully wired list.
        loadRecordings();
    }

    /**
     * Starts the contextual action mode with a new callback and turns off swipe-to-refresh, so a
     * pull cannot start a reload while rows are selected.
     */
    private void enableSelection() {
        adapter.setSelectionMode(true);
        actionCallback = new ActionModeCallback(this);
        actionMode = getActivity().startActionMode(actionCallback);
        swipeRefresh.setEnabled(false);
    }

    /**
     * Clears every adapter selection and the count and turns refresh back on. actionMode is set to
     * null so the click handler goes back to opening recordings.
     */
    private void disableSelection() {
        Log.d("RecordedFragment","Hello RecordedFragment.disableSelection ");
        selectedCount = 0;
        adapter.setSelectionMode(false);
        adapter.setAllSelected(false);
        selectionMode = false;
        actionMode = null;
        swipeRefresh.setEnabled(true);
    }

    /**
     * Flips one row and keeps selectedCount, the title and the select-all checkbox in step.
     * adapter.selected is indexed by the same position as recordings.
     */
    private void toggleItemSelection(View view, int position) {
        RecordView holder = (RecordView) view.getTag();
        // The new state is the inverse of what the row's selector shows now.
        boolean selected = !holder.selector.isSelected();
        adapter.selected[position] = selected;
        holder.selector.setSelected(selected);
        if (selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateSelectionTitle(selectedCount);
        if (actionMode != null) {
            if (actionCallback != null) {
                if (actionCallback.selectAllCheckBox != null) {
                    actionCallback.suppressCheckEvent = true;
                    // The checkbox shows checked once the count reaches the recordings shown.
                    // suppressCheckEvent stops this from calling back into setAllSelected.
                    actionCallback.selectAllCheckBox.setChecked(selectedCount >= recordingCount());
                    actionCallback.suppressCheckEvent = false;
                }
            }
        }

    }

    /**
     * The text comes from the field selectedCount, not from count. For example, 2 selected rows
     * give the title "2 Selected".
     */
    private void updateSelectionTitle(int count) {
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(selectedCount) + " Selected");
        }
    }

    /**
     * Blocked while a load runs, because recordings may be replaced and position could then point
     * at another row.
     */
    public void openRecording(int position) {
        if (isLoading) {
            Utils.showSnackbar(emptyView, "Please wait...");
            return;
        }

        CallData rec = recordings.get(position);
        // Only type 0 rows start the player.
        if (rec.getType() == 0) {
            notifyMainActivity();
            startPlayer(position);
        }
    }

    private void notifyMainActivity() {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showAds();
        }
    }

    /**
     * pos is the row index in recordings, counting ad placeholders. It comes back in the result so
     * the same row can be updated. Request code 100 is the one onActivityResult checks.
     */
    private void startPlayer(int index) {
        Intent player = new Intent(getActivity(), CallPlayerActivity.class);
        player.putExtra("call_data", recordings.get(index));
        player.putExtra("pos", index);
        startActivityForResult(player, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("RecordedFragment", "Hello onActivityResult");
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String type = data.getStringExtra("type");
                if ("delete".equals(type)) {
                    // A missing "pos" extra gives -1, and the result is then ignored.
                    int pos = data.getIntExtra("pos", -1);
                    if (pos > -1) {
                        // Removes the deleted row and gives the adapter the new list.
                        recordings.remove(pos);
                        adapter.setItems(recordings);
                    }
                } else if ("note_update".equals(type)) {
                    int pos = data.getIntExtra("pos", -1);
                    if (pos > -1) {
                        CallData cd = recordings.get(pos);
                        // Notes are keyed by the file's name, so the row's note is read again from
                        // that name.
                        cd.note = Utils.readNote(cd.file.getName());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

        /**
         * Turning on the spinner is posted to the view's queue rather than done directly. The same
         * pattern is used in the first-run scan.
         */
        @Override
    public void onPreExecute() {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
    }

    /**
     * Runs the operation named in params[0]. "delete" drops expired files, and "load" rebuilds the
     * list from the recordings folder. Both end by replacing recordings. Delete returns "delete"
     * and load returns null, and onResult does not branch on either value.
     */
    @Override
    public String doWork(Context context, String... params) {

        try {
            // A 50 ms pause before the work starts.
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String op = params[0];
        if (op.equals("delete")) {
            List<CallData> saved = new ArrayList<>();
            saved.addAll(recordings);
            List<CallData> kept = new ArrayList<>();
            // The list is rebuilt from a copy. Expired files are deleted and left out; all other
            // entries are added back in their original order. The rebuilt list replaces the
            // shown one whole, so the screen never reads it half built.
            for (CallData call : saved) {
                if (call.expired) {
                    call.file.delete();
                } else {
                    kept.add(call);
                }
            }
            recordings = kept;
            saved.clear();
            return "delete";
        }
        if (op.equals("load")) {
            // The folder name gets a leading dot unless the show-files preference is true. For
            // example, with a stored path of /sdcard/ACR and the preference false, the folder read
            // is /sdcard/ACR/.Recordings_acr.
            boolean hidden = !Prefs.getBoolean(context, "PREF_SHOW_SOUND_FILE", false);
            String path = Prefs.getStringOrDefault(context, "PREF_RECORDING_PATH")
                    + File.separator + (hidden ? "." : "")
                    + "Recordings_acr";
            File recordingsDir = new File(path);
            Log.d("RecordedFragment", "Hello RecordedFragment.doInBackground " + recordingsDir);
            File[] files = recordingsDir.listFiles();
            // A missing or empty folder returns before recordings is replaced, so onResult shows
            // whatever list was there before.
            if (files == null || files.length == 0) {
                Log.e("RecordedFragment", "Hello RecordedFragment.doInBackground listFiles null ");
                return null;
            }

            List<File> sorted = new ArrayList<>();
            sorted.addAll(Arrays.asList(files));
            // The preference holds an index into the call_delete_values array, with 4 as the
            // default. The entry at that index is the day count given to isOlderThanDays.
            int pos = Prefs.getInt(context, "PREF_RECORD_DELETE", 4);
            int delDays = context.getResources().getIntArray(R.array.call_delete_values)[pos];
            List<CallData> temp = new ArrayList<>();
            for (File file : sorted) {
                String fname = file.getName();
                // Files that have vanished or have an empty name are skipped.
                if (!file.exists() || TextUtils.isEmpty(fname)) {
                    continue;
                }
                Date date = Utils.parseDate(fname);
                // Files whose names do not parse to a date are left out of the list.
                if (date == null) {
                    continue;
                }
                CallData call = new CallData();
                call.file = file;
                call.date = date;
                call.expired = Utils.isOlderThanDays(date, delDays);
                // An expired file stays in the list. It is only flagged, so that onResult can
                // offer to delete it.
                if(call.expired){
                    deleteOldPending = true;
                }
                call.setType(0);

                // Search joins the phone number from the file name, the contact name and the note,
                // then does a case-insensitive substring test against query. For example, number
                // 5551234, contact Ann and query "ANN" give "5551234ann", which matches.
                if(searchMode) {
                    String number = Utils.extractPhoneNumber(fname);
                    String contact = Utils.getContactName(context, number);
                    String note = Utils.readNote(file.getName());

                    String content = null;
                    if (!TextUtils.isEmpty(number)) {
                        content = number;
                    }
                    if (!TextUtils.isEmpty(contact)) {
                        content += contact;
                    }
                    if (!TextUtils.isEmpty(note)) {
                        content += note;
                    }
                    content = content.toLowerCase();
                    Log.d("RecordedFragment", "Hello doInBackground " + content + " " + query);
                    if (content.contains(query.toLowerCase())) {
                        temp.add(call);
                    }
                } else {
                    temp.add(call);
                }
            }

            // Negating compareTo puts the newest date first. Entries without a date compare as
            // equal, but this loop never adds one, since those were skipped.
            Collections.sort(temp, new Comparator<CallData>() {
                @Override
                public int compare(CallData o1, CallData o2) {
                    return compareByDate(o1, o2);
                }

                int compareByDate(CallData oa, CallData ob){
                    if (oa.date != null && ob.date != null) {
                        return -oa.date.compareTo(ob.date);
                    }
                    return 0;
                }
            });

            // Built apart and swapped in whole, so the screen never reads a half-built list.
            List<CallData> rows = new ArrayList<>();
            // Search results get no ad placeholders.
            if(searchMode){
                rows.addAll(temp);
            } else {
                int i = 0;
                for (CallData callData : temp) {
                    i++;
                    // insert an ad placeholder at positions 5, 15, 25, ...
                    if (i > 4 && i % 2 != 0 && i % 5 == 0) {
                        Log.d("RecordedFragment", "Hello doInBackground  i = " + i);
                        CallData adPlaceHolder = new CallData();
                        adPlaceHolder.setType(1);
                        rows.add(adPlaceHolder);
                    }
                    rows.add(callData);
                }
            }
            recordings = rows;
            temp.clear();
        }

        return null;
    }

    /**
     * Ends the loading state and the spinner, shows either the count or the empty message, and
     * then either shows the expired-files prompt or goes straight to the home screen's record
     * prompt.
     */
    @Override
    public void onResult(String param) {
        isLoading = false;
        swipeRefresh.setRefreshing(false);

        if (recordings != null && recordings.size() > 0) {
            emptyView.setVisibility(View.GONE);
            // leave out the ad placeholders from the count
            int realRec = recordingCount();
            if (countView != null) {
                // For example, 13 rows with one placeholder show "Total: 12 Recordings".
                countView.setText("Total: " + realRec + " Recordings");
                countView.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.setItems(recordings);
            }
        } else {
            try {
                // Any exception thrown while reading the string, for example by getResources() on
                // a fragment that is not attached, is swallowed.
                if (emptyView != null)
                    emptyView.setText(getResources().getString(R.string.no_call_record_found));
            } catch (Exception ignored) {
            }
            if (countView != null) {
                countView.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
        }

        // Offers to remove expired recordings. OK runs the loader with "delete". Either way,
        // dismissing the dialog on the home screen goes on to showRecordCallsPrompt.
        if(deleteOldPending) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.delete_old_Recording))
                        .setCancelable(false)
                        .setNegativeButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                            // This button only closes the dialog and leaves deleteOldPending set.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Cleared before the delete runs. The delete operation never sets
                                // the flag, so its onResult goes to the else branch and does not
                                // prompt again.
                                deleteOldPending = false;
                                runLoader(getContext(), "delete");
                            }
                        });
                AlertDialog alert = builder.create();
                // Back can close the dialog, but a touch outside it cannot.
                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(false);
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).showRecordCallsPrompt();
                        }
                    }
                });
                alert.show();
            } catch (Exception ignored) {

            }
        } else {
            // The cast throws when the host is not MainActivity, and that exception is swallowed.
            try{
                ((MainActivity)getActivity()).showRecordCallsPrompt();
            } catch(Exception ignored) {}
        }
    }

    /**
     * When IS_FILE_MOVED is already set, this only starts the loader. Otherwise it sets the flag
     * first, so the storage scan runs once even if it never finishes. It then scans, moves the
     * matching files, and starts the loader from moveRecordings.
     */
    private void loadRecordings() {
        isLoading = true;
        if (Prefs.getBoolean(getContext(), "IS_FILE_MOVED", false)) {
            runLoader(getContext(), "load");
        } else {
            Prefs.putBoolean(getContext(), "IS_FILE_MOVED", true);
            // Emptied so that files found by an earlier scan are not counted twice.
            movedFiles.clear();
            AsyncTask<String, Integer, String> scanTask = new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... param) {
                    return scanStorage(param);
                }

                @Override
                protected void onPostExecute(String result) {
                    onScanFinished(result);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                }

                // Runs on the main thread as the scan's onPostExecute, then hands the collected
                // files to moveRecordings.
                protected void onScanFinished(String result) {
                    super.onPostExecute(result);
                    swipeRefresh.setRefreshing(false);
                    moveRecordings();
                }

                // Walks the top level of external storage, goes into each folder through
                // scanDirectory, and passes each plain file to collectCallFile.
                protected String scanStorage(String... param) {
                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    Log.d("RecordedFragment", "Hello RecordedFragment.doInBackground " + dir);
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.isDirectory()) {
                                scanDirectory(file);
                            } else collectCallFile(file);
                        }
                    }
                    return null;
                }
            };

            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    /**
     * Recursive and depth-first. A null or empty listing, such as one for an unreadable folder, is
     * skipped.
     */
    private void scanDirectory(File directory) {
        if (directory != null) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        scanDirectory(file);
                    } else {
                        collectCallFile(file);
                    }
                }
            }
        }
    }

    /**
     * Filled by the scan on a worker thread, then read by showMoveProgress and the move task once
     * the scan has finished.
     */
    private List<File> movedFiles = new ArrayList<>();

    private void collectCallFile(File file) {
        String path = file.getAbsolutePath();
        // The marker is looked for anywhere in the absolute path, so a folder name that contains
        // it also matches.
        if (path.contains("call-channel2-")) {
            movedFiles.add(file);
        }
    }

    /**
     * When nothing was found, the loader runs at once. Otherwise the files are moved first and the
     * loader runs after the move finishes.
     */
    private void moveRecordings() {
        if (movedFiles.size() <= 0) {
            runLoader(getContext(), "load");
            return;
        }

        String destPath = Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH");
        boolean hidden = !Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE", false);

        showMoveProgress(destPath);

        AsyncTask<String, Integer, String> moveTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... param) {
                return moveFiles(param);
            }

            @Override
            protected void onPostExecute(String result) {
                onMoveFinished(result);
            }

            @Override
            protected void onProgressUpdate(Integer... prog) {
                updateProgress(prog);
            }

            protected void updateProgress(Integer... prog) {
                super.onProgressUpdate(prog);
                if (progressDialog != null) {
                    progressDialog.incrementProgressBy(1);
                }
            }

            protected String moveFiles(String... param) {
                int i = 0;
                if (movedFiles.size() > 0) {
                    // The target is built in the same way as the load path in doWork, so the moved
                    // files appear in the next load.
                    String destPath = param[0];
                    File destFolder = new File(destPath);
                    destFolder.mkdirs();
                    for (File from : movedFiles) {
                        File dest = new File(destPath + File.separator + from.getName());
                        // renameTo returns false when it cannot rename, for example across file
                        // systems. Utils.moveFile is then used instead.
                        boolean moved = from.renameTo(dest);
                        if(!moved){
                            Utils.moveFile(from, dest);
                        }

                        i++;
                        // The published value is not used. updateProgress adds 1 for each file, so
                        // the bar reaches its maximum, movedFiles.size(), when the loop ends.
                        publishProgress(i);
                        try {
                            // A 10 ms pause after each file.
                            Thread.sleep(10);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected void onMoveFinished(String result) {
                super.onPostExecute(result);

                // Any exception from dismissing the dialog is ignored, and the load still starts.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                runLoader(getContext(), "load");
            }
        };

        // Sends the same folder path that doWork reads, dotted when files are hidden.
        moveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, destPath + File.separator + (hidden ? "." : "") + "Recordings_acr");
    }

    /**
     * The maximum is the number of collected files, which matches one increment per moved file. No
     * dialog is made when the list is empty.
     */
    public void showMoveProgress(String destPath) {
        int count = movedFiles.size();
        if (count > 0) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(null);
            progressDialog.setMessage(getResources().getString(R.string.moving) + " " + destPath);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(count);
            progressDialog.show();
        }
    }

    /**
     * Deletes the selected files on a worker thread, then on the main thread ends the action mode
     * and fills recordings with the rows that were kept.
     */
    public void deleteSelected() {
        AsyncTask<String, Integer, List<CallData>> task = new AsyncTask<String, Integer, List<CallData>>() {
            @Override
            protected List<CallData> doInBackground(String... strings) {
                return deleteFiles(strings);
            }

            @Override
            protected void onPostExecute(List<CallData> calls) {
                finishDelete(calls);
            }

            protected List<CallData> deleteFiles(String... param) {
                List<CallData> remaining = new ArrayList<>();
                for (int i = 0; i < recordings.size(); i++) {
                    // adapter.selected and recordings share indexes. Unselected entries are kept, and
                    // each selected file is deleted along with its note.
                    if (adapter.selected[i]) {
                        CallData call = recordings.get(i);
                        // A selected entry with a null file is dropped from the list without
                        // touching storage.
                        if (call.file != null) {
                            call.file.delete();
                            Utils.deleteNote(call.file.getName());
                        }
                    } else {
                        remaining.add(recordings.get(i));
                    }
                }
                return remaining;
            }

            protected void finishDelete(List<CallData> calls) {
                super.onPostExecute(calls);
                // Ending the mode calls disableSelection, which clears the adapter's selected
                // flags. This comes after the background pass has already read them.
                if (actionMode != null) {
                    actionMode.finish();
                }
                Utils.showSnackbar(emptyView, R.string.item_deleted);

                // The kept rows are copied into the existing list instead of replacing it.
                recordings.clear();
                recordings.addAll(calls);

                if (recordings == null || recordings.size() <= 0) {
                    if (emptyView != null)
                        emptyView.setText(getResources().getString(R.string.no_call_record_found));
                    emptyView.setVisibility(View.VISIBLE);
                }

                if (adapter != null) {
                    adapter.setItems(recordings);
                }
                // Scrolls back to the top, since earlier positions may no longer exist.
                listView.setSelection(0);
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * A pull reloads the list, or runs the one-time scan if it has not run yet.
     */
    @Override
    public void onRefresh() {
        loadRecordings();
    }

    /**
     * Selecting all sets the count to every recording shown. Clearing sets it to 0.
     */
    private void setAllSelected(boolean isChecked) {
        if (isChecked) {
            // Ad placeholders are not counted. For example, 13 rows with one placeholder give a
            // count of 12.
            selectedCount = recordingCount();
        } else {
            selectedCount = 0;
        }
        updateSelectionTitle(selectedCount);
        adapter.setAllSelected(isChecked);

    }

    /** The rows of the list that are recordings, leaving out the ad placeholders. */
    private int recordingCount() {
        int count = recordings.size();
        for (CallData call : recordings) {
            // For example, 13 rows that include one placeholder give 12.
            if (call.getType() == 1) count--;
        }
        return count;
    }
}
