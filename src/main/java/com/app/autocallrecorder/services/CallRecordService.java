/*
 * Records a phone call into an audio file while the call runs, and shows notifications for the
 * recording in progress and for the finished one. onStartCommand passes the number and call type
 * to handleStart. handleStart applies the record-calls preference and the contact filter, creates
 * the output file, can raise the call volume, and calls startMediaRecorder. If starting fails,
 * startMediaRecorder retries once with the microphone and then once more after a delay. A Timer
 * refreshes the running notification each second, and its stop button broadcasts to stopReceiver,
 * which stops the service. onDestroy posts the finished-recording notification if recording
 * started, then releases the recorder and restores the saved volume.
 */
package com.app.autocallrecorder.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.app.autocallrecorder.activities.AddNoteActivity;
import com.app.autocallrecorder.activities.CallPlayerActivity;
import com.app.autocallrecorder.activities.SplashScreenActivity;
import com.app.autocallrecorder.model.CallRecord;
import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.prefs.Utils;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.mtool.acr.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CallRecordService extends Service implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

	/**
	 * Read in handleStart; updateRecordingNotification posts the finished notification only when
	 * both of these flags are true.
	 */
	boolean showNotification = true;
	boolean recordCalls = true;
	/**
	 * -1 means no volume was saved, so onDestroy restores the volume only when this has been
	 * overwritten.
	 */
	int savedVolume = -1;
	AudioManager audioManager;


	private Timer timer;
	/**
	 * Incremented on the Timer's background thread and reset to 0 by each startTimer call.
	 */
	private int elapsedSeconds = 0;
	private RemoteViews remoteViews;
	private NotificationCompat.Builder notificationBuilder;


	@Override
	public void onCreate() {
		super.onCreate();
		// handleStart may release this and set it to null; startMediaRecorder creates a new one
		// when it finds null.
		mediaRecorder = new MediaRecorder();
		Log.i("CallRecorder", "onCreate created MediaRecorder object");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String ctype = intent.getStringExtra(OutgoingReceiver.callTypeKey);
		handleStart(intent.getStringExtra(OutgoingReceiver.numberKey), ctype);
		return START_NOT_STICKY;
	}

	public void handleStart(String nameOrNumber, String callType) {
		Log.i("CallRecorder", "RecordService::onStartCommand called while isRecording:" + isRecording);
		// A start request that arrives while a recording is running is ignored, so the first
		// output file stays in use.
		if (isRecording == false) {

			Context context = getApplicationContext();

			recordCalls = Prefs.getBoolean(context, "PREF_RECORD_CALLS", true);

			showNotification = Prefs.getBoolean(context, "PREF_NOTIFICATION", true);

			if (!recordCalls) {
				Log.i("CallRecord", "RecordService::onStartCommand" + " with PREF_RECORD_CALLS false, not recording");
				stopSelf();
			} else {
				phoneNumber = nameOrNumber;

				// Mode 1 records only numbers in the selected list and mode 2 records every number
				// except those; any other value records every call.
				int contactMode = Prefs.getInt(context, "PREF_CONTACT_RECORD_ID", 0);
				if (contactMode == 1 && !isInSelectedList(context, nameOrNumber)) {
					stopSelf();
				} else if (contactMode == 2 && isInSelectedList(context, nameOrNumber)) {
					stopSelf();
				} else {

					int[] audioSources = getResources().getIntArray(R.array.audio_source_values);
					int[] audioFormats = getResources().getIntArray(R.array.audio_format_values);

					// The preferences hold an index into the resource array, not the raw
					// MediaRecorder constant.
					int audioSource = audioSources[Prefs.getInt(context, "PREF_AUDIO_SOURCE", 0)];
					int audioFormat = audioFormats[Prefs.getInt(context, "PREF_AUDIO_FORMAT", 0)];
					// Minutes; startMediaRecorder turns this into milliseconds, so the default 30
					// becomes 1,800,000 ms.
					int audioDuration = Prefs.getInt(context, "PREF_RECORD_DURATION", 30);

					boolean showFile = Prefs.getBoolean(context, "PREF_SHOW_SOUND_FILE", false);

					// When the sound-file preference is off, the recordings folder is given a
					// leading dot.
					outputFile = createOutputFile(context, nameOrNumber, callType, audioFormat, !showFile);


					// Without a file nothing is recorded, and isRecording stays false.
					if (outputFile == null) {
						if (mediaRecorder != null) mediaRecorder.release();
						mediaRecorder = null;
					} else {
						Log.i("CallRecorder", "RecordService will config MediaRecorder with audiosource: " + audioSource
								+ " audioformat: " + audioFormat + " audio_duration: " + audioDuration);
						try {
							boolean maxVolume = Prefs.getBoolean(context, "PREF_INCREASE_CALL_VOLUME", true);
							if (maxVolume) {
								audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
								// The current volume is saved before raising it so that onDestroy
								// can put it back.
								savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
								audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
							}

							startMediaRecorder(context, audioSource, audioFormat, audioDuration, false);

						} catch (Exception e) {
							Log.e("CallRecorder", "RecordService::onStart caught unexpected exception", e);
							if (mediaRecorder != null) mediaRecorder.release();
							mediaRecorder = null;
						}
					}
				}
			}
		}
	}

	private void startMediaRecorder(Context context, int audioSource, int audioFormat, int audioDuration, boolean useVoiceRecognition) {

		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}

		// reset brings the recorder back to its initial state, which lets the microphone fallback
		// configure the same object again after a failed start.
		mediaRecorder.reset();

		mediaRecorder.setAudioSource(useVoiceRecognition ? MediaRecorder.AudioSource.MIC : audioSource);
		Log.d("CallRecorder", "set audiosource " + audioSource + " " + useVoiceRecognition);

		// MediaRecorder needs the source set before the output format, and the format before the
		// encoder and file, all before prepare.
		mediaRecorder.setOutputFormat(audioFormat);
		Log.d("CallRecorder", "set output " + audioFormat);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		Log.d("CallRecorder", "set encoder default");
		mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
		Log.d("CallRecorder", "set file: " + outputFile);
		// A limit applies only when the no-limit preference is false; its default of true means
		// there is no limit.
		boolean recordLimit = !Prefs.getBoolean(context, "PREF_NO_CALL_LIMIT", true);
		if (recordLimit) {
			// When the limit is reached, onInfo receives MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
			// and stops the service.
			mediaRecorder.setMaxDuration(audioDuration * 60 * 1000);
		}
		mediaRecorder.setOnInfoListener(this);
		mediaRecorder.setOnErrorListener(this);
		try {
			mediaRecorder.prepare();
		} catch (IOException e) {
			Log.e("CallRecorder", "RecordService::onStart() IOException attempting recorder.prepare()\n");
			// A failed prepare gets no microphone fallback and no delayed retry.
			mediaRecorder.release();
			mediaRecorder = null;
			return;
		}
		Log.d("CallRecorder", "recorder.prepare() returned");
		try {
			mediaRecorder.start();
			isRecording = true;
		} catch (Exception e) {
			e.printStackTrace();
			// The first start failure re-runs the whole setup with the microphone as source; the
			// return keeps this outer call from starting a second timer.
			if (!useVoiceRecognition) {
				// Retry once with the microphone as audio source
				startMediaRecorder(context, audioSource, audioFormat, audioDuration, true);
				return;
			} else {
				// The delayed retry runs asynchronously, so execution goes on and the timer starts
				// before the retry's outcome is known.
				retryStartRecorder();
			}
		}
		Log.i("CallRecorder", "recorder.start() returned");
		if (showNotification) {

			startTimer(context);
		}
	}

	/**
	 * Created on first use and cleared in onDestroy, which also removes any pending retry.
	 */
	private Handler mHandler;

	private void retryStartRecorder() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		// If start fails again after 2000 ms, the partial file is deleted, a toast is shown and
		// the service stops.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mediaRecorder.start();
					isRecording = true;
				} catch (Exception e) {
					e.printStackTrace();
					outputFile.delete();
					Toast.makeText(getApplicationContext(), getString(R.string.not_recording), Toast.LENGTH_LONG).show();
					stopSelf();
				}
			}
		}, 2000);
	}

	private void startTimer(final Context context) {
		timer = new Timer();
		elapsedSeconds = 0;
		// The first run happens at once and then every 1000 ms; for example, elapsedSeconds 75
		// formats as "01:15".
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				int seconds = elapsedSeconds % 60;
				String elapsedTimeStr = String.format("%02d:%02d", elapsedSeconds / 60, seconds);
				updateRunningNotification(context, true, elapsedTimeStr);
				elapsedSeconds++;
			}
		}, 0, 1000);
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// Setting this to null makes later stopTimer calls do nothing, because both onDestroy
			// paths can reach this method.
			timer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Prefs.putString(this, "PREF_CURRENT_RECORDING_NUMBER", "");

		// After a recording, updateRecordingNotification posts the finished notification and also
		// removes the running one through updateRunningNotification(false).
		if (isRecording) {
			updateRecordingNotification(true);
		} else {
			stopTimer();
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(2);
			try {
				// The receiver is registered on the application context only once the running
				// notification has been shown, so unregistering may throw.
				getApplicationContext().unregisterReceiver(stopReceiver);
			} catch (Exception e) {

			}
		}
		isRecording = false;

		// A pending start retry would otherwise run on the released recorder.
		if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		phoneNumber = null;

		// reset and release each sit in their own try, so a failure in reset does not skip
		// release.
		if (mediaRecorder != null) {
			System.out.println("Recording_stop");
			Log.i("CallRecorder", "RecordService::onDestroy calling recorder.release()");
			try {
				mediaRecorder.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mediaRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (audioManager != null) {
			try {
				if (savedVolume != -1) {
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateRecordingNotification(boolean isStart) {

		// The inner else branch cannot run under this condition, so the running notification is
		// always removed here through the final call.
		if (isStart && this.showNotification == true && this.recordCalls == true) {
			Context context = getApplicationContext();

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (isStart) {
				// This will update the notification to indicate  the current number
				int notificationCount = Prefs.getInt(context, "PREF_NOTICICATION_COUNT", 0) + 1;

				String name = Utils.getContactName(this, phoneNumber);


				// Shows the number alone when no contact name is found, otherwise the name
				// followed by the number.
				String title = name.equals(Utils.UNKNOWN) ? phoneNumber : name + " " + phoneNumber;


				Intent intent = new Intent(this, SplashScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


				Intent addNoteIntent = new Intent(this, AddNoteActivity.class);
				addNoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				addNoteIntent.putExtra("key", outputFile.getPath());
				addNoteIntent.putExtra("from_noti", true);

				// These PendingIntents share request code 0 but point at different activities, so
				// they stay separate; FLAG_UPDATE_CURRENT makes each carry the newest file path.
				PendingIntent addNoteAction = PendingIntent.getActivity(this, 0, addNoteIntent, PendingIntent.FLAG_UPDATE_CURRENT);


				Intent playIntent = new Intent(this, CallPlayerActivity.class);
				playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				playIntent.putExtra("key", outputFile.getPath());
				playIntent.putExtra("from_noti", true);

				PendingIntent playRecordAction = PendingIntent.getActivity(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


				NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(getResources().getString(R.string.new_record_call)).setContentText(title).setSmallIcon(R.drawable.ic_stat_action_settings_phone).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon)).setContentIntent(contentIntent).setAutoCancel(true).addAction(android.R.drawable.ic_menu_edit, getResources().getString(R.string.add_note_notification), addNoteAction).addAction(android.R.drawable.ic_media_play, getResources().getString(R.string.listen_notification), playRecordAction).setColor(ContextCompat.getColor(this, R.color.colorAccent));

				// Id 1 is the finished-recording notification and id 2 is the running one, so the
				// two never replace each other.
				notificationManager.notify(1, builder.build());

				Prefs.putInt(context, "PREF_NOTICICATION_COUNT", notificationCount);
			} else {
				notificationManager.cancel(1);
			}
			updateRunningNotification(context, false, "");
		}
	}

	/**
	 * A tap on the stop button delivers the "ACTION_STOP_RECORDING" broadcast, and stopSelf then
	 * leads to onDestroy.
	 */
	private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("CallRecordService", "Hello CallRecordService.onReceive");
			stopSelf();
		}
	};

	private void updateRunningNotification(Context context, boolean isStart, String elapsedTime) {

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		if (isStart) {

			// The views and the receiver registration are set up on the first timer tick only,
			// since remoteViews stays non-null for the life of the service.
			if (remoteViews == null) {
				remoteViews = new RemoteViews(getPackageName(), R.layout.custom_running_notification);

				Intent intent = new Intent("ACTION_STOP_RECORDING");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.btn_stop_recording, pendingIntent);
				context.registerReceiver(stopReceiver, new IntentFilter("ACTION_STOP_RECORDING"));
			}

			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

			if (notificationBuilder == null) {
				notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_action_settings_phone).setAutoCancel(true).setContentIntent(contentIntent).setContent(remoteViews);
			}
			// Each tick changes only the elapsed-time text and posts the reused builder again
			// under id 2.
			remoteViews.setTextViewText(R.id.number, elapsedTime + "");

			notificationManager.notify(2, notificationBuilder.build());
		} else {
			stopTimer();
			notificationManager.cancel(2);

			// unregisterReceiver throws if the receiver was never registered, for example when
			// notifications were turned off, so the exception is swallowed.
			try {
				context.unregisterReceiver(stopReceiver);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		Log.i("CallRecorder", "RecordService got MediaRecorder onInfo callback with what: " + what + " extra: " + extra);
		// Other info events are only logged.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			this.stopSelf();
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		Log.e("CallRecorder", "RecordService got MediaRecorder onError callback with what: " + what + " extra: " + extra);
		// onDestroy later calls reset and release on this same field object inside its try blocks.
		mr.release();
		this.stopSelf();
	}

	private File createOutputFile(Context context, String nameOrNumber, String callType, int format, boolean isHidden) {
		File file = null;

		String folderName = (isHidden ? "." : "") + "Recordings_acr";

		// The base directory comes from the recording-path preference.
		File folder = new File(Prefs.getStringOrDefault(context, "PREF_RECORDING_PATH") + File.separator + folderName);

		if (!folder.exists()) {
			try {
				folder.mkdirs();
			} catch (Exception e) {
				Log.e("CallRecorder", "RecordService::makeOutputFile unable to create directory " + folder + ": " + e);
				return null;
			}
		} else {
			// An existing folder that cannot be written makes handleStart skip recording.
			if (!folder.canWrite()) {
				Log.e("CallRecorder", "RecordService::makeOutputFile does not have write permission for directory: " + folder);
				return null;
			}
		}
		// For example, number "5551234" and type "IN" give "call-channel2-1-TP1" + millis +
		// "TP2TP35551234TP4INTP5"; createTempFile then adds generated characters before the
		// suffix.
		String prefix = "call-channel2-1-TP1" + System.currentTimeMillis() + "TP2TP3" + nameOrNumber + "TP4" + callType + "TP5";
		System.out.println("My data setter service is  " + prefix);

		String suffix = "";
		// Any other format keeps the empty suffix, and createTempFile uses an empty suffix as
		// given, so the file has no extension.
		switch (format) {
			case MediaRecorder.OutputFormat.THREE_GPP:
				suffix = ".3gpp";
				break;
			case MediaRecorder.OutputFormat.MPEG_4:
				suffix = ".mpg";
				break;
			case MediaRecorder.OutputFormat.AMR_NB:
				suffix = ".amr";
				break;
		}
		try {
			Log.d("CallRecordService", "Hello CallRecordService.makeOutputFile" + " prefix " + prefix + " suffix " + suffix + " dir " + folder);
			file = File.createTempFile(prefix, suffix, folder);
		} catch (IOException e) {
			Log.e("CallRecorder", "RecordService::makeOutputFile unable to create temp file in " + folder + ": " + e);
		}
		return file;
	}

	/**
	 * Checks if a given contact is present in the list of contacts saved in the SP
	 *
	 * @param ctx      : Context
	 * @param theirNum : The phone number
	 * @return true if it is in the list, false otherwise
	 */
	private boolean isInSelectedList(Context ctx, String theirNum) {
		ArrayList<CallRecord> selectedList = Prefs.loadRecords(ctx, "PREF_LIST_SELECTED");

		if (selectedList == null || selectedList.size() == 0) {
			return false;
		}

		// Only the last 10 characters are compared after spaces are removed, so "+91 98765 43210"
		// becomes "9876543210" and matches a saved "98765 43210".
		theirNum = theirNum.trim().replace(" ", "");
		if (theirNum.length() > 10) {
			theirNum = theirNum.substring(theirNum.length() - 10);
		}

		for (CallRecord cr : selectedList) {
			String ourNum = cr.phoneNumber;
			// Saved entries with no number are skipped instead of matching.
			if (TextUtils.isEmpty(ourNum))
				continue;

			ourNum = ourNum.trim().replace(" ", "");
			if (ourNum.length() > 10)
				ourNum = ourNum.substring(ourNum.length() - 10);

			if (theirNum.equals(ourNum))
				return true;
		}
		return false;
	}

	// Current recording output file.
	private File outputFile = null;

	// Records MediaRecorder instance
	private MediaRecorder mediaRecorder = null;
	/**
	 * Set only once start() succeeds, either directly or in the delayed retry.
	 */
	private boolean isRecording = false;
	/**
	 * Used as the title of the finished-recording notification and cleared in onDestroy.
	 */
	private String phoneNumber = null;
}
