/*
 * A settings screen that ties switches, radio buttons, spinners and a seek bar to values kept
 * through Prefs, and writes each change back as the user makes it. onViewCreated loads the stored
 * values into the widgets while their listeners are detached, then sets this fragment as their one
 * listener, so loading neither writes back nor opens dialogs. A local broadcast carrying a chosen
 * folder, registered in onCreate and removed in onDestroy, updates the recording path, checks
 * whether the folder is hidden, and moves the old recordings folder's files on a background task
 * while a progress dialog counts them. Turning the password switch on, or flipping the stealth
 * switch, shows an upgrade prompt and forces the switch back off. onResume refreshes the password
 * switch and the selected-contact text when the user returns from other screens.
 */
package com.app.autocallrecorder.passwordrecovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.activities.SelectFolderActivity;
import com.app.autocallrecorder.activities.SelectedContactActivity;
import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.prefs.Utils;
import com.mtool.acr.R;

import app.pnd.adshandler.AdsBannerHandler;
import app.upgrade.UpgradeLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance handles the events of every widget and tells the sources apart by comparing view
 * ids against its own fields.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {

    private CompoundButton noCallLimitSwitch;
    private CompoundButton outgoingToastSwitch;
    private CompoundButton increaseVolumeSwitch;
    private CompoundButton notificationSwitch;
    private CompoundButton callRecordSwitch;
    private CompoundButton passwordSwitch;
    private CompoundButton incomingCallSwitch;
    private CompoundButton showSoundFileSwitch;
    private CompoundButton stealthSwitch;

    private RadioButton recordAllRadio;
    private RadioButton recordSelectedRadio;
    private RadioButton recordNonSelectedRadio;

    private Spinner audioSourceSpinner;
    private Spinner audioFormatSpinner;
    private Spinner callDeleteSpinner;

    private SeekBar maxDurationSeekBar;
    private TextView durationText;
    private TextView pathText;
    private TextView hiddenFileText;
    private TextView selectedText;
    private TextView recordingDescText;

    private Button changePasswordButton;
    private Button upgradeButton;

    private View hideIconLayout;
    private View premiumLayout;
    private RelativeLayout recordingPathLayout;

    private LinearLayout recordAllLayout;
    private LinearLayout recordSelectedLayout;
    private LinearLayout recordNonSelectedLayout;

    /**
     * Read and cleared in onResume, and when true the selected-contact summary is reloaded from
     * Prefs; being public and static, it can be set without a reference to this fragment.
     */
    public static boolean selectedContactsChanged = false;
    /**
     * Built by showMoveProgress, stepped by the move task once per file and dismissed when that
     * task ends; null until the first move.
     */
    private ProgressDialog progressDialog;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver lives from onCreate to onDestroy, which is longer than the view, so it
        // checks pathText for null before touching any widget.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SELECT_PATH");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupAds(view);

        changePasswordButton = view.findViewById(R.id.btn_change_password);
        upgradeButton = view.findViewById(R.id.btn_upgrade_now);
        hideIconLayout = view.findViewById(R.id.rl_hide_icon);
        premiumLayout = view.findViewById(R.id.cv_premium_layout);

        // The hide-icon row stays visible only on KitKat and earlier (SDK_INT 19 or lower).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            hideIconLayout.setVisibility(View.GONE);
        }

        notificationSwitch = view.findViewById(R.id.sw_shownotification);
        passwordSwitch = view.findViewById(R.id.sw_password);
        callRecordSwitch = view.findViewById(R.id.sw_callrecord);
        noCallLimitSwitch = view.findViewById(R.id.sw_no_call_limit);
        incomingCallSwitch = view.findViewById(R.id.sw_incoming);
        outgoingToastSwitch = view.findViewById(R.id.sw_outgoing);
        stealthSwitch = view.findViewById(R.id.sw_stealth);
        showSoundFileSwitch = view.findViewById(R.id.sw_show_sound_file);

        increaseVolumeSwitch = view.findViewById(R.id.sw_volume);
        audioSourceSpinner = view.findViewById(R.id.sp_audio_source);
        audioFormatSpinner = view.findViewById(R.id.sp_audio_format);
        callDeleteSpinner = view.findViewById(R.id.sp_call_delete);
        maxDurationSeekBar = view.findViewById(R.id.sb_max_value);
        durationText = view.findViewById(R.id.tv_record_durcation);

        pathText = view.findViewById(R.id.tv_recording_path);
        hiddenFileText = view.findViewById(R.id.tv_hidden_file);
        selectedText = view.findViewById(R.id.tv_selected);
        recordingDescText = view.findViewById(R.id.tv_recording_desc);
        pathText.setText(Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH"));
        recordingPathLayout = view.findViewById(R.id.ll_recording_path);

        recordAllLayout = view.findViewById(R.id.ll_record_all);
        recordSelectedLayout = view.findViewById(R.id.ll_record_selected);
        recordNonSelectedLayout = view.findViewById(R.id.ll_record_non_selected);

        recordAllRadio = view.findViewById(R.id.rbtn_record_all);
        recordSelectedRadio = view.findViewById(R.id.rbtn_record_selected);
        recordNonSelectedRadio = view.findViewById(R.id.rbtn_record_non_selected);

        // Falls back to the literal "0 Contacts Selected" when no summary has been stored yet.
        String selectedContactsText = Prefs.getString(getContext(),
                "PREF_SELECTED_CONTACT_TXT", "0 Contacts Selected");
        selectedText.setText(selectedContactsText);

        // Detached so that setMax and setProgress below do not run onProgressChanged during
        // loading; the range is 0 to 60, and onProgressChanged lifts 0 to 1, so usable values are
        // 1 to 60 minutes.
        maxDurationSeekBar.setOnSeekBarChangeListener(null);
        maxDurationSeekBar.setMax(60);

        // Defaults to 30 when nothing is stored, shown as "30" plus the plural unit; only a value
        // of 1 takes the singular string.
        int interval = Prefs.getInt(getContext(), "PREF_RECORD_DURATION", 30);
        durationText.setText(interval + " " + ((interval == 1) ? getResources().getString(R.string.min) : getResources().getString(R.string.mins)));
        maxDurationSeekBar.setProgress(interval);
        maxDurationSeekBar.setOnSeekBarChangeListener(this);

        // Listeners are cleared before the stored values are applied, so setSelection and
        // setChecked below do not write values back or, for the stealth switch, open the upgrade
        // dialog.
        audioSourceSpinner.setOnItemSelectedListener(null);
        audioFormatSpinner.setOnItemSelectedListener(null);
        callDeleteSpinner.setOnItemSelectedListener(null);

        notificationSwitch.setOnCheckedChangeListener(null);
        passwordSwitch.setOnCheckedChangeListener(null);
        callRecordSwitch.setOnCheckedChangeListener(null);
        incomingCallSwitch.setOnCheckedChangeListener(null);
        outgoingToastSwitch.setOnCheckedChangeListener(null);
        showSoundFileSwitch.setOnCheckedChangeListener(null);
        stealthSwitch.setOnCheckedChangeListener(null);

        recordAllRadio.setOnCheckedChangeListener(null);
        recordSelectedRadio.setOnCheckedChangeListener(null);
        recordNonSelectedRadio.setOnCheckedChangeListener(null);

        // These two are attached before their values load, so setChecked runs onCheckedChanged
        // whenever the stored value differs from the layout state; for the no-limit switch that
        // also sets whether the seek bar is enabled.
        noCallLimitSwitch.setOnCheckedChangeListener(this);
        increaseVolumeSwitch.setOnCheckedChangeListener(this);
        audioSourceSpinner.setSelection(Prefs.getInt(getContext(), "PREF_AUDIO_SOURCE",
                0));
        audioFormatSpinner.setSelection(Prefs.getInt(getContext(), "PREF_AUDIO_FORMAT",
                0));
        callDeleteSpinner.setSelection(Prefs.getInt(getContext(), "PREF_RECORD_DELETE",
                4));
        notificationSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_NOTIFICATION",
                true));
        callRecordSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_RECORD_CALLS",
                true));
        noCallLimitSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_NO_CALL_LIMIT",
                true));
        increaseVolumeSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME",
                true));
        incomingCallSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_INCOMING_TOAST",
                true));
        outgoingToastSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_OUTGOING_TOAST",
                false));
        showSoundFileSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE",
                false));
        stealthSwitch.setChecked(Prefs.getBoolean(getContext(), "STEALTH_NOTIFICATION",
                false));

        // 0 = record all, 1 = record selected, 2 = record non-selected
        int contactRecordId = Prefs.getInt(getContext(), "PREF_CONTACT_RECORD_ID",
                0);
        // The checks are separate, so a stored value other than 0, 1 or 2 leaves all three radios
        // unchecked and the description as the layout set it.
        if (contactRecordId == 0) {
            recordAllRadio.setChecked(true);
            recordingDescText.setText(getString(R.string.call_recording_msg));
        }
        if (contactRecordId == 1) {
            recordSelectedRadio.setChecked(true);
            recordingDescText.setText(getString(R.string.selected_recording));
        }
        if (contactRecordId == 2) {
            recordNonSelectedRadio.setChecked(true);
            recordingDescText.setText(getString(R.string.non_selected_recording));
        }


        // Attached only now, after every stored value has been applied, so later changes come from
        // the user or from code that runs after loading.
        audioSourceSpinner.setOnItemSelectedListener(this);
        audioFormatSpinner.setOnItemSelectedListener(this);
        callDeleteSpinner.setOnItemSelectedListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        passwordSwitch.setOnCheckedChangeListener(this);
        callRecordSwitch.setOnCheckedChangeListener(this);
        incomingCallSwitch.setOnCheckedChangeListener(this);
        outgoingToastSwitch.setOnCheckedChangeListener(this);
        showSoundFileSwitch.setOnCheckedChangeListener(this);
        stealthSwitch.setOnCheckedChangeListener(this);

        recordAllRadio.setOnCheckedChangeListener(this);
        recordSelectedRadio.setOnCheckedChangeListener(this);
        recordNonSelectedRadio.setOnCheckedChangeListener(this);

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                onSettingChanged();
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpgradeLauncher().launch(getActivity());
            }
        });

        recordingPathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SelectFolderActivity.class));
            }
        });

        // Runs after the listeners are attached, so for a hidden stored path with the
        // show-sound-file switch on, forcing it off here goes through onCheckedChanged, which
        // saves false and renames the folder. showMessage is false, so loading shows no snackbar.
        updateRecordingPathState(new File(Prefs.getStringOrDefault(getContext(),
                "PREF_RECORDING_PATH")), false);

        // After this activity returns, onResume reloads the summary text if
        // selectedContactsChanged has been set.
        recordSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SelectedContactActivity.class));
            }
        });
        recordNonSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // When Utils.isOutsideIndia reports true, the incoming and outgoing toast rows are
        // hidden.
        if (Utils.isOutsideIndia(getActivity())) {
            view.findViewById(R.id.rl_incoming).setVisibility(View.GONE);
            view.findViewById(R.id.rl_outgoing).setVisibility(View.GONE);
        }
    }

    private void onSettingChanged() {

    }


    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The path arrives in the "path" extra of ACTION_SELECT_PATH, the only action the
            // filter in onCreate accepts.
            String path = intent.getStringExtra("path");
            Log.d("SettingsFragment", "Hello SettingsFragment.onActivityResult " + path);
            // Broadcasts that arrive when there is no view are ignored, so the path stays
            // unchanged.
            if (pathText != null) {
                File file = new File(path);
                // File.canWrite is also false for a folder that does not exist; in either case
                // only a snackbar is shown and the stored path is kept.
                if (!file.canWrite()) {
                    Utils.showSnackbar(pathText, getResources().getString(R.string.cannot_write));
                } else {
                    pathText.setText(path);
                    // Read before the new path is saved, because moveRecordings needs the old
                    // location to find the existing recordings.
                    String oldPath = Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH");
                    // Must run before moveRecordings and before the new path is saved: for a
                    // hidden folder it turns the show-sound-file setting off, which renames the
                    // folder under the old path to the name moveRecordings then uses.
                    updateRecordingPathState(file, true);
                    Prefs.putStringDirect(getContext(),
                            "PREF_RECORDING_PATH", path);
                    moveRecordings(oldPath, path);
                }

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (passwordSwitch != null) {
            String password = Prefs.getString(getContext(), "PREF_SAVE_PASSWORD", "");
            // Detached so that showing a stored password does not open the upgrade dialog.
            passwordSwitch.setOnCheckedChangeListener(null);
            // An empty or missing stored password shows the switch as off; any non-empty password
            // shows it as on.
            passwordSwitch.setChecked(!TextUtils.isEmpty(password));
            passwordSwitch.setOnCheckedChangeListener(this);
        }

        // Cleared before the reload, so the summary is read again only once per change.
        if (selectedContactsChanged) {
            selectedContactsChanged = false;
            if (selectedText != null) {
                String selectedContactsText = Prefs.getString(getContext(),
                        "PREF_SELECTED_CONTACT_TXT", "0 Contacts Selected");
                selectedText.setText(selectedContactsText);
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onSettingChanged();

        // Each branch compares the sender's id against one field; only the first match runs.
        if (buttonView.getId() == notificationSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_NOTIFICATION", isChecked);
        } else if (buttonView.getId() == passwordSwitch.getId()) {
            // Turning the switch on never enables a password: it shows the upgrade prompt and
            // resets the switch to off with the listener detached, since a reset with the listener
            // attached would enter the else branch and clear the stored password.
            if (isChecked == true) {
                showUpgradeDialog();
                passwordSwitch.setOnCheckedChangeListener(null);
                passwordSwitch.setChecked(false);
                passwordSwitch.setOnCheckedChangeListener(SettingsFragment.this);
            } else {
                // Turning the switch off clears the stored password to an empty string, which
                // onResume then shows as off, and hides the change-password button.
                Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", false);
                changePasswordButton.setVisibility(View.GONE);
                Prefs.putString(getContext(), "PREF_SAVE_PASSWORD", "");
            }
        } else if (buttonView.getId() == callRecordSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_RECORD_CALLS", isChecked);
        } else if (buttonView.getId() == noCallLimitSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", isChecked);
            maxDurationSeekBar.setEnabled(!isChecked); // Disable if NO CALL LIMIT are true
        } else if (buttonView.getId() == increaseVolumeSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME", isChecked);
        } else if (buttonView.getId() == incomingCallSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_INCOMING_TOAST", isChecked);
        } else if (buttonView.getId() == outgoingToastSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_OUTGOING_TOAST", isChecked);
        } else if (buttonView.getId() == showSoundFileSwitch.getId()) {
            Prefs.putBoolean(getContext(),
                    "PREF_SHOW_SOUND_FILE", isChecked);

            // Reads back the value just written, so showSoundFile equals isChecked.
            boolean showSoundFile = Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE",
                    false);

            // Rename the recordings folder between its hidden (dot-prefixed) and visible form
            String path = Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH");
            // Example: switching on gives oldName ".Recordings_acr" and newName "Recordings_acr"
            // under the stored path; switching off swaps them. If the old folder does not exist,
            // renameTo returns false and nothing changes.
            String oldName = (showSoundFile ? "." : "") + "Recordings_acr";
            String newName = (showSoundFile ? "" : ".") + "Recordings_acr";
            File oldFolder = new File(path + File.separator + oldName);
            File newFolder = new File(path + File.separator + newName);

            System.out.println("SettingsFragment.onCheckedChanged " + oldFolder);
            System.out.println("SettingsFragment.onCheckedChanged " + newFolder);
            oldFolder.renameTo(newFolder);

        } else if (buttonView.getId() == stealthSwitch.getId()) {
            // Any change to the stealth switch, even to off, shows the prompt; the listener is
            // detached during the reset so that the reset does not call this branch again and open
            // a second dialog.
            showUpgradeDialog();
            stealthSwitch.setOnCheckedChangeListener(null);
            stealthSwitch.setChecked(false);
            stealthSwitch.setOnCheckedChangeListener(SettingsFragment.this);
        } else if (buttonView.getId() == recordAllRadio.getId()) {
            // The three radios are kept exclusive here: checking one unchecks the other two, and
            // those unchecks come back through this method with isChecked false, which the guards
            // ignore.
            if (isChecked) {
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 0);
                recordSelectedRadio.setChecked(false);
                recordNonSelectedRadio.setChecked(false);
                recordingDescText.setText(getString(R.string.call_recording_msg));
            }
        } else if (buttonView.getId() == recordSelectedRadio.getId()) {
            if (isChecked) {
                recordingDescText.setText(getString(R.string.selected_recording));
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 1);
                recordAllRadio.setChecked(false);
                recordNonSelectedRadio.setChecked(false);
            }
        } else if (buttonView.getId() == recordNonSelectedRadio.getId()) {
            if (isChecked) {
                recordingDescText.setText(getString(R.string.non_selected_recording));
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 2);
                recordAllRadio.setChecked(false);
                recordSelectedRadio.setChecked(false);
            }
        }
    }

    /**
     * The dialog has one button; it opens the upgrade launcher, and closing the dialog any other
     * way does nothing more.
     */
    private void showUpgradeDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setMessage(R.string.upgrade_msg);
        alertDialog.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new UpgradeLauncher().launch(getActivity());
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The stored value is the item's position, not its text, so saved settings depend on the
        // order of entries in each spinner.
        if (parent.getId() == audioSourceSpinner.getId()) {
            Prefs.putInt(getContext(), "PREF_AUDIO_SOURCE", position);
            onSettingChanged();
        } else if (parent.getId() == audioFormatSpinner.getId()) {
            Prefs.putInt(getContext(), "PREF_AUDIO_FORMAT", position);
            onSettingChanged();
        } else if (parent.getId() == callDeleteSpinner.getId()) {
            Prefs.putInt(getContext(), "PREF_RECORD_DELETE", position);
            onSettingChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 0 is lifted to 1; setProgress(1) calls this method again with progress 1. Example:
        // dragging to 0 leaves the bar at 1 and the text "1" with the singular unit.
        if (progress == 0) {
            seekBar.setProgress(1);
            progress = 1;
        }
        durationText.setText(progress + " " + ((progress == 1) ? getResources().getString(R.string.min) : getResources().getString(R.string.mins)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saved only when a drag ends, so values set from code are never written here; the
        // progress is read after the 0-to-1 lift, so the stored value is 1 to 60.
        Prefs.putInt(getContext(), "PREF_RECORD_DURATION", seekBar.getProgress());
    }

    /**
     * java.io.File.isHidden is true on Android when the folder name starts with a dot, for example
     * "/sdcard/.rec". A hidden folder forces the show-sound-file switch off and disables it; a
     * visible one only enables the switch again and leaves its checked state as it was.
     */
    private void updateRecordingPathState(File file, boolean showMessage) {
        if (file.isHidden()) {
            showSoundFileSwitch.setEnabled(false);
            showSoundFileSwitch.setChecked(false);
            hiddenFileText.setVisibility(View.VISIBLE);
            if (showMessage) {
                Utils.showSnackbar(pathText, getResources().getString(R.string.hidden_folder));
            }
        } else {
            showSoundFileSwitch.setEnabled(true);
            hiddenFileText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }


    /**
     * Shared between moveRecordings, which fills it on the main thread, showMoveProgress, which
     * uses its size, and the background task, which walks it; it is cleared at the start of each
     * move.
     */
    private List<File> recordingFiles = new ArrayList<>();

    /**
     * The folder name follows the show-sound-file setting as it is when this runs, which
     * updateRecordingPathState may have just turned off, so the hidden form ".Recordings_acr" is
     * used then.
     */
    private void moveRecordings(String oldPath, String newPath) {
        recordingFiles.clear();
        boolean hideSoundFile = !Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE",
                false);

        String fileName = (hideSoundFile ? "." : "") + "Recordings_acr";

        try {
            // listFiles returns null when the folder is missing; Arrays.asList then throws, the
            // exception is caught, the list stays empty and nothing is moved.
            recordingFiles.addAll(Arrays.asList(new File(oldPath + File.separator + fileName).listFiles()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress dialog is shown before the task starts, so progressDialog is already set
        // when the first progress update arrives.
        if (recordingFiles.size() > 0) {
            showMoveProgress(newPath);
            (new AsyncTask<String, Integer, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (progressDialog != null) {
                        progressDialog.incrementProgressBy(1);
                    }
                }

                @Override
                protected String doInBackground(String... paths) {
                    if (recordingFiles.size() > 0) {
                        String folder = paths[0];
                        // Files go into the Recordings_acr subfolder of the new path, and mkdirs
                        // creates any missing parent folders first.
                        new File(folder).mkdirs();
                        int index = 0;
                        for (File srcFile : recordingFiles) {
                            File dstFile = new File(folder + File.separator + srcFile.getName());
                            // renameTo can fail, for example across storage volumes;
                            // Utils.moveFile then handles that file instead.
                            if (!srcFile.renameTo(dstFile)) {
                                Utils.moveFile(srcFile, dstFile);
                            }
                            index++;
                            // One update per file, each adding 1 to a dialog whose max is the file
                            // count, so the bar fills when the last file is handled.
                            publishProgress(index);
                            try {
                                // Adds at least 10 ms per file; 100 files take at least one
                                // second.
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // Any exception from dismissing is swallowed, so the task ends without a
                        // report.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }

            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{newPath + File.separator + fileName});
        }
    }

    /**
     * Shows a horizontal, non-cancelable dialog whose max is the number of listed files; the
     * message names the new base path, not the subfolder the files go into.
     */
    public void showMoveProgress(String path) {
        int size = recordingFiles.size();
        if (size > 0) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(null);
            progressDialog.setMessage(getResources().getString(R.string.moving) + " " + path);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(size);
            progressDialog.show();
        }
    }


    LinearLayout adsBannerLayout,adsBannerLayout2,adsBannerLayout3;
    /**
     * Runs first in onViewCreated and adds one banner view to each of the three containers from
     * the layout.
     */
    public void setupAds(View view) {

        adsBannerLayout = view.findViewById(R.id.adsbanner);
        adsBannerLayout2 = view.findViewById(R.id.adsbanner2);
        adsBannerLayout3 = view.findViewById(R.id.adsbanner3);
        adsBannerLayout.addView(new AdsBannerHandler().getBanner(getActivity()));
        adsBannerLayout2.addView(new AdsBannerHandler().getSecondBanner(getActivity()));
        adsBannerLayout3.addView(new AdsBannerHandler().getThirdBanner(getActivity()));

    }
}
